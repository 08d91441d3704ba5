/*
 * Edits note pictures: a picked image is compressed, uploaded with BmobFile, checked by an image
 * scan and a person count, then inserted at the front of pictures, whose "add" placeholder is kept
 * at the end. The five label tabs set adjustmentType, which onAdjustClick turns into a server call
 * carrying the seek bar value; handleAdjustResult points picUrl at the returned file and clears
 * the item's localUrl to mark it unsaved. showSaveOrRun draws coverImage to a PNG and stores it as
 * the item's localUrl, locally or by upload when cloud backup is paid for, and onConfirmClick
 * needs every picture saved before it posts the list as JSON in a NotePicsEvent. Cloud backup is
 * bought with coins or through WxPay after an age check and a login event, and EventBus also
 * delivers error and payment events. State such as curPicPosition, picType, picUrl and the picture
 * lists is shared with UploadCallback and ReuploadAfterDelete, which read it when their network
 * calls finish.
 */
package app.mine

import app.adapter.FaceLipColorAdapter
import app.adapter.FaceStructureAdapter
import app.adapter.NotePicAdapter
import app.adapter.NotePicFilterAdapter
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseFragment
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import cn.bmob.v3.listener.UploadFileListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.FaceModelReq
import com.symevik.youbeier.bean.NotePicBean
import com.symevik.youbeier.bean.NotePicFaceLipColorBean
import com.symevik.youbeier.bean.NotePicFaceStructureBean
import com.symevik.youbeier.bean.NotePicFilterBean
import app.common.AppConfig
import app.common.AppSettings
import app.common.FaceImageUtil
import app.common.ExcelTransfer
import app.common.WxPay
import databinding.FragmentNotePictureBinding
import paster.dialog.ConfirmDialog
import paster.dialog.LoginDialog
import paster.dialog.StoragePermissionDialog
import paster.dialog.PopupMenu
import event.AppLoginEvent
import event.ErrorEvent
import event.PayEvent
import event.NotePicsEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import presenter.ActivityPresenter
import app.util.AppUtils
import app.util.BitmapDecoder
import app.ui.dialog.MessageDialog
import java.io.File
import java.io.FileWriter
import java.io.Writer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import com.symevik.youbeier.bean.PersionNumReq
import com.symevik.youbeier.bean.ScanImageCheckReq
import app.util.ImageUtils.getFileContentAsBase64
import kotlin.jvm.internal.Ref
import app.compress.CompressListener
import app.compress.ImageCompressor
import capture.CaptureStrategy
import com.symevik.localres.MediaPicker
import com.symevik.localres.MimeType
import engine.DefaultImageEngine

/**
 * Its public fields are written from outside by UploadCallback and refreshLabelViews, so their
 * meaning must stay in step with those callbacks.
 */
class PasterEditFragment2 : BaseFragment<ActivityPresenter, Any>() {

    /**
     * Set in onCreateView; almost every method reads it with !!, so they may only run while the
     * view exists.
     */
    var binding: FragmentNotePictureBinding? = null
        private set
    /**
     * Its own pics list is written alongside pictures at each change, and setPics hands it the
     * pictures list again after adds and deletes.
     */
    var pictureAdapter: NotePicAdapter? = null
        private set
    private var lipColorAdapter: FaceLipColorAdapter? = null
    private var filterAdapter: NotePicFilterAdapter? = null
    private var structureAdapter: FaceStructureAdapter? = null

    /**
     * Index in pictures of the item being edited; set by item clicks, reset to 0 after an add or a
     * delete, and read by upload callbacks when they complete rather than when they start.
     */
    var curPicPosition = 0
    /**
     * 0 whitening, 1 smoothing, 2 lip colour, 3 face lift, 4 filter, as chosen in onAdjustClick;
     * set by the select*Tab methods and forced to 4 for pictures without a person.
     */
    var adjustmentType = 0
    /**
     * True after a successful adjustment and false after showSaveOrRun; while true, switching tab
     * or picture first saves or asks about the pending result.
     */
    var isEditing = false
    /**
     * Age from the date picker; below 18 the flow stops, otherwise it goes on to
     * FaceImageUtil.compressImage.
     */
    var userAge = 0
    /**
     * Newest picture first and the placeholder last, so a size of 1 or less means no real picture
     * has been added.
     */
    var pictures: ArrayList<NotePicBean> = ArrayList()
        private set
    private var lipColorList: ArrayList<NotePicFaceLipColorBean> = ArrayList()
    private var filterList: ArrayList<NotePicFilterBean> = ArrayList()
    private var structureList: ArrayList<NotePicFaceStructureBean> = ArrayList()
    private var faceModelReq: FaceModelReq = FaceModelReq()
    /**
     * 0 no person, 1 one normal human body, 2 several persons, as set by UploadCallback; 0 allows
     * only the filter tab and 2 also blocks lip colour and face lift.
     */
    var picType = 1
    /**
     * Base64 text of the last uploaded image, stored as the new item's notePicUrl and written out
     * by exportNoteFile.
     */
    var resultText: String = ""
    // picture currently shown, replaced by the adjusted result
    var picUrl = ""
        private set
    /**
     * Request code for adding a picture; the age-check flow uses 2013 through the same picker.
     */
    private val pickPictureRequestCode: Int = 23001

    /**
     * Internal so getLoadingDialogOf can close it from UploadCallback.
     */
    internal val waitingDialog by lazy {
        MessageDialog(requireContext())
    }

    private val shareDialog by lazy {
        LoginDialog(requireContext())
    }

    private val permissionDialog by lazy {
        StoragePermissionDialog(requireContext())
    }

    private val rxPermissions by lazy {
        RxPermissions(requireActivity())
    }

    /**
     * One dialog serves every prompt: each setup replaces its texts and action, so only the last
     * setup is live.
     */
    private val confirmDialog by lazy {
        ConfirmDialog(requireContext())
    }

    /**
     * Position 0 pays with coins and position 1 with WeChat pay; the labels are built at first use
     * and refreshed with updateItems before each show because the AppConfig prices change.
     */
    private val cloudBackupCostDialog by lazy {
        PopupMenu.PopupMenuBuilder(requireContext())
            .setItems(arrayOf("消耗${ AppConfig.coinCost }金币", "微信支付${ AppConfig.pasterPriceFen / 100.0 }元"))
            .setOnItemClickListener { popupMenu, position ->
                onCloudCostClick(popupMenu, position)
            }
            .build()
    }

    /**
     * Same two choices as cloudBackupCostDialog, but paying here only uploads the current result
     * without extending the backup period.
     */
    private val adjustCostDialog by lazy {
        PopupMenu.PopupMenuBuilder(requireContext())
            .setItems(arrayOf("消耗${ AppConfig.coinCost }金币", "微信支付${ AppConfig.pasterPriceFen / 100.0 }元"))
            .setOnItemClickListener { popupMenu, position ->
                onAdjustCostClick(popupMenu, position)
            }
            .build()
    }

    private fun onCloudCostClick(popupMenu: PopupMenu, position: Int) {
        if (position == 0) {
            // With too few coins only a toast appears and the menu stays open.
            if (AppSettings.videoCoinNum < AppConfig.coinCost) {
                Toast.makeText(requireContext(), "您当前金币不足噢，请在任务获取~", Toast.LENGTH_LONG).show()
                return
            }
            AppSettings.setVideoCoinNum(AppSettings.videoCoinNum - AppConfig.coinCost)
            // The 30 days are added to whichever is later, now or the current expiry: an expired
            // backup runs 30 days from now, one with 5 days left runs 35 days from now.
            var times = AppSettings.noteRemoteBackup
            if (AppSettings.noteRemoteBackup < System.currentTimeMillis()) {
                times = System.currentTimeMillis()
            }
            // cloud backup stays open for 30 days
            AppSettings.setNoteRemoteBackup(times + 1000 * 60 * 60 * 24 * 30L)
            // Uploads the current render now that backup is paid for.
            showSaveOrRun(true) {}
            AppConfig.pasterPriceFen = 80
            AppConfig.coinCost = 800
            AppSettings.appTestFlag = false
            Toast.makeText(requireContext(), "备忘图片云备份已开启~", Toast.LENGTH_LONG).show()
            popupMenu.hide()
        } else if (position == 1) {
            popupMenu.hide()
            confirmDialog.setup(requireActivity(), "年龄检测", "18~69岁是合规的年龄阶段，是否选择年龄日期？", "好的") {
                showAgeDatePicker("com.symevik.youbeier", 2013)
            }
            confirmDialog.show()
        }
    }

