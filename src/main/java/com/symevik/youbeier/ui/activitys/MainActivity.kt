/*
 * Hosts two tab pages, a note editor and a "mine" page, in one container and switches between them
 * by hiding and showing, so each page keeps its state. It also saves the preview image as a PNG to
 * a file the user picks. The share button checks storage permission and shows the shared
 * confirmDialog. If permission is missing, requestAuthorization asks for it and onPermissionResult
 * comes back to the same confirmation. requestSaveToAlbum opens the document picker, and
 * onActivityResult, handlePickedImage and scheduleScreenshotSave then post saveScreenshotToUri,
 * which draws previewImage into the chosen file. Tab switches each start a new transaction, stored
 * in the shared transaction field.
 */
package com.symevik.youbeier.ui.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.symevik.youbeier.base.base.NBaseMVPActivity
import app.common.AppConfig
import databinding.MainActivityBinding
import paster.dialog.ConfirmDialog
import paster.dialog.PopupMenu
import paster.dialog.StoragePermissionDialog
import app.mine.MineFragment
import app.mine.NoteEditFragment2
import app.ui.dialog.MessageDialog
import presenter.ActivityPresenter
import app.util.AppUtils
import app.util.ImageLoader

class MainActivity : NBaseMVPActivity<ActivityPresenter, Any>() {

    /**
     * lateinit: any access before initView assigns it throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: MainActivityBinding

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Assigning this single flag replaces any other system UI flags on the decor view and asks
        // for dark status-bar icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val statusBarParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The spacer view takes the real status-bar height, so the content below starts under the
        // status bar.
        statusBarParams.height = AppUtils.getStatusBarHeight(this)
        binding.statusBar.layoutParams = statusBarParams
        binding.tabAdd.setBackgroundResource(2131231219)
        binding.tabNote.setBackgroundResource(2131231222)
        binding.tabMine.setBackgroundResource(2131231224)
        // A committed transaction cannot be reused, so every tab switch begins a new one and
        // stores it here.
        transaction = supportFragmentManager.beginTransaction()
        // A recreated screen takes back the two tabs that the fragment manager restored.
        supportFragmentManager.fragments.filterIsInstance<MineFragment>().firstOrNull()?.let { mineFragment = it }
        supportFragmentManager.fragments.filterIsInstance<NoteEditFragment2>().firstOrNull()?.let { noteFragment = it }
        // 2131296666: fragment container
        if (savedInstanceState == null) {
            // Both pages live in the same container. Only their visibility changes later, so
            // neither is destroyed when the user switches tabs.
            transaction?.add(2131296666, noteFragment)
            transaction?.add(2131296666, mineFragment)
            transaction?.hide(mineFragment)
        }
        // The transaction is committed on recreation too, when it holds no operations.
        transaction?.commit()
        binding.tabNote.setOnClickListener { view: View -> onNoteTabClick(view) }
        binding.tabMine.setOnClickListener { view: View -> onMineTabClick(view) }
        binding.previewLayout.setOnClickListener { view: View -> onNoopClick(view) }
        binding.previewClose.setOnClickListener { view: View -> hidePreview(view) }
        binding.shareButton.setOnClickListener { view: View -> onShareClick(view) }
    }

    override fun createPresenter() {
        attachPresenter(ActivityPresenter())
    }

    private var transaction: FragmentTransaction? = null

    /**
     * These fresh instances are only used on a first start. On recreation, initView swaps in the
     * instances the fragment manager restored.
     */
    private var mineFragment: MineFragment = MineFragment()
    private var noteFragment: NoteEditFragment2 = NoteEditFragment2()

    private val permissions: RxPermissions by lazy { RxPermissions(this) }

    private val storageDialog: StoragePermissionDialog by lazy { StoragePermissionDialog(this) }
    /**
     * This is a single Runnable instance, so removeCallbacks in onPermissionResult matches the
     * exact object posted in requestAuthorization.
     */
    private val showRationale = Runnable { showStorageRationale() }
    private val loadingDialog: MessageDialog by lazy { MessageDialog(this) }
    private val confirmDialog: ConfirmDialog by lazy { ConfirmDialog(this) }
    private val rewardMenu: PopupMenu by lazy { PopupMenu.PopupMenuBuilder(this).setItems(arrayOf("广告 +3", "看视频 +50")).setOnItemClickListener { menu, position -> onRewardItemSelected(menu, position) }.build() }

