/*
 * Gates leaving a picture-editing screen behind a cloud-backup offer and runs the purchase flow
 * for that backup. The back button and the back view both leave at once if the backup is still
 * paid up or the prompt was already shown today; otherwise they show a shared confirm dialog and
 * then a menu with two options, coins or WeChat Pay. The coin option deducts coins and extends the
 * backup directly. The WeChat option first chains an age dialog, a date picker, a photo picker and
 * image compression; payment then starts from an AppLoginEvent, and a PayEvent extends the backup.
 */
package com.symevik.youbeier.ui.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import capture.CaptureStrategy
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.localres.MediaPicker
import com.symevik.localres.MimeType
import com.symevik.youbeier.R
import com.symevik.youbeier.base.base.NBaseMVPActivity
import app.common.AppConfig
import app.common.AppSettings
import app.common.FaceImageUtil
import app.common.WxPay
import databinding.PictureAdjustmentBinding
import paster.dialog.ConfirmDialog
import paster.dialog.PopupMenu
import engine.DefaultImageEngine
import event.AppLoginEvent
import event.PayEvent
import app.mine.PasterEditFragment2
import org.greenrobot.eventbus.Subscribe
import presenter.ActivityPresenter
import app.util.AppUtils
import app.util.DateUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class PictureAdjustmentActivity : NBaseMVPActivity<ActivityPresenter, Any>() {
    private var fragmentTransaction: FragmentTransaction? = null
    /**
     * A single ConfirmDialog serves the backup prompt, the age prompt and the photo prompt, and
     * each setup call replaces its text and listener, so only one of these can be showing at a
     * time.
     */
    private val cloudBackupDialog by lazy { ConfirmDialog(this) }
    /**
     * Set from the date picker in showBirthdayDialog and read later in onActivityResult, where it
     * is passed to compressImage with the chosen photo.
     */
    var age: Int = 0
    protected lateinit var binding: PictureAdjustmentBinding
    private var fragment = PasterEditFragment2()
    private val rxPermissions by lazy { RxPermissions(this) }
    /**
     * The item labels are built from coinCost and pasterPriceFen when the menu is first created,
     * so updateItems is needed to show later price changes. For example, pasterPriceFen 80 gives
     * 80 / 100.0 = 0.8 yuan.
     */
    private val consumeDialog by lazy {
        PopupMenu.PopupMenuBuilder(this).setItems(arrayOf("消耗${AppConfig.coinCost}金币", "微信支付${AppConfig.pasterPriceFen / 100.0}元")).setOnItemClickListener { popupMenu, position ->
            when (position) {
                0 -> {
                    //消耗积分
                    if (AppSettings.videoCoinNum < AppConfig.coinCost) {
                        Toast.makeText(this, "您当前金币不足啊，请在任务获取~", Toast.LENGTH_LONG).show()
                        return@setOnItemClickListener
                    }
                    AppSettings.apply {
                        setVideoCoinNum(videoCoinNum - AppConfig.coinCost)

                        // An expired or unset expiry is extended from now, and an active one from
                        // its current end. 30 days is 2,592,000,000 ms, which is more than
                        // Int.MAX_VALUE (2,147,483,647), so the factors are Longs to avoid
                        // overflow.
                        setNoteRemoteBackup(
                            (if (AppSettings.noteRemoteBackup < System.currentTimeMillis()) System.currentTimeMillis() else noteRemoteBackup) + (30.toLong() * 24.toLong() * 60.toLong() * 60.toLong() * 1000.toLong()))
                        appTestFlag = false
                        // After any purchase the prices are set to 80 fen and 800 coins, and those
                        // values apply to every menu label built or refreshed afterwards.
                        AppConfig.pasterPriceFen =80
                        AppConfig.coinCost = 800
                    }
                    Toast.makeText(this, "备忘图片云备份已开启~", Toast.LENGTH_LONG).show()
                    popupMenu.hide()
                }
                1 -> {
                    popupMenu.hide()
                    // Choosing WeChat Pay does not charge yet. It starts the age check, whose
                    // confirm action opens the date picker.
                    cloudBackupDialog.setup(this@PictureAdjustmentActivity, "年龄检测", "18~69岁是合规的年龄阶段，是否选择年龄日期？", "好的") {
                         showBirthdayDialog (this@PictureAdjustmentActivity)
                    }
                    cloudBackupDialog.show()
                }
            }
        }.build()
    }


    /**
     * The dialog is dismissed first because the same instance is set up again and shown from
     * inside the picker callback.
     */
    private fun showBirthdayDialog (a:PictureAdjustmentActivity){
        cloudBackupDialog.dismiss()
        FaceImageUtil.createDatePicker(a) { datas ->
            a.age = datas
            // An age under 18 stops the chain with a toast, and the user must open the flow again
            // from the menu.
            if (a.age < 18){
                Toast.makeText(a, "您选择的年龄不符，请重新选择时间~", Toast.LENGTH_LONG).show()
                return@createDatePicker
            }
            cloudBackupDialog.setup(a, "图片年龄检测", "18~69岁是合规的年龄阶段，是否选择要检测的图片？", "好的") {
                startPhotoPick(a)
            }
            cloudBackupDialog.show()
        }.setCurrentDate(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
    }
    private fun startPhotoPick(a: PictureAdjustmentActivity) {
        cloudBackupDialog.dismiss()
        // Permission is checked again on each call and the result is cached in the global
        // AppConfig.isWriteStorageGranted, so other code sees the latest state.
        AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(
            a,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        when {
            AppConfig.isWriteStorageGranted -> {
                // The picker allows one image only, so onActivityResult can read element 0.
                // Request code 2013 must match the check in onActivityResult.
                MediaPicker.from(a)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .capture(false)
                    .showSingleMediaType(true)
                    .captureStrategy(CaptureStrategy(true, "com.symevik.youbeier", "open"))
                    .imageEngine(DefaultImageEngine())
                    .maxSelectable(1)
                    .originalEnable(true)
                    .maxOriginalSize(5)
                    .setOnSelectedListener { _, _ ->
                    }
                    .forResult(2013, "image")
            }
            else -> {
                // RxPermissions emits true only when every requested permission is granted. On
                // false nothing is opened, and the user gets no message.
                rxPermissions.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe { granted ->
                    AppConfig.isWriteStorageGranted = granted
                    if (granted) {
                        MediaPicker.from(a)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .capture(false)
                            .showSingleMediaType(true)
                            .captureStrategy(CaptureStrategy(true, "com.symevik.youbeier", "open"))
                            .imageEngine(DefaultImageEngine())
                            .maxSelectable(1)
                            .originalEnable(true)
                            .maxOriginalSize(5)
                            .setOnSelectedListener { _, _ ->
                            }
                            .forResult(2013, "image")
                    }
                }
            }
        }

    }



    /**
     * A click on the back view follows the same gate as the back key in onKeyUp, so changes to the
     * rules must be made in both places.
     */
    private val onClick = { _: View ->
        val targetTime = System.currentTimeMillis()
        val isExpire = DateUtils.isToday(AppSettings.noteRemoteBackupTipTime)
        if (AppSettings.noteRemoteBackup > 0L && targetTime <= AppSettings.noteRemoteBackup) {
            finish()
        } else if (AppSettings.noteRemoteBackupTipTime > 0 && isExpire) {
            finish()
        } else {
            cloudBackupDialog.setup(
                this@PictureAdjustmentActivity,
                "备忘图片数据云备份",
                "您当前没有开启云备份，开启云备份将云服务缓存图片数据！是否开启云备份？",
                "同意",
                object : ConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                        AppSettings.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                        cloudBackupDialog.dismiss()
                        // The labels are refreshed here because prices may have changed since the
                        // menu was first built.
                        consumeDialog.updateItems(arrayOf("消耗${AppConfig.coinCost}金币", "微信支付${AppConfig.pasterPriceFen / 100.0}元"))
                        consumeDialog.show()
                    }

                    override fun close() {
                        AppSettings.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                        cloudBackupDialog.dismiss()
                        finish()
                    }
                })
            cloudBackupDialog.show()
        }
    }

    /**
     * EventBus subscriber. Type 0 starts a WeChat payment for pasterPriceFen, and the payment
     * result comes back as a PayEvent handled by appPayEvent.
     */
    @Subscribe
    fun appLoginEvent(appLoginEvent: AppLoginEvent) {
        if (appLoginEvent.type == 0) {
            AppConfig.requestWxPay(this, WxPay.PayRequest(AppConfig.wxAppId, "备忘图片数据云备份", AppConfig.pasterPriceFen)) { resultModel: WxPay.PayEntity ->
                WxPay.pay(this@PictureAdjustmentActivity, resultModel)
            }
        }
    }

    @Subscribe
    fun appPayEvent(appPayEvent: PayEvent) {
        // Applies the same 30-day extension and price reset as the coin branch of consumeDialog,
        // so both purchase paths leave the same state.
        if (appPayEvent.type == 0) {
            AppSettings.apply {
                setNoteRemoteBackup(
                    (if (AppSettings.noteRemoteBackup < System.currentTimeMillis()) System.currentTimeMillis() else noteRemoteBackup) + (30.toLong() * 24.toLong() * 60.toLong() * 60.toLong() * 1000.toLong()))
                appTestFlag = false
                AppConfig.pasterPriceFen =80
                AppConfig.coinCost = 800
            }
            Toast.makeText(this, "备忘图片云备份已开启~", Toast.LENGTH_LONG).show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled picks (results other than RESULT_OK) and other request codes are ignored.
        if (requestCode == 2013 && resultCode == Activity.RESULT_OK) {
            val files = MediaPicker.obtainPathResult(intent) as ArrayList<String>
            // The callback result is unused. Only completing the compression moves the flow on to
            // the WeChat login step.
            FaceImageUtil.compressImage(this@PictureAdjustmentActivity,age,files[0]){ _ ->
                AppConfig.loginWeixin(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true for BACK consumes the key, so the system back behaviour never runs and
        // the activity closes only through finish().
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val targetTime = System.currentTimeMillis()
                val isExpire = DateUtils.isToday(AppSettings.noteRemoteBackupTipTime)
                if (AppSettings.noteRemoteBackup > 0L && targetTime <= AppSettings.noteRemoteBackup) {
                    finish()
                } else if (AppSettings.noteRemoteBackupTipTime > 0L && isExpire) {
                    finish()
                } else {
                    cloudBackupDialog.setup(
                        this@PictureAdjustmentActivity,
                        "备忘图片数据云备份",
                        "您当前没有开启云备份，开启云备份将云服务缓存图片数据！是否开启云备份？",
                        "同意",
                        object : ConfirmDialog.ConfirmListener {
                            override fun onConfirm() {
                                AppSettings.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                                cloudBackupDialog.dismiss()
                                // On this path the menu is shown without updateItems, so its
                                // labels keep the prices from when the menu was first built.
                                consumeDialog.show()
                            }

                            override fun close() {
                                AppSettings.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                                cloudBackupDialog.dismiss()
                                finish()
                            }
                        })
                    cloudBackupDialog.show()
                }

                true
            }
            else -> {
                super.onKeyUp(keyCode, event)
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = PictureAdjustmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Dark status-bar icons. The view statusVg is then sized to the status-bar height so the
        // content sits below the status bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.height = AppUtils.getStatusBarHeight(this)
        binding.statusVg.layoutParams = layoutParams
        binding.backUpdateFl.setOnClickListener(onClick)
        // The fragment is added on every initView call with no check for an instance restored from
        // saved state.
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction?.add(R.id.fragemntContainerView, fragment)
        fragmentTransaction?.commit()

    }

    override fun createPresenter() {
        attachPresenter(ActivityPresenter())
    }

}
