package app.common

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.model.PasterItem
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.symevik.youbeier.App
import com.symevik.youbeier.R
import app.ui.dialog.MessageDialog
import com.symevik.youbeier.base.netreq.RetrofitManagerUtil
import com.symevik.youbeier.base.netreq.api.KevenApi
import com.symevik.youbeier.base.netreq.load.JsonData
import com.symevik.youbeier.base.netreq.load.loadResult
import com.symevik.youbeier.bean.FaceModelReq
import com.symevik.youbeier.bean.PersionNumInfo
import com.symevik.youbeier.bean.PersionNumReq
import com.symevik.youbeier.bean.ScanImageCheckReq
import com.symevik.youbeier.bean.User
import com.symevik.youbeier.widget.DelParentView
import event.AppLoginEvent
import event.ErrorEvent
import io.reactivex.disposables.CompositeDisposable
import listener.ClickListener
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.UUID

/**
 * The app's run-time configuration (prices, flags read at start, web addresses) and the helpers the
 * screens share. Kotlin reaches it as AppConfig.x, Java as AppConfig.Companion.x().
 */
class AppConfig {
    companion object {
        /** RECORD_AUDIO granted at start. */
        var isRecordAudioGranted = false

        /** WRITE_EXTERNAL_STORAGE granted (read at start, refreshed where storage is needed). */
        var isWriteStorageGranted = false

        /** READ_PHONE_STATE granted at start. */
        var isReadPhoneStateGranted = false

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
    
        /**
         * Signs in through WeChat and posts AppLoginEvent(0). Stand-in: the WeChat sign-in service
         * can't be had, so the WeChat id this device signed in with before (or a new one) signs in
         * the user of the local backend replacement.
         */
        fun loginWeixin(activity: Activity) {
            val openId = AppSettings.appUserWxOId.ifEmpty { "wx" + UUID.randomUUID().toString().replace("-", "") }
            BmobUser.loginWithAuthData("weixin", openId, User::class.java, object : LogInListener<User>() {
                override fun done(user: User?, e: BmobException?) {
                    if (e != null) {
                        showToast("登录失败，请稍候再试~", activity)
                        return
                    }
                    AppSettings.setAppUserWxOId(openId)
                    EventBus.getDefault().post(AppLoginEvent(0))
                }
            })
        }

        /** Signs out: forgets the signed-in user and the stored WeChat id, then posts AppLoginEvent(1). */
        fun logout() {
            BmobUser.logOut()
            AppSettings.setAppUserWxOId("")
            EventBus.getDefault().post(AppLoginEvent(1))
        }

        // Stickers and backgrounds: a picture is named by a drawable name (the asset lists), a file
        // path or a web address (custom backgrounds).

        /**
         * A sticker showing pasterUrl (kept in the picture's tag) that spans its board: one finger
         * moves it, two scale and rotate it (DelParentView), its delete control reports the view.
         * A saved paster's transform is applied.
         */
        fun createPasterView(context: Context, pasterUrl: String, paster: PasterItem?, onDelete: (View) -> Unit): View {
            val view = LayoutInflater.from(context).inflate(R.layout.del_parent_widget, null)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val image = view.findViewById<ImageView>(R.id.pasterImage)
            image.tag = pasterUrl
            showPasterImage(image, pasterUrl)
            if (paster != null) {
                view.findViewById<DelParentView>(R.id.pasterView)
                    .setTransform(paster.translationX, paster.translationY, paster.scale, paster.rotation)
            }
            view.findViewById<View>(R.id.pasterDelete).setOnClickListener { onDelete(view) }
            return view
        }

        fun showPasterImage(imageView: ImageView, name: String) {
            val resId = pasterResId(imageView.context, name)
            if (resId != 0) imageView.setImageResource(resId) else Glide.with(imageView).load(name).into(imageView)
        }

        /** The picture called name as a Bitmap, handed to onLoaded on the main thread. */
        fun loadPasterBitmap(activity: Activity, name: String, onLoaded: (Bitmap) -> Unit) {
            val resId = pasterResId(activity, name)
            if (resId != 0) {
                onLoaded(BitmapFactory.decodeResource(activity.resources, resId))
                return
            }
            Glide.with(activity).asBitmap().load(name).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onLoaded(resource)

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }

        private fun pasterResId(context: Context, name: String) =
            context.resources.getIdentifier(name, "drawable", context.packageName)

        /**
         * Cloud backup of a custom background: proceed while a backup period runs; otherwise it has
         * to be bought, which starts with the age check.
         */
        fun verifyAge(activity: Activity, needAgeCheck: () -> Unit, proceed: () -> Unit) {
            if (AppSettings.noteRemoteBackup >= System.currentTimeMillis()) proceed() else needAgeCheck()
        }

        /** Downloads a shared background into externalFiles/Paster/pics; onSaved gets its path (main thread). */
        fun savePasterFromUrl(url: String, context: Context, onSaved: (String) -> Unit) {
            val file = File(context.getExternalFilesDir("Paster"), "pics/" + url.substringAfterLast('/'))
            val main = Handler(Looper.getMainLooper())
            Thread {
                try {
                    file.parentFile?.mkdirs()
                    URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    main.post { onSaved(file.absolutePath) }
                } catch (e: IOException) {
                    file.delete()
                    main.post { showToast("下载失败，请稍候再试~", context) }
                }
            }.start()
        }

        // ---- picture editor: the backend's face, person-count, image-check and WeChat-order calls
        // (KevenApi through loadResult; answers on the main thread). A transport error posts
        // ErrorEvent(-1/-2) from the observer; a refused answer posts ErrorEvent(-2) here.
        private val disposables = CompositeDisposable()
        private val refused = { _: JsonData<*> -> EventBus.getDefault().post(ErrorEvent(-2)); true }
        private var loadingDialog: MessageDialog? = null

        private fun api() = RetrofitManagerUtil.getInstance(KevenApi::class.java)

        /** Whitening, smoothing, face-lift: result holds the edited picture (base64) or a reason. */
        fun beautifyFace(context: Context, req: FaceModelReq, onResult: (FaceModelReq) -> Unit) =
            api().faceBeautifyPic(req).loadResult(disposables, null, onResult, refused)

        /** Filter (filterType, filterDegree). */
        fun loadFaceStyle(context: Context, req: FaceModelReq, onResult: (FaceModelReq) -> Unit) =
            api().faceStylePic(req).loadResult(disposables, null, onResult, refused)

        /** Lip colour (faceLipColorR/G/B/A). */
        fun loadFaceLip(context: Context, req: FaceModelReq, onResult: (FaceModelReq) -> Unit) =
            api().faceLipLoad(req).loadResult(disposables, null, onResult, refused)

        fun queryPersonNumber(context: Context, req: PersionNumReq, onResult: (PersionNumInfo) -> Unit) =
            api().facePersonNumber(req).loadResult(disposables, null, onResult, refused)

        fun checkScanImage(context: Context, req: ScanImageCheckReq, onResult: (ScanImageCheckReq) -> Unit) =
            api().scanImageCheck(req).loadResult(disposables, null, onResult, refused)

        /** Creates a WeChat order; the caller hands it to WxPay.pay. */
        fun requestWxPay(context: Context, req: WxPay.PayRequest, onResult: (WxPay.PayEntity) -> Unit) =
            api().payWX(req).loadResult(disposables, null, onResult, refused)

        fun showLoadingDialog(message: String, context: Context) {
            loadingDialog?.dismiss()
            loadingDialog = MessageDialog(context).apply {
                setMessage(message)
                show()
            }
        }

        fun stopLoading() {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }
}
