/*
 * Runs the app's startup: a privacy agreement must be accepted once before any setup. After that,
 * initApp records permission states, initializes Bmob, the ad manager and Umeng, refreshes the
 * session when its stored time has passed, and stores a device-derived nickname. It then shows a
 * splash ad, and whichever of its dismiss, skip or timeout callbacks fires opens MainActivity and
 * finishes this screen. Closing the agreement dialog finishes the activity without setup.
 */
package com.symevik.youbeier.ui.activitys

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import ad.SplashAdListener
import cn.bmob.v3.Bmob
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.symevik.youbeier.App
import com.symevik.youbeier.base.base.YXBaseActivity
import app.common.AppConfig
import app.common.AppSettings
import common.DeviceUtils
import databinding.ActivitySplashBinding
import paster.dialog.AgreementDialog
import java.net.URLEncoder
import org.json.JSONObject
import session.SessionHelper
import app.util.AppUtils

class SplashActivity : YXBaseActivity() {

    protected lateinit var binding: ActivitySplashBinding

    /**
     * rxpermissions
     */
    private val permissions by lazy {
        RxPermissions(this)
    }

    private val privacyDialog by lazy {
        AgreementDialog(this)
    }

    override fun createPresenter() {
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView(bundle: Bundle?) {

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Any non-empty value counts as agreed; onAgree stores one, so later launches go straight
        // to initApp.
        if (AppSettings.agreeProtocol.length > 0) {
            initApp()
        } else {
            privacyDialog.bindAgreement(this, object : AgreementDialog.AgreementListener {
                override fun onAgree() {
                    AppSettings.agreeProtocol = "agree"

                    initApp()
                }

                override fun close() {
                    finish()
                }
            })
            privacyDialog.show()
        }
    }


    /**
     * Permissions are only checked, not requested; the three AppConfig flags mirror the current
     * grant state.
     */
    fun initApp() {

        val appConfig = AppConfig
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            appConfig.isRecordAudioGranted = false
        } else {
            appConfig.isRecordAudioGranted = true
        }
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            appConfig.isWriteStorageGranted = false
        } else {
            appConfig.isWriteStorageGranted = true
        }
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            appConfig.isReadPhoneStateGranted = false
        } else {
            appConfig.isReadPhoneStateGranted = true
        }
        Bmob.initialize(this, "YOUR_BMOB_APP_ID")

        // Failures in ad manager setup are swallowed, so startup still reaches the splash ad.
        try {
            App.getInstance().getAdManager()
                .init(this)


        } catch (e: Exception) {

        }
        val currentTimeMillis = System.currentTimeMillis()
        val appSettings = AppSettings
        // txtAuditTokenEin is compared as epoch milliseconds; the refresh runs once the current
        // time has reached it.
        if (currentTimeMillis >= appSettings.txtAuditTokenEin) {
            SessionHelper.refresh(null)
        }

        //获取设备信息
        val deviceInfo =
            appConfig.channelName + ";" + AppConfig.appVersion + ";(Android" + android.os.Build.VERSION.RELEASE + ";" +
                    android.os.Build.HARDWARE + ";" + android.os.Build.BRAND + ";" +
                    android.os.Build.PRODUCT + ";" + android.os.Build.MODEL + ")"

        // deviceInfo has the shape
        // channel;version;(Android<release>;hardware;brand;product;model), and the device id and
        // ANDROID_ID are appended to it.
        val nickName =
            deviceInfo + DeviceUtils.getDeviceId(this) + Settings.System.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )
        // The nickname is URL-encoded, MD5 hashed and cut to its first 10 characters, so the same
        // inputs give the same nickname on every launch.
        var hashedNickName = AppUtils.md5(URLEncoder.encode(nickName, "UTF-8")).substring(0, 10)

        appSettings.appUserNickname = hashedNickName

        if (appConfig.channelName == "yingyongbaoyxyy") {
            //记录三天后的时间
            if (appSettings.gdtActionCustomEin <= 0) {
                // Set only while unset (≤ 0): the current time plus 3*24*60*60*1000 = 259,200,000
                // ms, which fits in an Int before toLong.
                appSettings.gdtActionCustomEin =
                    (System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000).toLong()
            }
            Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)

            if (appSettings.agreeProtocol.length > 0 && appConfig.channelName == "yingyongbaoyxyy") {
                //新建一个JSONObject对象
                val jsonObject = JSONObject()
                //添加值
                jsonObject.put("length_of_stay", 1)
                // Reports a START_APP action with length_of_stay 1 for this channel.
                com.qq.gdt.action.GDTAction.logAction("START_APP", jsonObject)
            }
        }
        //友盟初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", appConfig.channelName)
        // init follows preInit with the same key and channel name.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", appConfig.channelName, 2, "")
        //统计策略
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        // The splash ad starts 200 ms later, posted on its container view.
        binding.splashContainer.postDelayed({
            showAd()
        }, 200)
    }

    private fun showAd() {
        App.getInstance().getAdManager().showSplashAd(binding.splashContainer,this,object :SplashAdListener{
                override fun onAdDismiss() {
                    navigateToMain()
                }

                override fun onAdSkip() {
                    navigateToMain()
                }

                override fun onTimeout() {
                    navigateToMain()
                }

            })
    }

    /**跳转MainActivity */
    fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)

        // Finishing removes the splash from the back stack, so Back from MainActivity doesn't
        // return here.
        finish()
    }

    companion object

}
