package app.common

import android.content.Context
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付
 */
open class WxPay {
    data class PayRequest(
        var appId: String,
        var desc: String,
        var total: Int,
    ) {
        override fun toString(): String {
            return "CommonPayReq(appId=$appId, desc=$desc, total=$total)"
        }
    }

    data class PayEntity(
        var type: String,
        var codeUrl: String,
        var appId: String,
        var partnerId: String,
        var prepayId: String,
        var nonceStr: String,
        var timestamp: String,
        var packageValue: String,
        var sign: String,
        var sn: String,
    ) {

        /**
         * Prints every field, including sign, nonceStr and prepayId.
         */
        override fun toString(): String {
            return "CommonPayEntity(type=$type, code_url=$codeUrl, appid=$appId, partnerId=$partnerId, prepayId=$prepayId, nonceStr=$nonceStr, timestamp=$timestamp, packageValue=$packageValue, sign=$sign, sn=$sn)"
        }
    }

    companion object {
        //同步锁
        private val lock = Any()

        @JvmStatic
        fun pay(context: Context, wxPayEntity: PayEntity) {
            val appHelper = AppConfig
            // Without the WeChat package, only a toast is shown and no request is sent.
            if (!appHelper.isAppInstalled(context, "com.tencent.mm")) {
                appHelper.showToast(
                    "您还没有安装微信App~",
                    context
                )
                return
            }

            // A new IWXAPI is created for the entity's appId on every call.
            val api: IWXAPI = WXAPIFactory.createWXAPI(context, wxPayEntity.appId)
            // The lock keeps concurrent calls from interleaving request building and sending.
            synchronized(lock) {
                val request = PayReq()
                request.appId = wxPayEntity.appId
                request.partnerId = wxPayEntity.partnerId
                request.prepayId = wxPayEntity.prepayId
                // Always the constant "Sign=WXPay", whatever the entity holds.
                request.packageValue = "Sign=WXPay"
                request.nonceStr = wxPayEntity.nonceStr
                request.timeStamp = wxPayEntity.timestamp
                request.sign = wxPayEntity.sign
                api.sendReq(request)
            }
        }
    }
}
