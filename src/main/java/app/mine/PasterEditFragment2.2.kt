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
import common.NoteHelper
import common.NoteImporter
import app.common.WxPay
import databinding.PlayerPanelBinding
import paster.dialog.ConfirmDialog
import paster.dialog.LoginDialog
import dialog.PermissionTipDialog
import paster.dialog.PopupMenu
import event.AppLoginEvent
import event.AppNetEvent
import event.AppPayEvent
import event.NotePicsEvent
import n6.c_2
import n6.m_2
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

class PasterEditFragment2 : BaseFragment<ActivityPresenter, Any>() {

    var binding: PlayerPanelBinding? = null
        private set
    var pictureAdapter: NotePicAdapter? = null
        private set
    private var lipColorAdapter: FaceLipColorAdapter? = null
    private var filterAdapter: NotePicFilterAdapter? = null
    private var structureAdapter: FaceStructureAdapter? = null

    var curPicPosition = 0
    var adjustmentType = 0
    var isEditing = false
    var userAge = 0
    var pictures: ArrayList<NotePicBean> = ArrayList()
        private set
    private var lipColorList: ArrayList<NotePicFaceLipColorBean> = ArrayList()
    private var filterList: ArrayList<NotePicFilterBean> = ArrayList()
    private var structureList: ArrayList<NotePicFaceStructureBean> = ArrayList()
    private var faceModelReq: FaceModelReq = FaceModelReq()
    var picType = 1
    var resultText: String = ""
    // picture currently shown, replaced by the adjusted result
    var picUrl = ""
        private set
    private val requestCode: Int = 23001

    private val waitingDialog by lazy {
        MessageDialog(requireContext())
    }

    private val shareDialog by lazy {
        LoginDialog(requireContext())
    }

    private val permissionDialog by lazy {
        PermissionTipDialog(requireContext())
    }

    private val rxPermissions by lazy {
        RxPermissions(requireActivity())
    }

    private val confirmDialog by lazy {
        ConfirmDialog(requireContext())
    }

    private val cloudBackupCostDialog by lazy {
        PopupMenu.PopupMenuBuilder(requireContext())
            .setItems(arrayOf("消耗${ AppConfig.getShownCoinCost() }金币"))
            .setOnItemClickListener { popupMenu, position ->
                onCloudCostClick(popupMenu, position)
            }
            .create()
    }

    private val adjustCostDialog by lazy {
        PopupMenu.PopupMenuBuilder(requireContext())
            .setItems(arrayOf("消耗${ AppConfig.getShownCoinCost() }金币"))
            .setOnItemClickListener { popupMenu, position ->
                onAdjustCostClick(popupMenu, position)
            }
            .create()
    }

    private fun onCloudCostClick(popupMenu: PopupMenu, position: Int) {
        if (position == 0) {
            if (AppSettings.getCoinNum() < AppConfig.getCoinCost()) {
                Toast.makeText(requireContext(), "您当前金币不足噢，请在任务获取~", Toast.LENGTH_LONG).show()
                return
            }
            AppSettings.setCoinNum(AppSettings.getCoinNum() - AppConfig.getCoinCost())
            var times = AppSettings.getTxtAuditTokenEin()
            if (AppSettings.getTxtAuditTokenEin() == 0L) {
                times = System.currentTimeMillis()
            }
            // cloud backup stays open for 30 days
            AppSettings.setTxtAuditTokenEin(times + 1000 * 60 * 60 * 24 * 30L)
            showSaveOrRun(true) {}
            AppConfig.setVideoCoinNum(80)
            AppConfig.setCoinCost(800)
            AppSettings.setAppTestFlag(false)
            Toast.makeText(requireContext(), "备忘图片云备份已开启~", Toast.LENGTH_LONG).show()
            popupMenu.hide()
        } else if (position == 1) {
            popupMenu.hide()
            confirmDialog.confirm(requireActivity(), "年龄检测", "18~69岁是合规的年龄阶段，是否选择年龄日期？", "好的") {
                showAgeDatePicker("com.symevik.youbeier", 2013)
            }
            confirmDialog.show()
        }
    }