    private fun onRewardItemSelected(menu: PopupMenu, position: Int) {
    }

    private fun onNoteTabClick(v: View?) {
        transaction = supportFragmentManager.beginTransaction()
        // The selected tab gets a different background id from its unselected one: tabNote uses
        // 2131231223 here and 2131231222 in onMineTabClick.
        binding.tabAdd.setBackgroundResource(2131231218)
        binding.tabNote.setBackgroundResource(2131231223)
        binding.tabMine.setBackgroundResource(2131231224)
        // Hiding both pages and then showing one leaves only the chosen page visible, whichever
        // page was showing before.
        transaction?.hide(noteFragment)
        transaction?.hide(mineFragment)
        transaction?.show(noteFragment)
        transaction?.commit()
    }

    private fun onMineTabClick(v: View?) {
        transaction = supportFragmentManager.beginTransaction()
        binding.tabAdd.setBackgroundResource(2131231218)
        binding.tabNote.setBackgroundResource(2131231222)
        binding.tabMine.setBackgroundResource(2131231225)
        transaction?.hide(noteFragment)
        transaction?.hide(mineFragment)
        transaction?.show(mineFragment)
        transaction?.commit()
    }

    private fun hidePreview(v: View?) {
        binding.previewLayout.visibility = View.GONE
    }

    private fun onNoopClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, configuration changes included, because there is no
        // isFinishing check.
        MobclickAgent.onKillProcess(this)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shows noteFragment like onNoteTabClick does, but sets the tab backgrounds to the same
     * ids that initView uses.
     */
    fun selectNoteTab() {
        transaction = supportFragmentManager.beginTransaction()
        binding.tabAdd.setBackgroundResource(2131231219)
        binding.tabNote.setBackgroundResource(2131231222)
        binding.tabMine.setBackgroundResource(2131231224)
        transaction?.hide(noteFragment)
        transaction?.hide(mineFragment)
        transaction?.show(noteFragment)
        transaction?.commit()
    }

    fun selectMineTab() {
        // onMineTabClick never reads its view argument, so null is allowed here.
        onMineTabClick(null)
    }

    private fun onShareClick(v: View) {
        val writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // isWriteStorageGranted holds whether WRITE_EXTERNAL_STORAGE is already granted. If granted, the save
        // confirmation is offered directly; otherwise permission is requested first.
        AppConfig.isWriteStorageGranted = writeStoragePermission == PackageManager.PERMISSION_GRANTED
        if (AppConfig.isWriteStorageGranted) {
            val title = "分享内容";
            val msg = "是否分享当前内容？"
            val btn = "确定"
            // The same lazily created dialog is set up again each time it is used, with the action
            // that fits the current permission state.
            confirmDialog.setup(this, title, msg, btn) { requestSaveToAlbum() }
            confirmDialog.show()
        } else {
            val title = "设置分享权限"
            val msg = "该功能需要获取存储权限，是否允许？"
            val btn = "同意"
            confirmDialog.setup(this, title, msg, btn) { requestAuthorization() }
            confirmDialog.show()
        }
    }

