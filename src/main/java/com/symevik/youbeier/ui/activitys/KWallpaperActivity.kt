/*
 * Plays a preset video from the server as a preview and installs the current video as the live
 * wallpaper through the system live-wallpaper chooser, backed by LiveWallpaperService. The user
 * can replace the preview with a local video. Opening the picker uses up a free pick, is free
 * inside an ad-free time window, or needs a verified rewarded ad; these counters live in
 * AppSettings. Setting the wallpaper goes through the storage permission, then the overlay
 * permission, then either an existing file in DCIM/Camera or a download, and ends in
 * setLiveWallpaper. The chooser's result (request 1001) closes the activity. videoUrl and
 * pendingLocalPick carry state between the click handlers and onActivityResult.
 */
package com.symevik.youbeier.ui.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.localres.MediaPicker as LocalRes
import com.symevik.localres.MimeType as LocalResConfig
import com.symevik.youbeier.App
import com.symevik.youbeier.base.netreq.RetrofitManagerUtil
import com.symevik.youbeier.base.base.NBaseMVPActivity
import com.symevik.youbeier.service.LiveWallpaperService
import ad.RewardedAdListener
import capture.CaptureStrategy
import app.common.AppSettings
import app.common.AppConfig
import app.common.VideoPlayer
import databinding.ActivityKwallpaperBinding
import paster.dialog.ConfirmDialog
import paster.dialog.StoragePermissionDialog as StorageDialog
import dialog.WaitDialog
import engine.DefaultImageEngine as MediaImageEngine
import presenter.ActivityPresenter
import app.util.AppUtils
import app.util.ImageLoader
import app.ui.dialog.MessageDialog

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class KWallpaperActivity : NBaseMVPActivity<ActivityPresenter, Any>() {
    /**
     * Assigned in initView; every click handler and onActivityResult reaches views through it, so
     * none of them may run before initView.
     */
    protected lateinit var binding: ActivityKwallpaperBinding
    /**
     * One player drives the preview. initView prepares it with the preset clip, a successful local
     * pick prepares it again, and onDestroy stops it.
     */
    private val videoPlayer = VideoPlayer()
    private val waitDialog by lazy { WaitDialog(this) }
    private val storageDialog by lazy { StorageDialog(this) }
    private val loadingDialog by lazy { MessageDialog(this) }
    private val permissionHelper by lazy { RxPermissions(this) }
    private val confirmDialog by lazy { ConfirmDialog(this) }
    /**
     * Both overrides delegate unchanged to PagerSnapHelper, so snapping behaves exactly like the
     * stock pager snap.
     */
    private var snapHelper = object : PagerSnapHelper() {
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
            return super.findSnapView(layoutManager)
        }

        override fun findTargetSnapPosition(
            layoutManager: RecyclerView.LayoutManager?,
            velocityX: Int,
            velocityY: Int
        ): Int {
            return super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        }
    }
    /**
     * Set to true by the select-local button and to false by the set-wallpaper button.
     * onActivityResult spends a free pick only while it is true.
     */
    private var pendingLocalPick: Boolean = false

    /**
     * Marked for API P because the set-wallpaper handler built here calls setLiveWallpaper, which
     * carries the same requirement.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = ActivityKwallpaperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Assigning rather than OR-ing replaces any other system UI flags with the
        // light-status-bar flag alone.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The spacer view takes the real status bar height, so the content below starts under the
        // status bar.
        binding.viewStatusBar.layoutParams = LinearLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            height = AppUtils.getStatusBarHeight(this@KWallpaperActivity)
        }
        binding.btnBack.setOnClickListener() {
            finish()
        }
        // The preset clip stays in videoUrl until a successful local pick overwrites it with a
        // file path.
        videoUrl = RetrofitManagerUtil.serverUrl(this) + "2023/05/23/c9323ddc40740341802adc1eeae6952b.mp4"
        // 免广告时长内显示“选择本地”，否则显示剩余免广告次数
        val currentTimeMillis = System.currentTimeMillis()
        // speedADCountTime is compared to the current epoch milliseconds as a deadline. If it is 0
        // or already past and videoAdNum is 3, the label shows the free-pick count 3.
        if (AppSettings.speedADCountTime > 0 && currentTimeMillis <= AppSettings.speedADCountTime) {
            binding.tvSelectLocal.text = "选择本地"
        } else {
            if (AppSettings.videoAdNum > 0) {
                val videoAdNum = AppSettings.videoAdNum
                binding.tvSelectLocal.text = "选择本地(免广告" + videoAdNum + "个)"
            } else {
                binding.tvSelectLocal.text = "选择本地(看广告)"
            }
        }
        videoPlayer.prepare(binding.videoView, this, videoUrl)
        // The flag is set before pickLocalVideo, so a pick started here can use up a free pick
        // when its result arrives.
        binding.tvSelectLocal.setOnClickListener {
            pendingLocalPick = true
            pickLocalVideo()
        }
        binding.btnSetWallpaper.setOnClickListener {
            pendingLocalPick = false
            // The permission is re-read on every tap and mirrored into the shared AppConfig flag,
            // so a permission revoked in settings is noticed.
            AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            if (!AppConfig.isWriteStorageGranted) {
                // The callback runs only when the user agrees in the confirm dialog; otherwise
                // nothing further happens.
                confirmDialog.setup(
                    this,
                    "设置壁纸权限",
                    "该功能需要获取存储权限和悬浮窗权限，是否允许？",
                    "同意"
                ) {
                    confirmDialog.dismiss()

                    // The explanation dialog is posted 20 ms later while the permission request
                    // below starts at once. It stays up while the request is pending and is
                    // dismissed in the subscriber.
                    binding.tvSelectLocal.postDelayed(
                        {
                            storageDialog.setContent(
                                "存储权限说明",
                                "我们需要您的存储权限，将用于保存贴纸背景、设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片/视频保存(选择、或分享)。"
                            )
                            storageDialog.show()
                        },
                        20
                    )
                    // RxPermissions emits true only if both storage permissions are granted. A
                    // denial dismisses the explanation and ends the flow with no message.
                    permissionHelper
                        .request(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .subscribe { granted ->
                            if (storageDialog.isShowing) storageDialog.dismiss()
                            if (granted) {
                                // If the overlay permission is missing, the block is not run on
                                // this tap.
                                runWithOverlayPermission {
                                    loadingDialog.setCanceledOnTouchOutside(false)
                                    loadingDialog.setCancelable(false)
                                    loadingDialog.setMessage("请稍候...")
                                    loadingDialog.show()
                                    val listFromUrl = videoUrl.split("/".toRegex(), 7)
                                    val localPath = Environment.getExternalStorageDirectory()
                                        .absoluteFile.absolutePath +
                                            File.separator + Environment.DIRECTORY_DCIM +
                                            File.separator + "Camera" + File.separator +
                                            listFromUrl.last()
                                    //判断手机相册中是否有相同文件名的文件，且地址匹配时直接使用
                                    val file = File(localPath)
                                    // A file with that name in DCIM/Camera is reused only while
                                    // videoUrl still holds the preset clip's name. A picked local
                                    // path never matches this test.
                                    if (file.exists() && videoUrl.contains("c9323ddc40740341802adc1eeae6952b")) {
                                        setLiveWallpaper(file.absolutePath)
                                        loadingDialog.dismiss()
                                    } else {
                                        // A picked local path starts with "/" and not "http", so
                                        // it goes straight to setLiveWallpaper. An http URL with
                                        // no local copy is downloaded first.
                                        if (!file.exists() && videoUrl.startsWith("http")) {
                                            // The loading dialog stays up here; downloadVideo
                                            // dismisses it when the download ends.
                                            DownloadTask().execute(videoUrl)
                                        } else {
                                            setLiveWallpaper(videoUrl)
                                            loadingDialog.dismiss()
                                        }
                                    }
                                }
                            }
                        }
                }
                confirmDialog.show()

            } else {
                //有权限情况下 获取url 的最后一部分
                runWithOverlayPermission {
                    // The dialog cannot be cancelled by the user. It is closed either by the
                    // direct branches below or at the end of downloadVideo.
                    loadingDialog.setCanceledOnTouchOutside(false)
                    loadingDialog.setCancelable(false)
                    loadingDialog.setMessage("请稍候...")
                    loadingDialog.show()
                    // Same file-name extraction as in the permission-granted branch above, with
                    // the last path segment as the file name.
                    val listFromUrl = videoUrl.split("/".toRegex(), 7)
                    val localPath = Environment.getExternalStorageDirectory()
                        .absoluteFile.absolutePath +
                            File.separator + Environment.DIRECTORY_DCIM +
                            File.separator + "Camera" + File.separator +
                            listFromUrl.last()
                    //判断手机相册中是否有相同文件名的文件，且地址匹配时直接使用
                    val file = File(localPath)
                    if (file.exists() && videoUrl.contains("c9323ddc40740341802adc1eeae6952b")) {
                        setLiveWallpaper(file.absolutePath)
                        loadingDialog.dismiss()
                    } else {
                        if (!file.exists() && videoUrl.startsWith("http")) {
                            DownloadTask().execute(videoUrl)
                        } else {
                            setLiveWallpaper(videoUrl)
                            loadingDialog.dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same permission prompt sequence as the set-wallpaper button. Once storage access is
     * granted, it opens the video picker directly or goes through a rewarded ad first.
     */
    private fun pickLocalVideo() {
        // The time is captured at the tap. The ad-free check inside the permission callback
        // therefore uses the tap time, not the time access was granted.
        val curLoadTime = System.currentTimeMillis()
        AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        if (!AppConfig.isWriteStorageGranted) {
            confirmDialog.setup(
                this,
                "选择本地视频权限",
                "该功能需要获取存储权限，是否允许？",
                "同意"
            ) {
                confirmDialog.dismiss()

                binding.tvSelectLocal.postDelayed(
                    {
                        storageDialog.setContent(
                            "存储权限说明",
                            "我们需要您的存储权限，将用于保存贴纸背景、设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片/视频保存(选择、或分享)。"
                        )
                        storageDialog.show()
                    },
                    20
                )
                permissionHelper
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe { granted ->
                        if (storageDialog.isShowing) storageDialog.dismiss()
                        if (granted) {
                            // The picker opens free if at least one free pick remains or the
                            // deadline has not yet passed. The free pick itself is deducted later
                            // in onActivityResult.
                            if (AppSettings.videoAdNum > 0
                                || (AppSettings.speedADCountTime > 0 && curLoadTime <= AppSettings.speedADCountTime)
                            ) { //有免广告次数或在免广告时长内则可以直接本地
                                // The picker is limited to one video, offers no capture, and
                                // returns under request code 3001, which onActivityResult handles.
                                LocalRes.from(this)
                                    .choose(LocalResConfig.ofVideo())
                                    .countable(true).capture(false)
                                    .showSingleMediaType(true).captureStrategy(
                                        CaptureStrategy(
                                            true, "com.symevik.ninerecord",
                                            "ninerecord"
                                        )
                                    ).imageEngine(MediaImageEngine())
                                    .maxSelectable(1)
                                    .originalEnable(false).autoHideToolbarOnSingleTap(true).maxOriginalSize(
                                        10
                                    ).setOnSelectedListener { _, _ -> }
                                    .forResult(3001, "video")
                            } else {
                                // With no free picks and no ad-free window, the user must watch a
                                // rewarded ad to open the picker.
                                loadRewardedAd()
                            }
                        }
                    }
            }
            confirmDialog.show()
        } else {
            if (AppSettings.videoAdNum > 0
                || (AppSettings.speedADCountTime > 0 && curLoadTime <= AppSettings.speedADCountTime)
            ) { //有免广告次数或在免广告时长内
                LocalRes.from(this)
                    .choose(LocalResConfig.ofVideo())
                    .countable(true).capture(false)
                    .showSingleMediaType(true).captureStrategy(
                        CaptureStrategy(
                            true, "com.symevik.ninerecord", "ninerecord"
                        )
                    ).imageEngine(MediaImageEngine())
                    .maxSelectable(1)
                    .originalEnable(false).autoHideToolbarOnSingleTap(true).maxOriginalSize(
                        10
                    ).setOnSelectedListener { _, _ -> }
                    .forResult(3001, "video")
            } else { //弹出广告
                loadRewardedAd()
            }
        }
    }

    /**
     * The loading dialog blocks input until the ad shows or closes. A verified reward (onReward(true)) opens
     * the picker with request 3001.
     */
    private fun loadRewardedAd() {
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setCancelable(false)
        loadingDialog.setMessage("请稍候...")
        loadingDialog.show()
        App.getInstance().getAdManager().showRewardedAd(this, object : RewardedAdListener {
            override fun onClose() {
                loadingDialog.dismiss()
            }

            override fun onShow(ecpm: String) {
                loadingDialog.dismiss()
            }

            override fun onReward(verified: Boolean) {
                // An unverified reward leaves the picker closed; the loading dialog has already
                // been dismissed by onShow or onClose.
                if (!verified) return
                LocalRes.from(this@KWallpaperActivity)
                    .choose(LocalResConfig.ofVideo())
                    .countable(true).capture(false)
                    .showSingleMediaType(true).captureStrategy(
                        CaptureStrategy(
                            true, "com.symevik.ninerecord",
                            "ninerecord"
                        )
                    ).imageEngine(MediaImageEngine())
                    .maxSelectable(1)
                    .originalEnable(false).autoHideToolbarOnSingleTap(true).maxOriginalSize(
                        10
                    ).setOnSelectedListener { _, _ -> }
                    .forResult(3001, "video")
            }
        })
    }


    /**
     * Readable from outside but written only in this class. The set-wallpaper flow reads it to
     * find or download the video.
     */
    var videoUrl: String = ""
        private set

    override fun createPresenter() {
        attachPresenter(ActivityPresenter())
    }

    /**
     * Runs the action immediately only when the overlay permission is already granted. Otherwise
     * it opens the system overlay settings screen for this package under request 2001.
     */
    fun runWithOverlayPermission(action: () -> Unit) {
        if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            ), 2001)
        } else action()
    }

    /**
     * The preview player is paused and stopped after the base class has finished its own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPlayer.pause()
        videoPlayer.stop()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Clears the current wallpaper, then asks the system chooser to preview LiveWallpaperService
     * with the path and position 0 as extras. The path is also stored in
     * AppSettings.liveWallpaperUrl before the chooser starts.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun setLiveWallpaper(path: String) {
        WallpaperManager.getInstance(this).clear()
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        val currentComponentName =
            ComponentName(this, LiveWallpaperService::class.java)
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, currentComponentName)
        intent.putExtra("livePath", path)
        intent.putExtra("livePosition", 0)
        AppSettings.liveWallpaperUrl = path
        startActivityForResult(intent, 1001)
    }

    /**
     * Request 1001 is the live wallpaper chooser and request 3001 is the video picker. Any other
     * request code, such as the overlay settings, falls through with no action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            // A non-null wallpaperInfo means a live wallpaper is active, and that is reported as
            // success. Either way the activity finishes.
            if (WallpaperManager.getInstance(this).wallpaperInfo != null) {
                Toast.makeText(this@KWallpaperActivity, "壁纸设置成功~", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(this@KWallpaperActivity, "没有设置壁纸哦~", Toast.LENGTH_LONG).show()
            }
            finish()
        } else if (requestCode == 3001) {
            if (resultCode == RESULT_OK) {
                // Only the first path is used, which matches maxSelectable(1). The path becomes
                // both the new videoUrl and the new preview source.
                val imagePath = LocalRes.obtainPathResult(data) as ArrayList<String>
                videoUrl = imagePath[0]
                videoPlayer.prepare(binding.videoView, this, imagePath[0])
                // 从本地选择且不在免广告时长内时，消耗一次免广告次数
                val currentTimeMillis = System.currentTimeMillis()
                // Example: videoAdNum 2, speedADCountTime 0, and the pick came from the
                // select-local button, so videoAdNum drops to 1. A pick made inside the ad-free
                // window leaves the count unchanged.
                if (AppSettings.videoAdNum > 0
                    && pendingLocalPick
                    && (AppSettings.speedADCountTime <= 0
                            || (AppSettings.speedADCountTime > 0
                            && currentTimeMillis > AppSettings.speedADCountTime))
                ) {
                    AppSettings.videoAdNum = AppSettings.videoAdNum - 1
                }
                // This is the negation of the ad-free test in initView. Outside the window the
                // label shows the remaining free picks or the ad hint; inside it the label shows
                // the plain text.
                if (AppSettings.speedADCountTime <= 0
                    || (AppSettings.speedADCountTime > 0
                            && currentTimeMillis > AppSettings.speedADCountTime)
                ) {
                    if (AppSettings.videoAdNum > 0) {
                        val videoAdNum = AppSettings.videoAdNum
                        binding.tvSelectLocal.text = "选择本地(免广告" + videoAdNum + "个)"
                    } else {
                        binding.tvSelectLocal.text = "选择本地(看广告)"
                    }
                } else {
                    binding.tvSelectLocal.text = "选择本地"
                }
            }
        }
    }


    /**
     * Downloads the video on the AsyncTask worker thread. The task is started from the
     * set-wallpaper flow only when there is no local copy and the URL starts with http.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class DownloadTask :
        AsyncTask<String?, Void?, Boolean?>() {
        /**
         * Returns null when the URL is null or an exception escapes; otherwise returns what
         * downloadVideo returns.
         */
        override fun doInBackground(vararg urls: String?): Boolean? {
            try {
                val url = urls[0]
                if (url != null) {
                    return downloadVideo(url)
                }
            } catch (e: Exception) {

            }
            return null
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
        }

        @RequiresApi(Build.VERSION_CODES.P)
        private fun downloadVideo(url: String): Boolean {
            var isSuccess = true
            var resultFile: File? = null
            try {
                // Index 6 below is the same piece that last() gives in the click handlers. A URL
                // with fewer than 7 pieces throws there, which is caught, logged and reported as
                // failure.
                val listFromUrl = url.split("/".toRegex(), 7)
                val urlConnection = (URL(url).openConnection() as HttpURLConnection).apply {
                    doInput = true
                    connect()
                }
                val inputStream = urlConnection.inputStream
                // The stream is closed and the connection dropped even if saveToCamera throws.
                try {
                    resultFile =
                        ImageLoader.saveToCamera(inputStream, this@KWallpaperActivity, listFromUrl[6])
                } finally {
                    inputStream.close()
                    urlConnection.disconnect()
                }
            } catch (e: Exception) {
                Log.i("KWPA", e.message ?: "")
            }
            // resultFile stays null if anything above threw, so a failed download skips
            // setLiveWallpaper but still closes both dialogs.
            if (resultFile != null && resultFile.exists()) {
                setLiveWallpaper(resultFile.absolutePath)
            } else {
                isSuccess = false
            }
            waitDialog.dismiss()
            loadingDialog.dismiss()
            return isSuccess
        }


    }
}