    /**
     * Same payment choices as onCloudCostClick, but a coin payment here only uploads the current
     * result and leaves the backup expiry unchanged.
     */
    private fun onAdjustCostClick(popupMenu: PopupMenu, position: Int) {
        if (position == 0) {
            if (AppSettings.videoCoinNum < AppConfig.coinCost) {
                Toast.makeText(requireContext(), "您当前金币不足噢，请在任务获取~", Toast.LENGTH_LONG).show()
                return
            }
            AppSettings.setVideoCoinNum(AppSettings.videoCoinNum - AppConfig.coinCost)
            showSaveOrRun(true) {}
            AppConfig.pasterPriceFen = 80
            AppConfig.coinCost = 800
            AppSettings.appTestFlag = false
            popupMenu.hide()
        } else if (position == 1) {
            popupMenu.hide()
            confirmDialog.setup(requireActivity(), "年龄检测", "18~69岁是合规的年龄阶段，是否选择年龄日期？", "好的") {
                showAgeDatePicker("com.symevik.keepmemo", 2013)
            }
            confirmDialog.show()
        }
    }

    /**
     * The picker reports an age; under 18 only a toast appears, otherwise a second prompt leads to
     * picking the image to check, and the picker opens at the current date.
     */
    private fun showAgeDatePicker(authority: String, pickCode: Int) {
        confirmDialog.dismiss()
        FaceImageUtil.createDatePicker(requireContext()) { age: Int ->
            userAge = age
            if (userAge < 18) {
                Toast.makeText(requireContext(), "您选择的年龄不符，请重新选择时间~", Toast.LENGTH_LONG).show()
            } else {
                confirmDialog.setup(requireActivity(), "图片年龄检测", "18~69岁是合规的年龄阶段，是否选择要检测的图片？", "好的") {
                    requestAgeCheckPicture(authority, pickCode)
                }
                confirmDialog.show()
            }
        }.setCurrentDate(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
    }

    /**
     * Opens the picker at once when write storage is already granted; otherwise it shows an
     * explanation dialog and asks through RxPermissions, closing the explanation when the answer
     * comes and doing nothing on denial.
     */
    private fun requestAgeCheckPicture(authority: String, pickCode: Int) {
        confirmDialog.dismiss()
        AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (AppConfig.isWriteStorageGranted) {
            openPicturePicker(authority, pickCode)
            return
        }
        // The explanation dialog is shown alongside the system prompt and closed in the subscribe
        // handler below.
        binding!!.recyclerList.postDelayed({
            permissionDialog.setContent("存储权限说明", "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片保存(选择、或分享)。")
            permissionDialog.show()
        }, 20)
        rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted ->
            AppConfig.isWriteStorageGranted = granted
            if (permissionDialog.isShowing) {
                permissionDialog.dismiss()
            }
            if (granted) {
                openPicturePicker(authority, pickCode)
            }
        }
    }

    /**
     * Single image, no camera, originals allowed up to the given size; the chosen path returns in
     * onActivityResult under pickCode.
     */
    private fun openPicturePicker(authority: String, pickCode: Int) {
        MediaPicker.from(this).choose(MimeType.ofImage()).countable(true).capture(false).showSingleMediaType(true)
            .captureStrategy(CaptureStrategy(true, authority, "open")).imageEngine(DefaultImageEngine()).maxSelectable(1).originalEnable(true)
            .maxOriginalSize(5).setOnSelectedListener { _, _ -> }.forResult(pickCode, "image")
    }

    /**
     * Must run before bindListeners: it creates the adapters and adds the placeholder item, which
     * the listeners rely on.
     */
    protected fun initViews() {
        pictureAdapter = NotePicAdapter(requireContext())
        lipColorAdapter = FaceLipColorAdapter(requireContext())
        filterAdapter = NotePicFilterAdapter(requireContext())
        structureAdapter = FaceStructureAdapter(requireContext())
        adjustmentType = 0
        // Whitening is preselected: labelText7 white on ic_pasters_tab and the other four labels
        // orange on ic_pasters_tab2, the same pattern every select*Tab method uses for its own
        // label.
        binding!!.labelText7.setTextColor(
            Color.parseColor("#ffffff"))
        binding!!.labelText7.setBackgroundResource(
            R.drawable.ic_pasters_tab)
        binding!!.labelText8.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText8.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText5.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText5.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText9.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText9.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText6.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText6.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        // Whitening has no sublist, so the second list stays hidden.
        binding!!.secondRecycler.visibility = View.GONE
        // The seek bar runs 0 to 100 and starts at 50, the same reset that loadFilters and
        // loadLipColors perform.
        binding!!.progressSeekBar.max = 100
        binding!!.progressSeekBar.progress = 50
        showProgressBubble(50)

        // The placeholder is recognised by its empty notePicUrl, which loadPicture treats as a
        // request to add a picture, and by notePicType -1.
        val notePicBean = NotePicBean()
        // placeholder item used to add a picture
        notePicBean.notePicType = -1
        notePicBean.notePicUrl = ""
        notePicBean.isSelected = false
        pictures.add(notePicBean)
        // recycler
        val gridLayoutManager = GridLayoutManager(requireContext(), 1)
        pictureAdapter!!.setPics(pictures)
        binding!!.recyclerList.layoutManager = gridLayoutManager
        binding!!.recyclerList.adapter = pictureAdapter

        // While a result is unsaved, tapping another real picture first goes through
        // checkCloudBackupThen; the last index (the placeholder) and the current picture open at
        // once.
        pictureAdapter!!.setOnItemClickListener {
            v,
            position ->
            val bean = pictureAdapter!!.getPics()[position]
            if (isEditing && curPicPosition != position && position != pictureAdapter!!.getPics().size - 1) {
                checkCloudBackupThen {
                    isEditing = false
                    curPicPosition = position
                    loadPicture(bean)
                }
            } else {
                curPicPosition = position
                loadPicture(bean)
            }
        }
    }

    protected fun initData() {
    }

    /**
     * Places labelText10 over the thumb with marginStart = thumb left − width/2, so a thumb at
     * left 400 and width 40 gives 380; above 50 an x over 720 moves it 60 left, below 50 an x
     * under 35 pins it at 40.
     */
    private fun showProgressBubble(progress: Int) {
        binding!!.labelText7.postDelayed({
            val layoutParams = binding!!.labelText10.layoutParams as FrameLayout.LayoutParams
            val width = binding!!.progressSeekBar.thumb.bounds.width()
            val x: Int = binding!!.progressSeekBar.thumb.bounds.left - width / 2
            layoutParams.marginStart = x
            binding!!.labelText10.layoutParams = layoutParams
            if (progress == 50) {
                binding!!.labelText10.text = "${progress}"
                layoutParams.marginStart = x
                binding!!.labelText10.layoutParams = layoutParams
            } else if (progress > 50) {
                binding!!.labelText10.text = "${progress}"
                if (x > 720) {
                    layoutParams.marginStart = x - 60
                    binding!!.labelText10.layoutParams = layoutParams
                }
            } else {
                binding!!.labelText10.text = "${progress}"
                if (x < 35) {
                    layoutParams.marginStart = 40
                    binding!!.labelText10.layoutParams = layoutParams

                }
            }
        }, 10)
    }

