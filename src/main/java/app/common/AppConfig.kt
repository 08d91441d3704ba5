package app.common

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.symevik.youbeier.App
import listener.ClickListener

/**
 * The app's run-time configuration (prices, flags read at start, web addresses) and the helpers the
 * screens share. Kotlin reaches it as AppConfig.x, Java as AppConfig.Companion.x().
 */
class AppConfig {
    companion object {
        /** RECORD_AUDIO granted at start. */
        var payEnabled = false

        /** WRITE_EXTERNAL_STORAGE granted (read at start, refreshed where storage is needed). */
        var isNewUser = false

        /** READ_PHONE_STATE granted at start. */
        var vipEnabled = false

        val channelName = "official"

        val appVersion: String
            get() = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName ?: ""

        val wxAppId = "YOUR_WX_APP_ID"

        /** Price of a cloud backup in coins. */
        var coinCost = 800

        /** Price of a cloud backup through WeChat pay, in fen. */
        var pasterPriceFen = 80

        var debugMode = false
        var timeoutMs = 3000
        var minCoinBalance = 80

        val userAgreementUrl = "https://www.app-backend.example/protocol/user.html"
        val privacyPolicyUrl = "https://www.app-backend.example/protocol/privacy.html"

        /** Colours [start, end) of text in builder, makes it tappable and shows builder in target. */
        fun applyClickableWords(text: String, start: Int, end: Int, color: String, target: TextView,
                                builder: SpannableStringBuilder, listener: ClickListener) {
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = listener.onClick()

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor(color)
                    ds.isUnderlineText = false
                }
            }, start, end.coerceAtMost(text.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            target.text = builder
            target.movementMethod = LinkMovementMethod.getInstance()
        }

        fun isAppInstalled(context: Context, packageName: String): Boolean = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        fun showToast(message: String, context: Context) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }
}