    /**
     * The file name comes from the current epoch milliseconds; for example, a value of 1234 gives
     * "1234.png". The user picks where to create the file, and the result comes back to
     * onActivityResult under request code 20006.
     */
    private fun requestSaveToAlbum() {
        confirmDialog.dismiss()

        var filename: String
        val dateTime = System.currentTimeMillis()
        filename = dateTime.toString()
        filename += ".png"
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_TITLE, filename)
        }
        startActivityForResult(intent, 20006)
    }

    private fun requestAuthorization() {
        confirmDialog.dismiss()
        // The rationale dialog appears 20 ms later while the permission request runs.
        // onPermissionResult dismisses it if it is still showing.
        // An answer that comes sooner stops it from appearing.
        binding.tabAdd.postDelayed(showRationale, 20)
        // With several permissions, this request emits one Boolean, which is true only when every
        // requested permission is granted.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted: Boolean -> onPermissionResult(granted) }
    }

    /**
     * 请求授权-存储权限
     */
    private fun showStorageRationale() {
        val title = "存储权限说明"
        val message = "我们需要您的存储权限，将用于保存贴纸背景、设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片/视频保存(选择、或分享)。"
        storageDialog.setContent(title, message)
        storageDialog.show()
    }

    /**
     * On denial, only the rationale dialog is cleaned up; no save is offered.
     */
    private fun onPermissionResult(granted: Boolean) {
        binding.tabAdd.removeCallbacks(showRationale)
        if (storageDialog.isShowing) {
            storageDialog.dismiss()
        }
        if (granted) {
            val title = "分享内容"
            val msg = "是否分享当前内容？"
            val btn = "确定"
            confirmDialog.setup(this, title, msg, btn) {
                requestSaveToAlbum()
            }
            confirmDialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and a cancelled picker do nothing here beyond the super call.
        if (requestCode == 20006) {
            if (resultCode == Activity.RESULT_OK) {
                loadingDialog.setCanceledOnTouchOutside(false)
                loadingDialog.setCancelable(false)
                loadingDialog.setMessage("请稍候...")
                loadingDialog.show()
                // Posting puts the work on a later turn of the main loop, after the loading
                // dialog's show call returns.
                binding.tabNote.postDelayed({
                    handlePickedImage(data!!)
                }, 10L)
            }
        }
    }

    private fun handlePickedImage(data: Intent) {
        // A result with no URI returns before the dismiss below, so the loading dialog stays open.
        val uri: Uri = data.data ?: return
        scheduleScreenshotSave(uri)
        // The dialog closes right after the save is scheduled, about 200 ms before the bitmap is
        // actually written.
        loadingDialog.dismiss()
    }

    private fun scheduleScreenshotSave(uri: Uri) {
        val saveToUri = Runnable { saveScreenshotToUri(uri) }
        binding.tabNote.postDelayed(saveToUri, 200L)
    }

    /**
     * Captures previewImage at its current laid-out size. If its width or height is 0,
     * createBitmap throws, and the catch below deletes the created document.
     */
    private fun saveScreenshotToUri(uri: Uri) {
        try {
            val matrix = Matrix()
            // With a scale of 1.0, bitmapFixed is a same-size copy; for example, a 1080×1920 view
            // gives a 1080×1920 PNG.
            val scale = 1.0f
            matrix.postScale(scale, scale)
            val width: Int = binding.previewImage.width
            val height: Int = binding.previewImage.height
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Filling with white first makes transparent parts of the view come out white, not
            // transparent, in the PNG.
            canvas.drawColor(Color.WHITE)
            binding.previewImage.draw(canvas)
            val fixedWidth: Int = binding.previewImage.width
            val fixedHeight: Int = binding.previewImage.height
            val bitmapFixed: Bitmap = Bitmap.createBitmap(bitmap, 0, 0, fixedWidth, fixedHeight, matrix, false)
            val outputStream = contentResolver.openOutputStream(uri)
            try {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmapFixed.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream!!.flush()
                val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                mediaScanIntent.data = uri
                sendBroadcast(mediaScanIntent)
                // The URI string is handed to the media scanner together with the scan broadcast
                // above.
                MediaScannerConnection.scanFile(this, arrayOf(uri.toString()), null, null)
                Toast.makeText(this, "已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show()
            } finally {
                bitmap.recycle()
                bitmapFixed.recycle()
                outputStream!!.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure deletes the document the picker created. Errors from that delete are
            // swallowed by runCatching so the failure toast still shows.
            runCatching { DocumentsContract.deleteDocument(contentResolver, uri) }
            Toast.makeText(this, "保存失败，请稍候再试~", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Makes the preview overlay visible with the given image. This is the view that
     * saveScreenshotToUri later draws into the file.
     */
    fun showLocalImage(localUrl: String) {
        binding.previewLayout.visibility = View.VISIBLE
        ImageLoader.load(binding.previewImage, localUrl, 4)
    }
}