    /**
     * Asks in the app's own dialog first, then runs the same explanation and RxPermissions request
     * as the picker flows; a grant leads to saveImage.
     */
    private fun requestBackupPermission() {
        confirmDialog.setup(requireActivity(), "备份手帐权限", "该功能需要获取存储权限，是否允许？", "同意") {
            confirmDialog.dismiss()
            AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

            binding!!.recyclerList.postDelayed({
                permissionDialog.setContent("存储权限说明", "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片保存(选择、或分享)。")
                permissionDialog.show()
            }, 20)

            rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted ->
                AppConfig.isWriteStorageGranted = granted
                if (permissionDialog.isShowing) {
                    permissionDialog.dismiss()
                }
                if (granted) {
                    saveImage()
                }
            }
        }
        confirmDialog.show()
    }

    /**
     * After a confirmation it opens a create-document picker named by the current time in
     * milliseconds plus ".png"; the result returns as 20003 to onSaveTargetSelected.
     */
    private fun saveImage() {
        confirmDialog.setup(requireActivity(), "保存图片", "是否要保存当前图片？", "确定") {
            confirmDialog.dismiss()
            val localTimeMillis = System.currentTimeMillis()
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.setType("application/*")
            intent.putExtra(Intent.EXTRA_TITLE, localTimeMillis.toString() + ".png")
            startActivityForResult(intent, 20003)
        }
        confirmDialog.show()
    }

    /**
     * Any error hides the loading overlay and both loading dialogs; type -2 reports a server
     * error, -1 a network error, and other types only close the UI.
     */
    @Subscribe
    fun appNetEvent(event: ErrorEvent) {
        binding!!.frameContainer.visibility = View.GONE
        AppConfig.stopLoading()
        waitingDialog.dismiss()
        when (event.type) {
            -2 -> {
                Toast.makeText(requireContext(), "服务器异常，请稍候再试~", Toast.LENGTH_SHORT).show()
            }
            -1 -> {
                Toast.makeText(requireContext(), "网络异常，请稍候再试~", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Type 0 is a completed payment: the backup gets the same 30-day extension as the coin path
     * and the current picture is uploaded; any other type only stops the loading dialog.
     */
    @Subscribe
    fun appPayEvent(event: PayEvent) {
        if (event.type == 0) {
            var times = AppSettings.noteRemoteBackup
            if (AppSettings.noteRemoteBackup < System.currentTimeMillis()) {
                times = System.currentTimeMillis()
            }
            // cloud backup stays open for 30 days
            AppSettings.setNoteRemoteBackup(times + 1000 * 60 * 60 * 24 * 30L)
            AppConfig.pasterPriceFen = 80
            AppConfig.coinCost = 800
            showSaveOrRun(true) {}
            AppSettings.appTestFlag = false
            Toast.makeText(requireContext(), "备忘图片云备份已开启~", Toast.LENGTH_LONG).show()
        } else {
            AppConfig.stopLoading()
        }
    }

    /**
     * Renders the cover image into a PNG, stores it for the current picture
     * (uploaded to the cloud when [isBackup] is set) and then runs [callback].
     */
    private fun showSaveOrRun(isBackup: Boolean, callback: () -> Unit) {
        // Without a real picture or a shown picUrl it returns without running callback, so a tab
        // switch that waits on it does not happen.
        if (pictures.size <= 1) {
            Toast.makeText(requireContext(), "还没有添加图片噢~", Toast.LENGTH_LONG).show()
            return
        }
        if (picUrl.isEmpty()) {
            Toast.makeText(requireContext(), "还没有添加图片噢~", Toast.LENGTH_LONG).show()
            return
        }
        // Draws coverImage as currently shown onto white, so transparent parts become white; the
        // bitmap takes the view's size, so the view must already be laid out with a non-zero width
        // and height or createBitmap throws.
        val bitmap = Bitmap.createBitmap(binding!!.coverImage.width, binding!!.coverImage.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        binding!!.coverImage.draw(canvas)
        val matrix = Matrix()
        // A scale of 1 makes the second bitmap a same-size copy.
        matrix.postScale(1.0f, 1.0f)
        val savedImage = Bitmap.createBitmap(bitmap, 0, 0, binding!!.coverImage.width, binding!!.coverImage.height, matrix, false)
        // Cleared before the file is written and uploaded, so later tab switches no longer ask
        // about this result.
        isEditing = false
        // The app-specific external files directory; the PNG goes to a "pics" path under it named
        // by the current time.
        val externalFilesDir = requireContext().getExternalFilesDir("Paster")!!
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs()
        }
        val picsDir = externalFilesDir.absolutePath + "/pics"
        val picPath = "/" + picsDir + System.currentTimeMillis() + ".png"
        val dir = File(picsDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val picFile = File(picPath)
        if (!picFile.exists() && !picFile.isDirectory) {
            picFile.createNewFile()
        }
        // The stream is opened through the content resolver on a file uri and closed after the
        // try, or in the catch before the error is rethrown.
        val stream = requireContext().contentResolver.openOutputStream(Uri.fromFile(picFile))
        try {
            savedImage.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream!!.flush()
            // With backup the item is only updated and callback only run after a successful
            // upload; with no backup both happen at once with the local path.
            if (isBackup) {
                val curAdjustmentPre = pictures[curPicPosition]
                // A localUrl starting with "http" is an earlier cloud copy; it is deleted first
                // and the upload starts inside the delete callback whatever the delete result.
                if (curAdjustmentPre.localUrl.startsWith("http")) {
                    // replace the previous cloud copy
                    val oldFile = BmobFile()
                    oldFile.url = curAdjustmentPre.localUrl
                    oldFile.delete(object : UpdateListener() {
                        override fun done(e: BmobException?) {
                            val uploadFile = BmobFile(picFile)
                            uploadFile.uploadblock(object : UploadFileListener() {
                                override fun done(e: BmobException?) {
                                    // The item's notePicUrl becomes the adjusted picture and
                                    // localUrl the cloud url, in both pictures and the adapter's
                                    // list, at whatever curPicPosition holds when the upload ends.
                                    if (e == null) {
                                        val notePicBean = pictures[curPicPosition]
                                        notePicBean.notePicUrl = picUrl
                                        notePicBean.localUrl = uploadFile.fileUrl
                                        pictures[curPicPosition] = notePicBean
                                        pictureAdapter!!.getPics()[curPicPosition] = notePicBean
                                        pictureAdapter!!.notifyItemChanged(curPicPosition)
                                        Toast.makeText(requireContext(), "添加成功~", Toast.LENGTH_LONG).show()
                                        callback()
                                    }
                                }

                                override fun onProgress(value: Int) {}
                            })
                        }
                    })
                } else {
                    val uploadFile = BmobFile(picFile)
                    uploadFile.uploadblock(object : UploadFileListener() {
                        override fun done(e: BmobException?) {
                            if (e == null) {
                                val notePicBean = pictures[curPicPosition]
                                notePicBean.notePicUrl = picUrl
                                notePicBean.localUrl = uploadFile.fileUrl
                                pictures[curPicPosition] = notePicBean
                                pictureAdapter!!.getPics()[curPicPosition] = notePicBean
                                pictureAdapter!!.notifyItemChanged(curPicPosition)
                                Toast.makeText(requireContext(), "添加成功~", Toast.LENGTH_LONG).show()
                                callback()
                            }
                        }

                        override fun onProgress(value: Int) {}
                    })
                }
            } else {
                // Without backup the local PNG path becomes localUrl, which is enough for
                // onConfirmClick.
                val notePicBean = pictures[curPicPosition]
                notePicBean.notePicUrl = picUrl
                notePicBean.localUrl = picPath
                pictures[curPicPosition] = notePicBean
                pictureAdapter!!.getPics()[curPicPosition] = notePicBean
                pictureAdapter!!.notifyItemChanged(curPicPosition)
                callback()
            }
        } catch (e: Throwable) {
            bitmap.recycle()
            savedImage.recycle()
            stream!!.close()
            throw e
        }
        bitmap.recycle()
        savedImage.recycle()
        stream.close()
    }

    /**
     * A login of type 0 orders a payment of pasterPriceFen (fen, shown as yuan after /100 in the
     * menus) and starts WxPay.pay only if the fragment still has a context.
     */
    @Subscribe
    fun wxLoginEvent(event: AppLoginEvent) {
        if (event.type == 0) {
            AppConfig.showLoadingDialog("请稍等", requireContext())
            val wxPayBean = WxPay.PayRequest(AppConfig.wxAppId, "备忘图片数据云备份", AppConfig.pasterPriceFen)
            AppConfig.requestWxPay(requireContext(), wxPayBean) {
                resultModel ->
                run {
                    context?.let { WxPay.pay(it, resultModel) }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this)

        binding = FragmentNotePictureBinding.inflate(inflater,container,false)
        val root: FrameLayout = binding!!.root

        initData()
        initViews()

        bindListeners()

        return root
    }

    /**
     * Request codes: 20002 import, 20001 export, 20003 save, pickPictureRequestCode adds a
     * picture, 2013 the age check; the file steps run on the main thread 10 ms after the waiting
     * dialog is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20002 && resultCode == Activity.RESULT_OK) {
            waitingDialog.setCanceledOnTouchOutside(false)
            waitingDialog.setCancelable(false)
            waitingDialog.setMessage("请稍候...")
            waitingDialog.show()
            binding!!.labelText7.postDelayed({
                importBackupFile(data)
            }, 10)
        } else if (requestCode == 20001 && resultCode == Activity.RESULT_OK) {
            waitingDialog.setCanceledOnTouchOutside(false)
            waitingDialog.setCancelable(false)
            waitingDialog.setMessage("请稍候...")
            waitingDialog.show()
            binding!!.labelText7.postDelayed({
                exportNoteFile(data)
            }, 10)
        } else if (requestCode == 20003 && resultCode == Activity.RESULT_OK) {
            waitingDialog.setCanceledOnTouchOutside(false)
            waitingDialog.setCancelable(false)
            waitingDialog.setMessage("请稍候...")
            waitingDialog.show()
            binding!!.labelText7.postDelayed({
                onSaveTargetSelected(data)
            }, 10)
        } else if (requestCode == pickPictureRequestCode && resultCode == Activity.RESULT_OK) {
            // Only the first selected path is used; an empty result leaves the screen unchanged.
            val selectedPaths = MediaPicker.obtainPathResult(data)
            if (selectedPaths.size > 0) {
                waitingDialog.setCanceledOnTouchOutside(false)
                waitingDialog.setCancelable(false)
                waitingDialog.setMessage("请稍候...")
                waitingDialog.show()
                val cacheDir = requireContext().filesDir.absolutePath + "/Paster"
                val filePath =
                    cacheDir + "/pics" + System.currentTimeMillis()
                val storageDir = File(cacheDir)
                if (!storageDir.exists()) {
                    storageDir.mkdirs()
                }

                // The compressed copy is uploaded and handed to UploadCallback, which goes on to
                // the image checks; a null file or a compression error only closes the dialog.
                ImageCompressor.with(requireContext()).load(selectedPaths[0]).setFocusAlpha(true).ignoreBy(800)
                    .setTargetDir(cacheDir).setCompressListener(object : CompressListener {
                        override fun onFileReady(file: File?) {
                            Log.i("DDSSC", "DDD::notePicBeans:file===:0000000:${file}:")
                            if (file != null) {
                                Log.i("DDSSC", "DDD::notePicBeans:file@@@:0000000:${file.absolutePath}:")
                                val uploadFile = BmobFile(file)
                                uploadFile.uploadblock(UploadCallback(this@PasterEditFragment2, uploadFile, file))
                            } else {
                                waitingDialog.dismiss()
                            }
                        }

                        override fun onError(e: Throwable?) {
                            waitingDialog.dismiss()
                        }

                        override fun onStart() {}
                    }).launch()
            }
        } else if (requestCode == 2013 && resultCode == Activity.RESULT_OK) {
            // The age-check image is processed with userAge, then a WeChat login starts, and its
            // login event leads to the payment.
            val imagePath: ArrayList<String> = MediaPicker.obtainPathResult(data) as ArrayList<String>
            FaceImageUtil.compressImage(requireContext(), userAge, imagePath[0]) {
                AppConfig.loginWeixin(requireActivity())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun getPermissions(): Array<String>
        = arrayOf("")

    override fun loadData() {
    }

    /**
     * labelText1 confirms, labelText2 adjusts, labelText3 finishes a trial, labelText4 saves a
     * picture, delButton deletes; labelText7, 8, 5, 9 and 6 are the whitening, smoothing, lip,
     * face-lift and filter tabs.
     */
    protected fun bindListeners() {
        binding!!.progressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The bubble follows the thumb; onAdjustClick reads the progress only when pressed.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                showProgressBubble(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        binding!!.labelText1.setOnClickListener { view ->
            onConfirmClick(view)
        }

        binding!!.labelText2.setOnClickListener { view ->
            onAdjustClick(view)
        }

        binding!!.labelText3.setOnClickListener { view ->
            onFinishTrialClick(view)
        }
        binding!!.labelText4.setOnClickListener { view ->
            onSelectPictureClick(view)
        }
        binding!!.delButton.setOnClickListener { view ->
            onDeleteClick(view)
        }

        binding!!.labelText7.setOnClickListener { view ->
            onWhiteningTabClick(view)
        }

        binding!!.labelText8.setOnClickListener { view ->
            onSmoothingTabClick(view)
        }

        binding!!.labelText5.setOnClickListener {
            onLipColorTabClick(it)
        }

        binding!!.labelText9.setOnClickListener {
            onFaceLiftTabClick(it)
        }

        binding!!.labelText6.setOnClickListener {
            onFilterTabClick(it)
        }
    }

    /**
     * Every item with a notePicUrl must also have a localUrl; the placeholder has an empty url and
     * is skipped, so two pictures with one unsaved result (localUrl "") stop here with a toast.
     */
    private fun onConfirmClick(view: View) {
        if (pictures.size <= 1) {
            Toast.makeText(requireContext(), "还没有添加图片噢~", Toast.LENGTH_LONG).show()
            return
        }
        var allCompleted = true
        for (bean in pictures) {
            if (bean.notePicUrl != "") {
                if (bean.localUrl.isEmpty()) {
                    allCompleted = false
                }
            }
        }
        if (!allCompleted) {
            Toast.makeText(requireContext(), "您有图片没有完成试用噢~", Toast.LENGTH_LONG).show()
            return
        }
        // notePicUrl is cleared on every item before serialising, so the posted JSON carries the
        // saved localUrl values and not the image text.
        for (bean in pictures) {
            bean.notePicUrl = ""
        }
        // drop the trailing "add" item
        pictures.removeAt(pictures.size - 1)
        val json = AppUtils.gson.toJson(pictures)
        EventBus.getDefault().post(NotePicsEvent(json))
        requireActivity().finish()
    }

    private fun onFinishTrialClick(view: View) {
        checkCloudBackupThen {}
    }

    /** Offers to keep the trial result in the cloud backup, then runs [callback]. */
    private fun checkCloudBackupThen(callback: () -> Unit) {
        val currentTimeMillis = System.currentTimeMillis()
        // A value of 0 means backup was never opened: the result is saved locally with no prompt.
        if (AppSettings.noteRemoteBackup > 0L) {
            // With backup running, agreeing opens the payment menu without running callback, while
            // declining saves locally and runs it.
            if (currentTimeMillis <= AppSettings.noteRemoteBackup) {
                confirmDialog.setup(requireActivity(), "云备份图片",
                    "完成当前试用云备份后加载到结果列表，否则当前调整的效果将被废弃！是否完成试用进行云备份？",
                    "同意", object : ConfirmDialog.ConfirmListener {
                        override fun onConfirm() {
                            confirmDialog.dismiss()
                            adjustCostDialog.updateItems(arrayOf("消耗${ AppConfig.coinCost }金币", "微信支付${ AppConfig.pasterPriceFen / 100.0 }元"))
                            adjustCostDialog.show()
                        }

                        override fun close() {
                            confirmDialog.dismiss()
                            showSaveOrRun(false) {}
                            callback()
                        }
                    })
                confirmDialog.show()
            } else {
                // With backup expired the user is offered to open it again; both answers stamp the
                // tip time, and declining saves locally and runs callback.
                confirmDialog.setup(requireActivity(), "完成试用效果",
                    "您当前没有开启云备份，开启云备份将云服务缓存图片数据！是否开启云备份？",
                    "同意", object : ConfirmDialog.ConfirmListener {
                        override fun onConfirm() {
                            AppSettings.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                            confirmDialog.dismiss()
                            cloudBackupCostDialog.updateItems(arrayOf("消耗${ AppConfig.coinCost }金币", "微信支付${ AppConfig.pasterPriceFen / 100.0 }元"))
                            cloudBackupCostDialog.show()
                        }

                        override fun close() {
                            AppSettings.setNoteRemoteBackupTipTime(System.currentTimeMillis())
                            confirmDialog.dismiss()
                            showSaveOrRun(false) {}
                            callback()
                        }
                    })
                confirmDialog.show()
            }
        } else {
            showSaveOrRun(false) {}
            callback()
        }
    }

    /**
     * Blocked for pictures with no person or several persons; switching from another type with an
     * unsaved result saves it locally first and changes tab only if that save reaches its
     * callback.
     */
    private fun onFaceLiftTabClick(view: View) {
        if (picType == 0) {
            Toast.makeText(requireContext(), "当前图片没有人像，不能使用该功能噢~", Toast.LENGTH_LONG).show()
        } else if (picType == 2) {
            Toast.makeText(requireContext(), "当前图片人像太多，不能使用该功能噢~", Toast.LENGTH_LONG).show()
        } else if (isEditing && adjustmentType != 3) {
            showSaveOrRun(false) {
                // 美型
                selectFaceLiftTab()
            }
        } else {
            // 美型
            selectFaceLiftTab()
        }
    }

    /**
     * Highlights labelText9; face lift has no sublist, so the second list is hidden.
     */
    private fun selectFaceLiftTab() {
        adjustmentType = 3
        binding!!.labelText7.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText7.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText8.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText8.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText5.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText5.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText9.setTextColor(
            Color.parseColor("#ffffff"))
        binding!!.labelText9.setBackgroundResource(
            R.drawable.ic_pasters_tab)
        binding!!.labelText6.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText6.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.secondRecycler.visibility = View.GONE
    }

    /**
     * Allowed only when picType is neither 0 nor 2; the switch waits on a local save the same way
     * as the other tabs.
     */
    private fun onLipColorTabClick(view: View) {
        if (picType == 0) {
            Toast.makeText(requireContext(), "当前图片没有人像，不能使用该功能噢~", Toast.LENGTH_LONG).show()
        } else if (picType == 2) {
            Toast.makeText(requireContext(), "当前图片人像太多，不能使用该功能噢~", Toast.LENGTH_LONG).show()
        } else if (isEditing && adjustmentType != 2) {
            showSaveOrRun(false) {
                // 口红
                selectLipColorTab()
            }
        } else {
            // 口红
            selectLipColorTab()
        }
    }

    /**
     * Highlights labelText5 and fills the second list with lip colours, which resets the seek bar
     * to 50.
     */
    private fun selectLipColorTab() {
        adjustmentType = 2
        binding!!.labelText7.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText7.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText8.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText8.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText5.setTextColor(
            Color.parseColor("#ffffff"))
        binding!!.labelText5.setBackgroundResource(
            R.drawable.ic_pasters_tab)
        binding!!.labelText9.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText9.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText6.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText6.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        loadLipColors()
        binding!!.secondRecycler.visibility = View.VISIBLE
    }

    /**
     * Only pictures with no person are blocked, so whitening also works with several persons.
     */
    private fun onWhiteningTabClick(view: View) {
        if (picType == 0) {
            Toast.makeText(requireContext(), "当前图片没有人像，不能使用该功能噢~", Toast.LENGTH_LONG).show()
        } else if (isEditing && adjustmentType != 0) {
            showSaveOrRun(false) {
                // 美白
                selectWhiteningTab()
            }
        } else {
            // 美白
            selectWhiteningTab()
        }
    }

    /**
     * Highlights labelText7 and hides the second list.
     */
    private fun selectWhiteningTab() {
        adjustmentType = 0
        binding!!.labelText7.setTextColor(
            Color.parseColor("#ffffff"))
        binding!!.labelText7.setBackgroundResource(
            R.drawable.ic_pasters_tab)
        binding!!.labelText8.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText8.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText5.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText5.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText9.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText9.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText6.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText6.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.secondRecycler.visibility = View.GONE
    }

    /**
     * Same rule as whitening: only picType 0 is refused.
     */
    private fun onSmoothingTabClick(view: View) {
        if (picType == 0) {
            Toast.makeText(requireContext(), "当前图片没有人像，不能使用该功能噢~", Toast.LENGTH_LONG).show()
        } else if (isEditing && adjustmentType != 1) {
            showSaveOrRun(false) {
                // 磨皮
                selectSmoothingTab()
            }
        } else {
            // 磨皮
            selectSmoothingTab()
        }
    }

    /**
     * Highlights labelText8 and hides the second list.
     */
    private fun selectSmoothingTab() {
        adjustmentType = 1
        binding!!.labelText7.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText7.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText8.setTextColor(
            Color.parseColor("#ffffff"))
        binding!!.labelText8.setBackgroundResource(
            R.drawable.ic_pasters_tab)
        binding!!.labelText5.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText5.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText9.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText9.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText6.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText6.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.secondRecycler.visibility = View.GONE
    }

    /**
     * Never blocked by picType, which is why pictures without a person are sent to this tab.
     */
    private fun onFilterTabClick(view: View) {
        if (isEditing && adjustmentType != 4) {
            showSaveOrRun(false) {
                // 滤镜
                selectFilterTab()
            }
        } else {
            // 滤镜
            selectFilterTab()
        }
    }

    /**
     * Highlights labelText6 and fills the second list with filters.
     */
    private fun selectFilterTab() {
        adjustmentType = 4
        binding!!.labelText7.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText7.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText8.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText8.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText5.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText5.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText9.setTextColor(
            Color.parseColor("#FF4F00"))
        binding!!.labelText9.setBackgroundResource(
            R.drawable.ic_pasters_tab2)
        binding!!.labelText6.setTextColor(
            Color.parseColor("#ffffff"))
        binding!!.labelText6.setBackgroundResource(
            R.drawable.ic_pasters_tab)
        loadFilters()
        binding!!.secondRecycler.visibility = View.VISIBLE
    }

    /**
     * An empty notePicUrl means the placeholder, which starts the add-picture flow; any other item
     * is shown on coverImage and its picType becomes current.
     */
    private fun loadPicture(picBean: NotePicBean) {
        if (picBean.notePicUrl.isEmpty()) {
            // the "add" item: pick a new picture
            AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            if (AppConfig.isWriteStorageGranted) {
                openPicturePicker("com.symevik.youbeier", pickPictureRequestCode)
                return
            }
            confirmDialog.setup(requireActivity(), "添加图片权限", "该功能需要获取存储权限，是否允许？", "同意") {
                confirmDialog.dismiss()
                AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                binding!!.recyclerList.postDelayed({
                    permissionDialog.setContent("存储权限说明", "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片保存(选择、或分享)。")
                    permissionDialog.show()
                }, 20)
                rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted ->
                    AppConfig.isWriteStorageGranted = granted
                    if (permissionDialog.isShowing) {
                        permissionDialog.dismiss()
                    }
                    if (granted) {
                        openPicturePicker("com.symevik.youbeier", pickPictureRequestCode)
                    }
                }
            }
            confirmDialog.show()
        } else {
            picUrl = picBean.notePicUrl
            binding!!.coverImage.setImageBitmap(BitmapDecoder.decode(picUrl))

            // Only picType 0 forces the filter tab, since the other tabs refuse such pictures;
            // other types keep the current adjustmentType.
            picType = picBean.notePicType
            if (picBean.notePicType == 0) {
                adjustmentType = 4// filters
                binding!!.labelText7.setTextColor(
                    Color.parseColor("#FF4F00"))
                binding!!.labelText7.setBackgroundResource(
                    R.drawable.ic_pasters_tab2)
                binding!!.labelText8.setTextColor(
                    Color.parseColor("#FF4F00"))
                binding!!.labelText8.setBackgroundResource(
                    R.drawable.ic_pasters_tab2)
                binding!!.labelText5.setTextColor(
                    Color.parseColor("#FF4F00"))
                binding!!.labelText5.setBackgroundResource(
                    R.drawable.ic_pasters_tab2)
                binding!!.labelText9.setTextColor(
                    Color.parseColor("#FF4F00"))
                binding!!.labelText9.setBackgroundResource(
                    R.drawable.ic_pasters_tab2)
                binding!!.labelText6.setTextColor(Color.parseColor("#ffffff"))
                binding!!.labelText6.setBackgroundResource(
                    R.drawable.ic_pasters_tab)
                // 滤镜
                loadFilters()
                binding!!.secondRecycler.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Needs at least one real picture; with storage permission it goes straight to saveImage,
     * otherwise it asks first.
     */
    private fun onSelectPictureClick(view: View) {
        if (pictures.size <= 1) {
            Toast.makeText(requireContext(), "还没有添加图片噢~", Toast.LENGTH_LONG).show()
            return
        }
        AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (AppConfig.isWriteStorageGranted) {
            saveImage()
            return
        }
        requestBackupPermission()
    }

    /**
     * After confirmation the item is removed through a bean built from picType and the current
     * url, so the match depends on NotePicBean's equals.
     */
    private fun onDeleteClick(view: View) {
        confirmDialog.setup(requireActivity(), "删除图片", "是否删除当前？", "同意") {
            confirmDialog.dismiss()
            val notePicBean = pictureAdapter!!.getPics()[curPicPosition]
            val toRemove = NotePicBean()
            toRemove.notePicType = picType
            toRemove.notePicUrl = notePicBean.notePicUrl
            toRemove.isSelected = false
            pictures.remove(toRemove)
            // With pictures left, the first one is selected, shown and made current; with only the
            // placeholder left picType goes back to 1 and the delete view is hidden.
            if (pictures.size > 1) {
                for (bean in pictures) {
                    bean.isSelected = false
                    pictures[pictures.indexOf(bean)] = bean
                }
                pictures[0].isSelected = true
                pictures[pictures.indexOf(pictures[0])] = pictures[0]
                binding!!.delParentView.visibility = View.VISIBLE
                picUrl = pictures[0].notePicUrl
                binding!!.coverImage.setImageBitmap(BitmapDecoder.decode(picUrl))
                picType = pictures[0].notePicType

                curPicPosition = 0
            } else {
                picType = 1
                binding!!.delParentView.visibility = View.GONE
            }
            pictureAdapter!!.setPics(pictures)
        }
        confirmDialog.show()
    }

    /**
     * Shows the frameContainer overlay, hidden again by handleAdjustResult or appNetEvent.
     */
    private fun onAdjustClick(view: View) {
        if (pictures.size <= 1) {
            Toast.makeText(requireContext(), "还没有添加图片噢~", Toast.LENGTH_LONG).show()
        } else {
            val pictureAdapter = pictureAdapter
            val notePicBean = pictureAdapter!!.getPics()[curPicPosition]
            // loading ...
            binding!!.frameContainer.visibility = View.VISIBLE

            when (adjustmentType) {
                // faceModelReq is reused between calls, so the other beauty fields are zeroed and
                // only whitening carries the seek bar value, for example progress 70 sends
                // whitening 70.
                0 -> {
                    // 美白 whitening
                    faceModelReq.faceLifting = 0L
                    faceModelReq.smoothing = 0L
                    faceModelReq.eyeEnlarging = 0L
                    faceModelReq.whitening = binding!!.progressSeekBar.progress * 1L
                    // Sends the item's notePicUrl rather than picUrl, so pressing again starts
                    // from the last saved version and does not stack an unsaved result.
                    faceModelReq.url = pictureAdapter.getPics()[curPicPosition].notePicUrl
                    AppConfig.beautifyFace(requireContext(), faceModelReq) {
                        resultModel ->
                        run {
                            handleAdjustResult(resultModel)
                        }
                    }
                }

                // Only smoothing keeps a value; the other beauty fields are zeroed as in the
                // whitening case.
                1 -> {
                    // 磨皮 smoothing
                    faceModelReq.faceLifting = 0L
                    faceModelReq.smoothing = 0L
                    faceModelReq.eyeEnlarging = 0L
                    faceModelReq.whitening = 0L
                    faceModelReq.smoothing = binding!!.progressSeekBar.progress * 1L
                    faceModelReq.url = pictureAdapter.getPics()[curPicPosition].notePicUrl
                    AppConfig.beautifyFace(requireContext(), faceModelReq) {
                        resultModel ->
                        run {
                            handleAdjustResult(resultModel)
                        }
                    }
                }

                // Only the alpha comes from the seek bar; the red, green and blue keep the values
                // set by the last colour pick in loadLipColors.
                2 -> {
                    // 口红 lip color alpha
                    faceModelReq.faceLipColorA = binding!!.progressSeekBar.progress * 1L
                    faceModelReq.url = pictureAdapter.getPics()[curPicPosition].notePicUrl
                    AppConfig.loadFaceLip(requireContext(), faceModelReq) {
                        resultModel ->
                        run {
                            handleAdjustResult(resultModel)
                        }
                    }
                }

                // Only faceLifting keeps a value; the other beauty fields are zeroed.
                3 -> {
                    // 美型 face lifting
                    faceModelReq.faceLifting = 0L
                    faceModelReq.smoothing = 0L
                    faceModelReq.eyeEnlarging = 0L
                    faceModelReq.whitening = 0L
                    faceModelReq.faceLifting = binding!!.progressSeekBar.progress * 1L
                    faceModelReq.url = pictureAdapter.getPics()[curPicPosition].notePicUrl
                    AppConfig.beautifyFace(requireContext(), faceModelReq) {
                        resultModel ->
                        run {
                            handleAdjustResult(resultModel)
                        }
                    }
                }

                // Only the degree comes from the seek bar; filterType keeps the value set by the
                // last filter pick in loadFilters.
                4 -> {
                    // 滤镜 filter degree
                    faceModelReq.filterDegree = binding!!.progressSeekBar.progress * 1L
                    faceModelReq.url = pictureAdapter.getPics()[curPicPosition].notePicUrl
                    AppConfig.loadFaceStyle(requireContext(), faceModelReq) {
                        resultModel ->
                        run {
                            handleAdjustResult(resultModel)
                        }
                    }
                }
            }
        }
    }

    /**
     * A result starting with "/" is taken as the path of the adjusted image; any other text is
     * shown to the user as the error.
     */
    private fun handleAdjustResult(resultModel: FaceModelReq) {
        val result = resultModel.result
        if (!result.startsWith("/")) {
            binding!!.frameContainer.visibility = View.GONE
            Toast.makeText(requireContext(), "${resultModel.result}，请替换其他照片重试噢~", Toast.LENGTH_LONG).show()
        } else {
            // On success picUrl points at the new image and the item's localUrl is cleared, so
            // onConfirmClick requires a save before finishing; the overlay hides after 800 × 4 =
            // 3200 ms.
            isEditing = true
            setResult(resultModel.result)
            binding!!.coverImage.setImageBitmap(BitmapDecoder.decode(picUrl))
            val notePicBean = pictures[curPicPosition]
            notePicBean.localUrl = ""
            pictures[curPicPosition] = notePicBean
            pictureAdapter!!.getPics()[curPicPosition] = notePicBean
            pictureAdapter!!.notifyItemChanged(curPicPosition)

            // hide the loading overlay after a delay
            binding!!.labelText7.postDelayed({
                binding!!.frameContainer.visibility = View.GONE
            }, 800 * 4)
        }
    }

    /**
     * Resets the seek bar to 50, reads the filter list from a JSON asset and shows it; each pick
     * makes the tapped item the only selected one.
     */
    internal fun loadFilters() {
        binding!!.progressSeekBar.max = 100
        binding!!.progressSeekBar.progress = 50
        showProgressBubble(50)

        val json = BitmapDecoder.readAsset("pasterImageFilter.json")
        val type: Type = object : TypeToken<ArrayList<NotePicFilterBean>>() {}.type
        filterList = Gson().fromJson(json, type)
        // recycler
        val gridLayoutManager = GridLayoutManager(requireContext(), 1)
        filterAdapter!!.setFilters(filterList)
        binding!!.secondRecycler.layoutManager = gridLayoutManager
        binding!!.secondRecycler.adapter = filterAdapter

        filterAdapter!!.setOnItemClickListener {
            v,
            position ->
            val bean = filterAdapter!!.getFilters()[position]
            for (filterBean in filterList) {
                filterBean.isSelected = false
                filterList[filterList.indexOf(filterBean)] = filterBean
            }
            if (!bean.isSelected) {
                bean.isSelected = true
                filterList[filterList.indexOf(bean)] = bean
            }
            filterAdapter!!.setFilters(filterList)
            // A fresh request per pick drops any beauty or lip values left from earlier calls,
            // keeping only the filter type, degree and url.
            faceModelReq = FaceModelReq()
            faceModelReq.filterType = bean.imageFilterPosition * 1L
            faceModelReq.filterDegree = binding!!.progressSeekBar.progress * 1L
            faceModelReq.url = pictureAdapter!!.getPics()[curPicPosition].notePicUrl
        }
    }

    /**
     * Writes the current picture into the document the user created and closes the waiting dialog.
     */
    private fun onSaveTargetSelected(data: Intent?) {
        val fileUri = data!!.data ?: return
        saveImageToAlbum(fileUri)
        waitingDialog.dismiss()
    }

    /**
     * Decodes picUrl, the picture on screen including an unsaved result, into a mutable ARGB_8888
     * copy, writes it as PNG, then asks the media scanner to index the uri.
     */
    private fun saveImageToAlbum(fileUri: Uri) {
        val fileOutputStream = requireContext().contentResolver.openOutputStream(fileUri)
        val drawingCache = BitmapDecoder.decode(picUrl)!!.copy(Bitmap.Config.ARGB_8888, true)
        val matrix = Matrix()
        val scaleWidth = 1f
        val scaleHeight = 1f
        matrix.postScale(scaleWidth, scaleHeight)
        val savedImage =
            Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.width, drawingCache.height, matrix, false)
        try {
            savedImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream!!.flush()
            val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            scanFileIntent.data = fileUri
            requireContext().sendBroadcast(scanFileIntent)
            MediaScannerConnection.scanFile(requireContext(), arrayOf(fileUri.toString()), null, null)
            Toast.makeText(requireContext(), "已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show()
        } catch (e: Throwable) {
            drawingCache.recycle()
            savedImage.recycle()
            fileOutputStream!!.close()
            throw e
        }
        drawingCache.recycle()
        savedImage.recycle()
        fileOutputStream.close()
    }

    /**
     * Appends resultText to a text file named by the current time in milliseconds under "Paster"
     * in external storage; the returned uri is only checked for null.
     */
    private fun exportNoteFile(data: Intent?) {
        if (data!!.data == null) {
            return
        }
        val dir = File(Environment.getExternalStorageDirectory().absolutePath, "Paster")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val fileName = System.currentTimeMillis().toString() + ".txt"
        val file = File(dir, fileName)
        if (!file.exists() && !file.isDirectory) {
            file.createNewFile()
        }
        val writer: Writer = FileWriter(file, true)
        writer.write(resultText)
        writer.flush()
        waitingDialog.dismiss()
    }

    /**
     * ExcelTransfer.importMemos result codes: -1 empty content, 0 and 1 content that breaks the
     * rules, 2 success.
     */
    private fun importBackupFile(data: Intent?) {
        val fileUri = data!!.data!!
        val path = fileUri.path
        if (path != null && path != "null") {
            when (ExcelTransfer().importMemos(requireContext(), fileUri)) {
                -1 -> {
                    Toast.makeText(requireContext(), "导入失败，数据内容不能为空噢，请检测内容后重新导入~", Toast.LENGTH_LONG).show()
                }
                0 -> {
                    Toast.makeText(requireContext(), "导入失败，数据内容不合规则噢~", Toast.LENGTH_LONG).show()
                }
                1 -> {
                    Toast.makeText(requireContext(), "导入失败，数据内容不合规则噢~", Toast.LENGTH_LONG).show()
                }
                2 -> {
                    Toast.makeText(requireContext(), "导入成功", Toast.LENGTH_LONG).show()
                }
            }
            waitingDialog.dismiss()
        }
    }

    /**
     * Same flow as loadFilters: the colours come from a JSON asset, the alpha from the seek bar,
     * and each pick rebuilds faceModelReq.
     */
    private fun loadLipColors() {
        binding!!.progressSeekBar.max = 100
        binding!!.progressSeekBar.progress = 50
        showProgressBubble(50)

        val json = BitmapDecoder.readAsset("pasterFaceLipColor.json")
        val type: Type = object : TypeToken<ArrayList<NotePicFaceLipColorBean>>() {}.type
        lipColorList = Gson().fromJson(json, type)
        // recycler
        val gridLayoutManager = GridLayoutManager(requireContext(), 1)
        lipColorAdapter!!.setColors(lipColorList)
        binding!!.secondRecycler.layoutManager = gridLayoutManager
        binding!!.secondRecycler.adapter = lipColorAdapter

        lipColorAdapter!!.setOnItemClickListener {
            view, position ->
            val bean = lipColorAdapter!!.getColors()[position]
            for (colorBean in lipColorList) {
                colorBean.isSelected = false
                lipColorList[lipColorList.indexOf(colorBean)] = colorBean
            }
            if (!bean.isSelected) {
                bean.isSelected = true
                lipColorList[lipColorList.indexOf(bean)] = bean
            }
            lipColorAdapter!!.setColors(lipColorList)
            faceModelReq = FaceModelReq()
            faceModelReq.faceLipColorR = bean.faceLipColorR * 1L
            faceModelReq.faceLipColorG = bean.faceLipColorG * 1L
            faceModelReq.faceLipColorB = bean.faceLipColorB * 1L
            faceModelReq.faceLipColorA = binding!!.progressSeekBar.progress * 1L
            faceModelReq.url = pictureAdapter!!.getPics()[curPicPosition].notePicUrl
        }
    }

    /**
     * picUrl has a private setter, so handleAdjustResult and UploadCallback change it through
     * this.
     */
    fun setResult(value: String) {
        picUrl = value
    }

    companion object {}
}

/**
 * No-op function objects, usable wherever a () -> Unit callback with nothing to do is required.
 */
object EmptyActionB: () -> Unit{
    override operator fun invoke(){

    }
}
object EmptyActionC: () -> Unit{
    override operator fun invoke(){

    }
}
object EmptyActionR: () -> Unit{
    override operator fun invoke(){

    }
}
object EmptyActionD: () -> Unit{
    override operator fun invoke(){

    }
}
object EmptyActionZ: () -> Unit{
    override operator fun invoke(){

    }
}
object EmptyActionXA: () -> Unit{
    override operator fun invoke(){

    }
}
object EmptyActionYA: () -> Unit{
    override operator fun invoke(){

    }
}

/**
 * Delete callback that uploads the file in imageRef once the old copy is gone; the Ref box is read
 * when the delete ends, and a failed delete is only logged and never calls onDone.
 */
class ReuploadAfterDelete(private val imageRef: Ref.ObjectRef<File?>,private val fragment:PasterEditFragment2,private val onDone: () -> Unit):UpdateListener(){
    override fun done(e: BmobException?) {
        if (e==null){
            val bmobFile=BmobFile(imageRef.element)
            bmobFile.uploadblock(object : UploadFileListener() {
                override fun done(e: BmobException?) {
                    if (e==null){
                        // The position is read when the upload finishes, not when it starts. The
                        // item is written into both pictures and the adapter's pics so the two
                        // lists stay in step.
                        val item = fragment.pictures[fragment.curPicPosition]
                        item.notePicUrl = fragment.picUrl
                        item.localUrl=bmobFile.fileUrl
                        fragment.pictures[fragment.curPicPosition] = item
                        fragment.pictureAdapter!!.pics[fragment.curPicPosition] = item
                        fragment.pictureAdapter!!.notifyItemChanged(fragment.curPicPosition)
                        Toast.makeText(fragment.requireContext(),"添加成功~", Toast.LENGTH_LONG).show()
                        this@ReuploadAfterDelete.onDone()
                    }else{
                        Toast.makeText(fragment.requireContext(),"上传失败，请稍候再试~", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onProgress(value: Int?) {
                }

            })
            Log.i("AARF","DDD::文件删除成功::")
        }else{
            Log.i("AARF","DDD::文件删除失败："+e.errorCode+","+ e.message)
        }
    }

}
/**
 * Runs after a picked image is uploaded: the upload url is scanned, a refused image is deleted,
 * and a passed image is counted for persons, then added to the front of the list and shown.
 */
class UploadCallback(
    private val fragment: PasterEditFragment2,
    private val bmobFile: BmobFile,
    private val imageFile: File
) : UploadFileListener() {
    override fun done(e: BmobException?) {
        if (e == null) {
            Log.i(
                "DDSSC",
                "DDD::notePicBeans:file:message:0000000=getFileUrl:" + bmobFile.fileUrl + ":"
            )
            val req = ScanImageCheckReq()
            req.url = bmobFile.fileUrl
            // All four scan results must equal "pass"; any other value refuses the picture and
            // closes the loading dialog.
            AppConfig.checkScanImage(fragment.requireContext(), req) { info ->
                if (info.porn!="pass" || info.terrorism!="pass" ||info.live!="pass" || info.logo!="pass"){
                    getLoadingDialogOf(fragment).dismiss()
                    Toast.makeText(fragment.requireContext(),
                        "您上传的图片存在违规内容，请更换图片噢~",
                        Toast.LENGTH_LONG).show()
                    // A refused picture is not kept: its stored copy goes as after a passed check.
                    bmobFile.delete(object : UpdateListener() {
                        override fun done(e: BmobException?) {}
                    })
                }else{
                    val req = PersionNumReq()

                    // Two base64 forms of the local file: the one built with true goes to the
                    // person count, the one built with false becomes resultText and the new item's
                    // notePicUrl.
                    req.baseUrl= getFileContentAsBase64(imageFile.absolutePath, true)

                    fragment.resultText = getFileContentAsBase64(imageFile.absolutePath, false)

                    AppConfig.queryPersonNumber(fragment.requireContext(),
                        req){
                        val newPicture = NotePicBean()
                        val storedCopy = BmobFile()
                        storedCopy.url = bmobFile.fileUrl
                        // The cloud copy only served the scan and is deleted whatever the count
                        // says; the loading dialog closes when that delete ends.
                        storedCopy.delete(object : UpdateListener() {
                            override fun done(e: BmobException?) {
                                getLoadingDialogOf(fragment).dismiss()
                                if (e==null){
                                    Log.i("AARF","DDD::文件删除成功::")
                                }else{
                                    Log.i("AARF","DDD::文件删除失败："+e.errorCode+","+ e.message)
                                }
                            }
                        })
                        // Zero persons gives 0; one person gives 1 only when the human check reads
                        // "正常人体", else 0; any other count, such as 3, gives 2.
                        when(it.person_num){
                            0->{
                                fragment.picType=0
                            }
                            1->{
                                if (it.person_info[0].attributes.is_human.name=="正常人体"){
                                    fragment.picType=1
                                }else{
                                    fragment.picType=0
                                }
                            }
                            else->{
                                fragment.picType=2
                            }
                        }
                        newPicture.setNotePicType(fragment.picType)
                        newPicture.setNotePicUrl(fragment.resultText)
                        newPicture.setSelected(false)
                        // Inserting at index 0 keeps the placeholder last; every item is then
                        // deselected and the new first item selected.
                        fragment.pictures.add(0, newPicture)
                        for (pic in fragment.pictures) {
                            pic.setSelected(false)
                            fragment.pictures[fragment.pictures.indexOf(pic)] = pic
                        }
                        fragment.pictures[0].setSelected(true)
                        fragment.pictures[fragment.pictures.indexOf( fragment.pictures[0])] =
                            fragment.pictures[0]
                        fragment.pictureAdapter!!.setPics(fragment.pictures)
                        // The span count equals the list size, so every item fits in one row: two
                        // pictures and the placeholder make 3 columns.
                        val gridLayoutManager = GridLayoutManager(fragment.requireContext(),
                            fragment.pictures.size
                        )
                        fragment.binding!!.recyclerList.setLayoutManager(gridLayoutManager)
                        fragment.binding!!.recyclerList.setAdapter(fragment.pictureAdapter)
                        Log.i("DDSSC",
                            "DDD::notePicBeans:::" + AppUtils.gson.toJson(fragment.pictures) + ":"
                        )
                        fragment.binding!!.delParentView.visibility=View.VISIBLE
                        // The new picture becomes the displayed one and the current position, so
                        // the next adjustment applies to it.
                        fragment.setResult(fragment.resultText)
                        fragment.binding!!.coverImage.setImageBitmap(BitmapDecoder.decode(fragment.picUrl))
                        fragment.curPicPosition = 0
                        // a picture without a person gets the fifth label selected
                        if (fragment.picType == 0) {
                            fragment.adjustmentType = 4
                            fragment.binding!!.labelText7.setTextColor(Color.parseColor("#FF4F00"))
                            fragment.binding!!.labelText7.setBackgroundResource(2131230869)
                            fragment.binding!!.labelText8.setTextColor(Color.parseColor("#FF4F00"))
                            fragment.binding!!.labelText8.setBackgroundResource(2131230869)
                            fragment.binding!!.labelText5.setTextColor(Color.parseColor("#FF4F00"))
                            fragment.binding!!.labelText5.setBackgroundResource(2131230869)
                            fragment.binding!!.labelText9.setTextColor(Color.parseColor("#FF4F00"))
                            fragment.binding!!.labelText9.setBackgroundResource(2131230869)
                            fragment.binding!!.labelText6.setTextColor(Color.parseColor("#ffffff"))
                            fragment.binding!!.labelText6.setBackgroundResource(2131230868)
                            refreshLabelViews(fragment)
                            fragment.binding!!.adjustParentView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } else {
            // Upload failure closes the dialog and shows the toast 10 ms later.
            getLoadingDialogOf(fragment).dismiss()
            fragment.binding!!.labelText7.postDelayed({
                Toast.makeText(
                    fragment.requireContext(),
                    "上传失败，请稍候再试~",
                    Toast.LENGTH_LONG
                ).show()
            }, 10)

            Log.i("DDSSC", "DDD::notePicBeans:file:message:0000000:" + e.errorCode + "::::" + e.message + ":")
        }
    }

    override fun onProgress(value: Int?) {
    }
}

/**
 * TypeToken subclasses that keep the generic list types at run time for Gson.
 */
class NotePicFilterToken :TypeToken<ArrayList<NotePicFilterBean?>?>()
class NotePicFaceLipColorToken :TypeToken<ArrayList<NotePicFaceLipColorBean?>?>()

/** The fragment's loading dialog, closed by the upload callbacks. */
fun getLoadingDialogOf(fragment: PasterEditFragment2): MessageDialog = fragment.waitingDialog

/** Shows the filter list under the selected filter label. */
fun refreshLabelViews(fragment: PasterEditFragment2) {
    // Loads the filter list, which resets the seek bar to 50, and shows the second list.
    fragment.loadFilters()
    fragment.binding!!.secondRecycler.visibility = View.VISIBLE
}