    private fun onAdjustCostClick(popupMenu: PopupMenu, position: Int) {
        if (position == 0) {
            if (AppSettings.getCoinNum() < AppConfig.getCoinCost()) {
                Toast.makeText(requireContext(), "您当前金币不足噢，请在任务获取~", Toast.LENGTH_LONG).show()
                return
            }
            AppSettings.setCoinNum(AppSettings.getCoinNum() - AppConfig.getCoinCost())
            showSaveOrRun(true) {}
            AppConfig.setVideoCoinNum(80)
            AppConfig.setCoinCost(800)
            AppSettings.setAppTestFlag(false)
            popupMenu.hide()
        } else if (position == 1) {
            popupMenu.hide()
            confirmDialog.confirm(requireActivity(), "年龄检测", "18~69岁是合规的年龄阶段，是否选择年龄日期？", "好的") {
                showAgeDatePicker("com.symevik.keepmemo", 2016)
            }
            confirmDialog.show()
        }
    }

    private fun showAgeDatePicker(authority: String, pickCode: Int) {
        confirmDialog.dismiss()
        FaceImageUtil.showDatePicker(requireContext()) { age: Int ->
            userAge = age
            if (userAge < 18) {
                Toast.makeText(requireContext(), "您选择的年龄不符，请重新选择时间~", Toast.LENGTH_LONG).show()
            } else {
                confirmDialog.confirm(requireActivity(), "图片年龄检测", "18~69岁是合规的年龄阶段，是否选择要检测的图片？", "好的") {
                    requestAgeCheckPicture(authority, pickCode)
                }
                confirmDialog.show()
            }
        }.setCurrentDate(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
    }

    private fun requestAgeCheckPicture(authority: String, pickCode: Int) {
        confirmDialog.dismiss()
        AppConfig.setNewUser(ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        if (AppConfig.isNewUser()) {
            openPicturePicker(authority, pickCode)
            return
        }
        binding!!.recyclerList.postDelayed({
            permissionDialog.setContent("存储权限说明", "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片保存(选择、或分享)。")
            permissionDialog.show()
        }, 20)
        rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted ->
            AppConfig.setNewUser(granted)
            if (permissionDialog.isShowing) {
                permissionDialog.dismiss()
            }
            if (granted) {
                openPicturePicker(authority, pickCode)
            }
        }
    }

    private fun openPicturePicker(authority: String, pickCode: Int) {
        com.symevik.localres.a_2.d(this).a(com.symevik.localres.b_2.h()).c(true).a(false).k(true)
            .b(q3.b_2(true, authority, "open")).e(o3.a_2()).g(1).h(true)
            .f(5).i { _, _ -> }.d(pickCode, "image")
    }

    protected fun initViews() {
        pictureAdapter = NotePicAdapter(requireContext())
        lipColorAdapter = FaceLipColorAdapter(requireContext())
        filterAdapter = NotePicFilterAdapter(requireContext())
        structureAdapter = FaceStructureAdapter(requireContext())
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
        binding!!.progressSeekBar.max = 100
        binding!!.progressSeekBar.progress = 50
        showProgressBubble(50)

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

    private fun requestBackupPermission() {
        confirmDialog.confirm(requireActivity(), "备份手帐权限", "该功能需要获取存储权限，是否允许？", "同意") {
            confirmDialog.dismiss()
            AppConfig.setNewUser(ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)

            binding!!.recyclerList.postDelayed({
                permissionDialog.setContent("存储权限说明", "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片保存(选择、或分享)。")
                permissionDialog.show()
            }, 20)

            rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { aBoolean ->
                AppConfig.setNewUser(aBoolean)
                if (permissionDialog.isShowing) {
                    permissionDialog.dismiss()
                }
                if (aBoolean) {
                    saveImage()
                }
            }
        }
        confirmDialog.show()
    }

    private fun saveImage() {
        confirmDialog.confirm(requireActivity(), "保存图片", "是否要保存当前图片？", "确定") {
            confirmDialog.dismiss()
            val localTimeMillis = System.currentTimeMillis()
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.setType("application/*")
            intent.putExtra(Intent.EXTRA_TITLE, localTimeMillis.toString() + ".png")
            startActivityForResult(intent, 20003)
        }
        confirmDialog.show()
    }

    @m_2
    fun appNetEvent(event: AppNetEvent) {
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

    @m_2
    fun appPayEvent(event: AppPayEvent) {
        if (event.type == 0) {
            var times = AppSettings.getTxtAuditTokenEin()
            if (AppSettings.getTxtAuditTokenEin() == 0L) {
                times = System.currentTimeMillis()
            }
            // cloud backup stays open for 30 days
            AppSettings.setTxtAuditTokenEin(times + 1000 * 60 * 60 * 24 * 30L)
            AppConfig.setVideoCoinNum(80)
            AppConfig.setCoinCost(800)
            showSaveOrRun(true) {}
            AppSettings.setAppTestFlag(false)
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
        if (pictures.size <= 1) {
            Toast.makeText(requireContext(), "还没有添加图片噢~", Toast.LENGTH_LONG).show()
            return
        }
        if (picUrl.isEmpty()) {
            Toast.makeText(requireContext(), "还没有添加图片噢~", Toast.LENGTH_LONG).show()
            return
        }
        val bitmap = Bitmap.createBitmap(binding!!.coverImage.width, binding!!.coverImage.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        binding!!.coverImage.draw(canvas)
        val matrix = Matrix()
        matrix.postScale(1.0f, 1.0f)
        val savedImage = Bitmap.createBitmap(bitmap, 0, 0, binding!!.coverImage.width, binding!!.coverImage.height, matrix, false)
        isEditing = false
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
        val stream = requireContext().contentResolver.openOutputStream(Uri.fromFile(picFile))
        try {
            savedImage.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream!!.flush()
            System.currentTimeMillis()
            if (isBackup) {
                val curAdjustmentPre = pictures[curPicPosition]
                if (curAdjustmentPre.localUrl.startsWith("http")) {
                    // replace the previous cloud copy
                    val oldFile = BmobFile()
                    oldFile.url = curAdjustmentPre.localUrl
                    oldFile.delete(object : UpdateListener() {
                        override fun done(e: BmobException?) {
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

    @m_2
    fun wxLoginEvent(event: AppLoginEvent) {
        if (event.type == 0) {
            AppConfig.showLoadingDialog("请稍等", requireContext())
            val wxPayBean = WxPay.WxPayBean(AppConfig.getAppUserNickname(), "备忘图片数据云备份", AppConfig.getCoinCost())
            AppConfig.requestWxPay(requireContext(), wxPayBean) {
                resultModel ->
                run {
                    WxPay.pay(requireContext(), resultModel)
                }
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        c_2.c().o(this)

        binding = PlayerPanelBinding.inflate(inflater,container,false)
        val root: FrameLayout = binding!!.root

        initData()
        initViews()

        bindListeners()

        return root
    }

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
        } else if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val mSelectList: ArrayList<String> = com.symevik.localres.a_2.f(data) as ArrayList<String>
            if (mSelectList.size > 0) {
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

                n4.e_2.j(requireContext()).j(mSelectList[0]).l(true).h(800)
                    .m(cacheDir).k(object : n4.f_2 {
                        override fun a(file: File?) {
                            Log.i("DDSSC", "DDD::notePicBeans:file===:0000000:${file}:")
                            if (file != null) {
                                Log.i("DDSSC", "DDD::notePicBeans:file@@@:0000000:${file.absolutePath}:")
                                val uploadFile = BmobFile(file)
                                uploadFile.uploadblock(object : UploadFileListener() {
                                    override fun done(e: BmobException?) {
                                        if (e == null) {
                                            // insert before the trailing "add" item
                                            val notePicBean = NotePicBean()
                                            notePicBean.notePicType = 1
                                            notePicBean.notePicUrl = uploadFile.fileUrl
                                            notePicBean.localUrl = ""
                                            notePicBean.isSelected = false
                                            pictures.add(pictures.size - 1, notePicBean)
                                            pictureAdapter!!.setPics(pictures)
                                        }
                                        waitingDialog.dismiss()
                                    }

                                    override fun onProgress(value: Int) {}
                                })
                            } else {
                                waitingDialog.dismiss()
                            }
                        }

                        override fun onError(e: Throwable?) {
                            waitingDialog.dismiss()
                        }

                        override fun onStart() {}
                    }).i()
            }
        } else if (requestCode == 2013 && resultCode == Activity.RESULT_OK) {
            val imagePath: ArrayList<String> = com.symevik.localres.a_2.f(data) as ArrayList<String>
            FaceImageUtil.compressImage(requireContext(), userAge, imagePath[0]) {
                AppConfig.showAgeCheckResult(requireContext())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        c_2.c().q(this)
    }

    override fun onResume() {
        super.onResume()

    }

    override val eventTags: Array<String>
        get() = arrayOf("")

    override fun onLoad() {
    }

    protected fun bindListeners() {
        binding!!.progressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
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

    private fun onConfirmClick(view: View) {
        if (pictures.size <= 1) {
            Toast.makeText(requireContext(), "还没有添加图片噢~", Toast.LENGTH_LONG).show()
            return
        }
        NoteHelper()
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
        for (bean in pictures) {
            bean.notePicUrl = ""
        }
        // drop the trailing "add" item
        pictures.removeAt(pictures.size - 1)
        val json = AppUtils.gson.toJson(pictures)
        c_2.c().k(NotePicsEvent(json))
        requireActivity().finish()
    }

    private fun onFinishTrialClick(view: View) {
        checkCloudBackupThen {}
    }

    /** Offers to keep the trial result in the cloud backup, then runs [callback]. */
    private fun checkCloudBackupThen(callback: () -> Unit) {
        val currentTimeMillis = System.currentTimeMillis()
        if (AppSettings.getTxtAuditTokenEin() > 0L) {
            if (currentTimeMillis <= AppSettings.getTxtAuditTokenEin()) {
                confirmDialog.confirmWithClose(requireActivity(), "云备份图片",
                    "完成当前试用云备份后加载到结果列表，否则当前调整的效果将被废弃！是否完成试用进行云备份？",
                    "同意", object : ConfirmDialog.OnConfirmListener {
                        override fun onConfirm() {
                            confirmDialog.dismiss()
                            adjustCostDialog.updateItems(arrayOf("消耗${ AppConfig.getShownCoinCost() }金币"))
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
                confirmDialog.confirmWithClose(requireActivity(), "完成试用效果",
                    "您当前没有开启云备份，开启云备份将云服务缓存图片数据！是否开启云备份？",
                    "同意", object : ConfirmDialog.OnConfirmListener {
                        override fun onConfirm() {
                            AppSettings.setBackupPromptTime(System.currentTimeMillis())
                            confirmDialog.dismiss()
                            cloudBackupCostDialog.updateItems(arrayOf("消耗${ AppConfig.getShownCoinCost() }金币"))
                            cloudBackupCostDialog.show()
                        }

                        override fun close() {
                            AppSettings.setBackupPromptTime(System.currentTimeMillis())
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

    private fun loadPicture(picBean: NotePicBean) {
        if (picBean.notePicUrl.isEmpty()) {
            // the "add" item: pick a new picture
            AppConfig.setNewUser(ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            if (AppConfig.isNewUser()) {
                openPicturePicker("com.symevik.youbeier", requestCode)
                return
            }
            confirmDialog.confirm(requireActivity(), "添加图片权限", "该功能需要获取存储权限，是否允许？", "同意") {
                confirmDialog.dismiss()
                AppConfig.setNewUser(ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                binding!!.recyclerList.postDelayed({
                    permissionDialog.setContent("存储权限说明", "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片保存(选择、或分享)。")
                    permissionDialog.show()
                }, 20)
                rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted ->
                    AppConfig.setNewUser(granted)
                    if (permissionDialog.isShowing) {
                        permissionDialog.dismiss()
                    }
                    if (granted) {
                        openPicturePicker("com.symevik.youbeier", requestCode)
                    }
                }
            }
            confirmDialog.show()
        } else {
            picUrl = picBean.notePicUrl
            binding!!.coverImage.setImageBitmap(BitmapDecoder.decode(picUrl))

            curPicPosition = 0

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

    private fun onSelectPictureClick(view: View) {
        if (pictures.size <= 1) {
            Toast.makeText(requireContext(), "还没有添加图片噢~", Toast.LENGTH_LONG).show()
            return
        }
        AppConfig.setNewUser(ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        if (AppConfig.isNewUser()) {
            saveImage()
            return
        }
        requestBackupPermission()
    }

    private fun onDeleteClick(view: View) {
        confirmDialog.confirm(requireActivity(), "删除图片", "是否删除当前？", "同意") {
            confirmDialog.dismiss()
            val notePicBean = pictureAdapter!!.getPics()[curPicPosition]
            val notePicBean2 = NotePicBean()
            notePicBean2.notePicType = picType
            notePicBean2.notePicUrl = notePicBean.notePicUrl
            notePicBean2.isSelected = false
            pictures.remove(notePicBean2)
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

    private fun onAdjustClick(view: View) {
        if (pictures.size <= 1) {
            Toast.makeText(requireContext(), "还没有添加图片噢~", Toast.LENGTH_LONG).show()
        } else {
            val pictureAdapter = pictureAdapter
            val notePicBean = pictureAdapter!!.getPics()[curPicPosition]
            // loading ...
            binding!!.frameContainer.visibility = View.VISIBLE

            when (adjustmentType) {
                0 -> {
                    // 美白 whitening
                    faceModelReq.faceLifting = 0L
                    faceModelReq.smoothing = 0L
                    faceModelReq.eyeEnlarging = 0L
                    faceModelReq.whitening = binding!!.progressSeekBar.progress * 1L
                    faceModelReq.url = pictureAdapter.getPics()[curPicPosition].notePicUrl
                    AppConfig.beautifyFace(requireContext(), faceModelReq) {
                        resultModel ->
                        run {
                            handleAdjustResult(resultModel)
                        }
                    }
                }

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

                2 -> {
                    // 口红 lip color alpha
                    faceModelReq.faceLipColorA = binding!!.progressSeekBar.progress * 1L
                    faceModelReq.url = pictureAdapter.getPics()[curPicPosition].notePicUrl
                    AppConfig.loadFaceStyle(requireContext(), faceModelReq) {
                        resultModel ->
                        run {
                            handleAdjustResult(resultModel)
                        }
                    }
                }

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

                4 -> {
                    // 滤镜 filter degree
                    faceModelReq.filterDegree = binding!!.progressSeekBar.progress * 1L
                    faceModelReq.url = pictureAdapter.getPics()[curPicPosition].notePicUrl
                    AppConfig.loadFaceLip(requireContext(), faceModelReq) {
                        resultModel ->
                        run {
                            handleAdjustResult(resultModel)
                        }
                    }
                }
            }
        }
    }

    private fun handleAdjustResult(resultModel: FaceModelReq) {
        val result1 = resultModel.result
        if (!result1.startsWith("/")) {
            binding!!.frameContainer.visibility = View.GONE
            Toast.makeText(requireContext(), "${resultModel.result}，请替换其他照片重试噢~", Toast.LENGTH_LONG).show()
        } else {
            isEditing = true
            setResult(resultModel.result)
            binding!!.coverImage.setImageBitmap(BitmapDecoder.decode(picUrl))
            val notePicBean1 = pictures[curPicPosition]
            notePicBean1.localUrl = ""
            pictures[curPicPosition] = notePicBean1
            pictureAdapter!!.getPics()[curPicPosition] = notePicBean1
            pictureAdapter!!.notifyItemChanged(curPicPosition)

            // hide the loading overlay after a delay
            binding!!.labelText7.postDelayed({
                binding!!.frameContainer.visibility = View.GONE
            }, 800 * 4)
        }
    }

    private fun loadFilters() {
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
            faceModelReq = FaceModelReq()
            faceModelReq.filterType = bean.imageFilterPosition * 1L
            faceModelReq.filterDegree = binding!!.progressSeekBar.progress * 1L
            faceModelReq.url = pictureAdapter!!.getPics()[curPicPosition].notePicUrl
        }
    }

    private fun onSaveTargetSelected(data: Intent?) {
        val fileUri = data!!.data ?: return
        saveImageToAlbum(fileUri)
        waitingDialog.dismiss()
    }

    private fun saveImageToAlbum(fileUri: Uri) {
        val fileOutputStream = requireContext().contentResolver.openOutputStream(fileUri)
        val drawingCache = BitmapDecoder.decode(picUrl).copy(Bitmap.Config.ARGB_8888, true)
        val matrix = Matrix()
        val scaleWidth = 1f
        val scaleHeight = 1f
        matrix.postScale(scaleWidth, scaleHeight)
        val savedImage =
            Bitmap.createBitmap(drawingCache, 0, 0, binding!!.coverImage.width, binding!!.coverImage.height, matrix, false)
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

    private fun importBackupFile(data: Intent?) {
        val fileUri = data!!.data!!
        val path = fileUri.path
        if (path != null && path != "null") {
            File(path)
            when (NoteImporter().importNotes(requireContext(), fileUri)) {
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

    fun setResult(value: String) {
        picUrl = value
    }

    companion object {}
}
