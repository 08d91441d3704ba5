/*
 * Shows and edits the memo notes saved for a date picked on a calendar, and can export the note
 * area as a PNG image. Selecting a day loads that day's memos from NoteMemoDao into a one-row
 * grid, and tapping one runs bindMemo, which fills the title, text, stickers and tiled backgrounds
 * and switches between a picture pager mode and a text mode. The expand button toggles between
 * those two layouts, and delete removes the selected memo, posts a MemoEvent and resets the editor
 * through clearEditor. Sharing checks the write-storage permission, may request it through
 * RxPermissions, then opens a document picker whose result reaches captureAndSaveImage after a
 * progress dialog and short delays. Much of the code shows and hides the same views in
 * noteAboveLayout, finding sticker views by the id R.id.imageView, so the look of the screen
 * depends on the order in which these handlers run.
 */
package app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.DocumentsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import base.BaseFragment

import com.google.gson.reflect.TypeToken
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.KNoteMemo
import com.symevik.youbeier.bean.NotePicBean
import com.symevik.youbeier.ui.activitys.MainActivity
import com.symevik.youbeier.ui.activitys.NoteDateActivity

import app.common.AppConfig
import app.common.AppSettings
import app.ui.dialog.MessageDialog
import app.util.AppUtils
import app.util.BitmapDecoder
import app.storage.NoteMemoDao
import app.adapter.MemoListAdapter

import event.MemoEvent

import databinding.FragmentNoteEditBinding

import app.banner.PageIndicator
import app.banner.PageSelectorHelper
import app.banner.PageTransformer

import app.model.PasterItem

import org.greenrobot.eventbus.EventBus

import paster.dialog.ConfirmDialog
import paster.dialog.StoragePermissionDialog

import presenter.ActivityPresenter

import java.lang.reflect.Type
import java.util.ArrayList

/**
 * Listens to the calendar itself for date selection, year changes and month changes; initViews
 * registers it for all three.
 */
class NoteEditFragment : BaseFragment<ActivityPresenter, Any>(), CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

    /**
     * Set only in onCreateView, and every method below dereferences it with !!, so none of them
     * may run before the view is inflated.
     */
    var binding:FragmentNoteEditBinding ? = null
        private set

    /** 手帐列表适配器 */
    private var adapter: MemoListAdapter ? = null

    /** 当前年份 */
    private var curYear = 0

    /** 是否为图片轮播页主题样式 */
    private var hasPicPager = false

    /** 是否展开笔记主题区域 */
    private var expanded = false

    /** 图片页数据源 */
    private var contPics:String = ""

    /**
     * Built on first use, so it needs the fragment to be attached to an activity by then; it is
     * first touched in requestStoragePermission.
     */
    private val permissionHelper by lazy {
        RxPermissions(requireActivity())
    }

    /**
     * Shows the storage permission explanation while the system permission request is pending;
     * showStorageRationale fills and opens it and onPermissionResult closes it.
     */
    private val loadingDialog by lazy {
        StoragePermissionDialog(requireContext())
    }

    /**
     * Kept as a single instance so that onPermissionResult can pass the same Runnable to
     * removeCallbacks and cancel it before it runs.
     */
    private val showRationale = Runnable { showStorageRationale() }

    /**
     * One dialog instance serves every confirmation here (delete memo, delete sticker, share,
     * permission, expired backup); each caller runs setup again with its own texts and action
     * before show.
     */
    private val confirmDialog by lazy {
        ConfirmDialog(requireContext())
    }

    /**
     * Blocking "please wait" dialog shown by onActivityResult and dismissed by
     * handleCreateDocumentResult.
     */
    private val progressDialog by lazy {
        MessageDialog(requireContext())
    }

    /**  日历事件监听 */
    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    /**  选择日期事件监听 */
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {

        // The header shows the chosen day as month and day, its year and its lunar text; this runs
        // on every selection, whether or not it came from a click.
        binding!!.todayText.visibility = View.VISIBLE
        binding!!.yearText.visibility = View.VISIBLE
        binding!!.dateText.text = calendar.month.toString() + "月" + calendar.day.toString() + "日"
        binding!!.yearText.text = calendar.year.toString()
        binding!!.todayText.text = calendar.lunar
        curYear = calendar.year

        // Month and day are padded to two digits so the query string has a fixed form, e.g. month
        // 3 and day 7 become "03" and "07", joined as year-03-07.
        val month = if(calendar.month<10){
            "0" + calendar.month
        }else{
            calendar.month.toString()
        }

        val day = if(calendar.day<10){
            "0" + calendar.day
        }else{
            calendar.day.toString()
        }
        val dateStr = calendar.year.toString() + "-" + month + "-" + day

        // 筛选当前选中日期手帐列表
        val memoDao = NoteMemoDao(requireContext())
        // The memos are looked up by this exact dashed string, so it must match the form in which
        // NoteMemoDao stores the date.
        val memoList = memoDao.queryByDate(dateStr)
        // The day's memos replace the old rows and the selection. A day without memos shows the
        // empty view and returns early; the editor keeps
        // showing whatever was there before.
        adapter!!.memos = memoList
        selectedPosition = -1
        binding!!.emptyMemoView.visibility = if(memoList.size<=0) View.VISIBLE else View.GONE
        if(memoList.size<=0)return
        // The span count equals the number of memos, so all of them sit side by side in one row;
        // the early return above keeps the span count at least 1, which GridLayoutManager
        // requires.
        val layoutManager = GridLayoutManager(requireContext(), memoList.size)
        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.adapter = adapter

        // 列表事件处理
        adapter!!.setOnItemClickListener { view, position ->
            when(view.id){
                // Only taps on the memo item layout are handled; taps on any other child view id
                // are ignored.
                R.id.item_memo_layout ->{
                    val currentTimeMillis = System.currentTimeMillis()
                    val memo = adapter!!.memos[position]
                    val contPicJsonList: String = memo.contPics
                    // The memo's picture list is stored as JSON; if parsing fails the exception is
                    // swallowed and the list stays empty, which counts as having no remote images.
                    val listType: Type = object : TypeToken<ArrayList<NotePicBean?>?>() {}.type
                    var result: ArrayList<NotePicBean> = ArrayList<NotePicBean>()
                    try {
                        result = AppUtils.getGson().fromJson(contPicJsonList, listType)
                    } catch (e: Exception) {
                    }
                    // A picture whose localUrl begins with "http" counts as remote; one such
                    // picture is enough to bring in the backup expiry check below.
                    var hasRemoteImage = false
                    result.forEach {
                        if(it.localUrl.startsWith("http")){
                            hasRemoteImage = true
                        }
                    }
                    if(hasRemoteImage){
                        val etherExpire = AppSettings.noteRemoteBackup
                        // The range is 1 up to, but not including, the current time, so a stored
                        // value of 0 or any time still in the future lets the memo open, and any
                        // earlier positive time blocks it. On confirming, the dialog closes and
                        // the host activity is finished, which requires the host to be a
                        // NoteDateActivity.
                        if(etherExpire in 1..<currentTimeMillis){ // 已过期
                            confirmDialog.setup(requireActivity(), "备忘图片数据云备份服务","您当前云备份服务已过期，开启云备份将云服务缓存图片数据！是否开启云备份？","好的"){
                                confirmDialog.dismiss()
                                (requireActivity() as NoteDateActivity).finish()
                            }
                            confirmDialog.show()
                            return@setOnItemClickListener
                        }
                    }
                    // The position is recorded only for a memo that the editor shows, so delete
                    // targets the memo on screen.
                    selectedPosition = position
                    bindMemo(memo)
                }
            }
        }
    }

    /**  年份改变事件监听 */
    override fun onYearChange(year: Int) {
        // Only the year label follows year scrolling; curYear is changed only when a date is
        // selected.
        binding!!.yearText.setText(year.toString())
    }

    override fun onMonthChange(year: Int, month: Int) {

    }

    /**
     * Index into adapter.memos of the memo shown in the editor, or -1 when none is;
     * confirmDeleteMemo relies on -1 meaning nothing to delete.
     */
    private var selectedPosition:Int = -1
    /**
     * Loads one memo into the editor, replaces the stickers from the previous memo with this
     * memo's ones and picks the layout from contType.
     */
    private fun bindMemo(memo: KNoteMemo) {

        binding!!.titleEdit.setText(memo.memoTitle)
        binding!!.contentEdit.setText(memo.cont)
        binding!!.contentEdit.setTextColor(Color.parseColor(memo.contColor))
        // The counter shows the text length against 400, e.g. a 25-character text shows "25/400".
        binding!!.countText.text = (binding!!.contentEdit.text.toString().length).toString() + "/400"
        val listType: Type = object : TypeToken<ArrayList<PasterItem?>?>() {}.type
        var result: ArrayList<PasterItem> = ArrayList<PasterItem>()
        try {
            result = AppUtils.getGson().fromJson(memo.pasters, listType)
        } catch (e: Exception) {
        }
        // Removes the trailing sticker views left by the previously shown memo before this memo's
        // stickers are appended, so stickers from two memos never pile up.
        removeExtraPasterViews()
        result.forEach {
            // Stickers come from JSON in memo.pasters; entries without a pasterUrl are skipped,
            // and a parse failure leaves no stickers at all. Each created view gets a callback
            // that asks for confirmation and then removes a view from noteAboveLayout.
            if (it.pasterUrl != null) {
                val pasterSubView = AppConfig.createPasterView(requireContext(), it.pasterUrl!!, it){
                    confirmDialog.setup(requireActivity(), "删除贴纸", "是否删除当前贴纸？", "确定"){
                        confirmDialog.dismiss()
                        binding!!.noteAboveLayout.removeView(it)
                    }
                    confirmDialog.show()
                }
                // Sticker views are always appended at the end of noteAboveLayout, which
                // removeExtraPasterViews depends on when it strips children from the end.
                binding!!.noteAboveLayout.addView(pasterSubView)
            }
        }

        // contType 1 selects the picture pager mode, which starts collapsed with the text area,
        // counter, share button and stickers hidden; every other value selects the text mode,
        // which starts expanded.
        if (memo.contType == 1) {

            binding!!.pageCountText.visibility = View.VISIBLE
            binding!!.bannerViewPager.visibility = View.VISIBLE
            binding!!.expandButton.visibility = View.VISIBLE

            binding!!.contPasterView.visibility = View.GONE
            binding!!.contentEdit.visibility = View.GONE
            binding!!.countText.visibility = View.GONE
            binding!!.shareButton.visibility = View.GONE
            binding!!.expandButton.setText("展开")
            binding!!.contPasterView.visibility = View.GONE
            binding!!.contentEdit.visibility = View.GONE
            binding!!.countText.visibility = View.GONE
            expanded = false

            contPics = memo.contPics
            val listPicType: Type = object : TypeToken<ArrayList<NotePicBean?>?>() {}.type
            var pictures: ArrayList<NotePicBean> = ArrayList<NotePicBean>()
            try {
                pictures = AppUtils.getGson().fromJson(contPics, listPicType)
            } catch (e: Exception) {
            }
            // The empty hint is shown only when the picture list parsed to zero entries, which
            // includes malformed JSON.
            if(pictures.size>0){
                binding!!.emptyPasterHint.visibility = View.GONE
            }else{
                binding!!.emptyPasterHint.visibility = View.VISIBLE
            }
            hasPicPager = true
            binding!!.pageCountText.visibility = View.VISIBLE
            binding!!.bannerViewPager.visibility = View.VISIBLE
            binding!!.expandButton.visibility = View.VISIBLE

            binding!!.contPasterView.visibility = View.GONE
            binding!!.contentEdit.visibility = View.GONE
            binding!!.countText.visibility = View.GONE
            binding!!.shareButton.visibility = View.GONE


            // 隐藏贴纸视图
            val lastChildIndex = binding!!.noteAboveLayout.childCount - 1
            // lastChildIndex is -1 for an empty layout, which skips the loop.
            if (lastChildIndex >= 0){
                for (i in 0..lastChildIndex) {
                    val childView: View = binding!!.noteAboveLayout.getChildAt(i)
                    if (childView.id == R.id.imageView) {
                        childView.visibility = View.GONE
                    }
                }
            }

            // 配置图片轮播及点击、翻页监听
            binding!!.bannerViewPager.apply {
                // The pager is tied to the fragment's lifecycle, loops, does not autoplay and
                // cannot be swiped, so pages change only through the pager's own controls.
                attachLifecycle(lifecycle)
                setAutoPlay(false)
                setCanLoop(true)
                setOffscreenLimit(2)
                setInterval(50)
                setPageTransformer(PageTransformer())
                setScrollable(false)
                setIndicatorAdapter(PageIndicator())
            }
            // The counter starts at the first page, e.g. "1/3" for three pictures, and with no
            // pictures it reads "1/0".
            binding!!.pageCountText.setText("1/" + pictures.size)
            binding!!.bannerViewPager.setPageClickListener(object : PageSelectorHelper.OnPageClickListener {
                override fun onPageClick(position: Int) {
                    (requireActivity() as NoteDateActivity).showLocalImage(pictures[position].localUrl)
                }
            }).addPageSelectedListener(object : PageSelectorHelper.OnPageSelectedListener {
                override fun onPageSelected(position: Int) {
                    // The modulo keeps the shown index within the picture count for whatever
                    // position the looping pager reports, e.g. with 3 pictures position 4 gives
                    // index 1 and the text "2/3".
                    val index = position % pictures.size
                    binding!!.pageCountText.setText((index+1).toString() + "/" +pictures.size)
                }
            }).submitData(pictures)
        }else{
            // Text mode: the picture widgets are hidden, and the text area, counter, share button
            // and stickers are shown.
            binding!!.emptyPasterHint.visibility = View.GONE
            binding!!.pageCountText.visibility = View.GONE
            binding!!.bannerViewPager.visibility = View.GONE
            binding!!.expandButton.visibility = View.GONE

            binding!!.contPasterView.visibility = View.VISIBLE
            binding!!.contentEdit.visibility = View.VISIBLE
            binding!!.countText.visibility = View.VISIBLE
            binding!!.shareButton.visibility = View.VISIBLE
            expanded = true
            binding!!.expandButton.setText("收起")
            binding!!.contPasterView.visibility = View.VISIBLE
            binding!!.contentEdit.visibility = View.VISIBLE
            binding!!.countText.visibility = View.VISIBLE

            // 显示贴纸视图
            val lastChildIndex = binding!!.noteAboveLayout.childCount - 1
            if (lastChildIndex >= 0){
                for (i in 0..lastChildIndex) {
                    val childView: View = binding!!.noteAboveLayout.getChildAt(i)
                    if (childView.id == R.id.imageView) {
                        childView.visibility = View.VISIBLE
                    }
                }
            }

            binding!!.pageCountText.visibility = View.GONE
            binding!!.bannerViewPager.visibility = View.GONE
            binding!!.expandButton.visibility = View.GONE

            binding!!.contPasterView.visibility = View.VISIBLE
            binding!!.contentEdit.visibility = View.VISIBLE
            binding!!.countText.visibility = View.VISIBLE
            binding!!.shareButton.visibility = View.VISIBLE
            hasPicPager = false

        }
        // Both backgrounds load on every call, whichever mode was chosen, and each bitmap is tiled
        // in both directions over its view.
        AppConfig.loadPasterBitmap(requireActivity(), memo.pasterContUrl){
            val contDrawable: BitmapDrawable = BitmapDrawable(this@NoteEditFragment.getResources(), it)
            contDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            binding!!.contPasterView.background = contDrawable
        }
        AppConfig.loadPasterBitmap(requireActivity(), memo.pasterThemeUrl){
            val themeDrawable: BitmapDrawable = BitmapDrawable(this@NoteEditFragment.getResources(), it)
            themeDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            binding!!.themePasterView.background = themeDrawable
        }

    }

    /**
     * 处理截图保存到指定位置
     */
    private fun saveScreenshot(uri: Uri) {

        // The capture runs 200 ms later on the share button's message queue instead of right away.
        binding!!.shareButton.postDelayed({
            captureAndSaveImage(uri)
        }, 200)
    }

    /**
     * Redraws noteAboveLayout into a white-backed bitmap, scales it to 90 %, writes it as PNG to
     * the picked document URI and asks the media scanner to index it.
     */
    private fun captureAndSaveImage(uri: Uri) {

        try {

            // 生成截图
            binding!!.countText.visibility = View.GONE
            // Before drawing, the counter is hidden, both edit fields are made non-focusable, and
            // each sticker loses its delete label, corner radius and frame background so these do
            // not show in the image.
            binding!!.contentEdit.isFocusableInTouchMode = false
            binding!!.contentEdit.isFocusable = false
            binding!!.titleEdit.isFocusableInTouchMode = false
            binding!!.titleEdit.isFocusable = false
            // -------------------------------
            // 隐藏贴纸的编辑装饰
            val lastChildIndex = binding!!.noteAboveLayout.childCount - 1
            if (lastChildIndex >= 0){
                for (i in 0..lastChildIndex) {
                    val childView: View = binding!!.noteAboveLayout.getChildAt(i)
                    if (childView.id == R.id.imageView) {
                        val closeText = childView.findViewById<TextView>(R.id.pasterDelete)
                        val pasterCard = childView.findViewById<CardView>(R.id.pasterCard)
                        val pasterFrame = childView.findViewById<FrameLayout>(R.id.pasterFrame)

                        closeText.visibility = View.GONE
                        pasterCard.radius = 0F
                        pasterFrame.setBackgroundColor(Color.parseColor("#00000000"))
                    }
                }
            }
            // -------------------------------

            val matrix = Matrix() // 设置缩放比例为 0.9 (90%)
            // The 0.9 scale on both axes makes the saved image smaller than the screen, e.g. a
            // 1000 by 1500 pixel layout is saved as 900 by 1350.
            matrix.postScale(0.9f, 0.9f) // 应用变换

            // 创建大小相同的空白页面
            val width: Int = binding!!.noteAboveLayout.width
            // The full-size bitmap matches the layout's current width and height and is filled
            // with white first, so transparent parts of the layout come out white instead of
            // transparent.
            val bitmap = Bitmap.createBitmap(
                binding!!.noteAboveLayout.width,
                binding!!.noteAboveLayout.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap) // 填充白色背景
            canvas.drawColor(Color.WHITE)
            binding!!.noteAboveLayout.draw(canvas)
            // This copy applies the scale matrix without filtering; it is the only bitmap written
            // out.
            val compressed = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                width,
                binding!!.noteAboveLayout.height,
                matrix,
                false
            ) // 最后一个参数为是否过滤
            // 保存到指定位置
            val outputStream = requireContext().contentResolver.openOutputStream(uri)
            // openOutputStream may return null; compress, flush and close all use that stream.
            try {
                compressed.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream!!.flush()

                // 通知相册更新
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                // The scan broadcast carries the document URI itself, and the
                // MediaScannerConnection call below passes the same URI as a path string.
                intent.data = uri
                requireContext().sendBroadcast(intent)

                // 恢复画面
                // -------------------------------
                binding!!.countText.visibility = View.VISIBLE
                // Focus and the sticker decorations are restored only in this success path, after
                // the file has been written.
                binding!!.contentEdit.isFocusableInTouchMode = true
                binding!!.contentEdit.isFocusable = true
                binding!!.titleEdit.isFocusableInTouchMode = true
                binding!!.titleEdit.isFocusable = true
                // 恢复贴纸的编辑装饰
                val lastChildIndex = binding!!.noteAboveLayout.childCount - 1
                if (lastChildIndex >= 0){
                    for (i in 0..lastChildIndex) {
                        val childView: View = binding!!.noteAboveLayout.getChildAt(i)
                        if (childView.id == R.id.imageView) {
                            val closeText = childView.findViewById<TextView>(R.id.pasterDelete)
                            val pasterCard = childView.findViewById<CardView>(R.id.pasterCard)
                            val pasterFrame = childView.findViewById<FrameLayout>(R.id.pasterFrame)

                            closeText.visibility = View.VISIBLE
                            // The sticker corner radius comes from R.dimen.paster_radius converted
                            // to pixels, and the frame gets its shape_paster_border drawable back.
                            pasterCard.radius = requireContext().resources.getDimensionPixelSize(R.dimen.paster_radius) * 1.0f
                            pasterFrame.setBackgroundResource(R.drawable.shape_paster_border)
                        }
                    }
                }
                // -------------------------------


                // 媒体扫描器更新相册
                val paths = arrayOf(uri.toString())
                MediaScannerConnection.scanFile(requireContext(), paths, null, null)
                Toast.makeText(requireContext(), "已保存到相册，可以分享给好友呀~", Toast.LENGTH_LONG).show()
            } finally {
                // Both bitmaps are recycled and the stream is closed whether or not the write
                // succeeded.
                bitmap.recycle()
                compressed.recycle()
                outputStream!!.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure the document made by the picker is deleted so no empty or partial
            // file is left; an error while deleting is ignored through runCatching.
            runCatching { DocumentsContract.deleteDocument(requireContext().contentResolver, uri) }
            Toast.makeText(requireContext(), "保存失败，请稍候再试~", Toast.LENGTH_LONG).show()
        }
    }

    protected fun initExtras() {

    }

    protected fun initViews() {
        // The adapter must exist before the first calendar selection, since onCalendarSelect
        // dereferences it with !!.
        adapter = MemoListAdapter(requireContext())
        binding!!.backButton.setOnClickListener(this@NoteEditFragment::onBackClicked)
        binding!!.calendarView.setOnCalendarSelectListener(this)
        binding!!.calendarView.setOnYearChangeListener(this)
        binding!!.calendarView.setOnMonthChangeListener(this)
        binding!!.yearText.setText(binding!!.calendarView.curYear.toString() + "")
        // Until a date is picked the header shows the calendar's current year, month and day, with
        // today's label in place of the lunar text.
        curYear = binding!!.calendarView.curYear
        binding!!.dateText.setText(binding!!.calendarView.curMonth.toString() + "月" + binding!!.calendarView.curDay.toString() + "日")
        binding!!.todayText.setText("今日")
        binding!!.dayText.setText(binding!!.calendarView.curDay.toString())
    }

    override fun loadData() {

    }

    protected fun initClickListeners() {
        // Delete, expand and share handlers are attached here; the back button is attached in
        // initViews.
        binding!!.deleteButton.setOnClickListener(this@NoteEditFragment::onDeleteClicked)
        binding!!.expandButton.setOnClickListener(this@NoteEditFragment::onExpandClicked)
        binding!!.shareButton.setOnClickListener(this@NoteEditFragment::onShareClicked)
    }

    /**
     * 清空编辑内容
     */
    private fun clearEditor(){
        // 删除所有笔记贴纸
        removeExtraPasterViews()
        // Clearing the content text also resets the counter to "0/400".
        binding!!.titleEdit.setText("")
        binding!!.contentEdit.setText("")
        binding!!.countText.setText("0/400")
        val lastChildIndex = binding!!.noteAboveLayout.childCount - 1
        if (lastChildIndex >= 0){
            for (i in 0..lastChildIndex) {
                val childView: View = binding!!.noteAboveLayout.getChildAt(i)
                if (childView.id == R.id.imageView) {
                    childView.visibility = View.VISIBLE
                }
            }
        }
        // The pager is given an empty list so bannerViewPager.getPageCount reports 0, which
        // clearCountIfEmpty and updateCountOrEmptyHint check later.
        binding!!.bannerViewPager.resetData(ArrayList<NotePicBean>())
        binding!!.emptyPasterHint.visibility = View.VISIBLE
        binding!!.pageCountText.setText("")
        binding!!.pageCountText.visibility = View.GONE
        binding!!.bannerViewPager.visibility = View.GONE
        binding!!.expandButton.visibility = View.GONE

        binding!!.contPasterView.visibility = View.VISIBLE
        binding!!.contentEdit.visibility = View.VISIBLE
        binding!!.countText.visibility = View.VISIBLE
        binding!!.shareButton.visibility = View.VISIBLE
        hasPicPager = false
        // These two asset names are the default backgrounds for an empty editor; bindMemo uses the
        // memo's own names in their place.
        val contAsset = "paster_custom_cont_one"
        AppConfig.loadPasterBitmap(requireActivity(), contAsset){
            val contDrawable: BitmapDrawable = BitmapDrawable(this@NoteEditFragment.getResources(), it)
            contDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            binding!!.contPasterView.background = contDrawable
        }
        val themeAsset = "paster_custom_theme_aone"
        AppConfig.loadPasterBitmap(requireActivity(), themeAsset){
            val themeDrawable: BitmapDrawable = BitmapDrawable(this@NoteEditFragment.getResources(), it)
            themeDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            binding!!.themePasterView.background = themeDrawable
        }


    }

    private fun onBackClicked(view: View){
        // The back button only scrolls the calendar back to the current date; it does not leave
        // the screen or change the selection.
        binding!!.calendarView.scrollToCurrent()
    }

    private fun onDeleteClicked(view: View) {
        // The delete action runs only after confirmation, and the dialog is closed by
        // confirmDeleteMemo.
        confirmDialog.setup(requireActivity(), "删除内容", "是否删除当前内容？", "确定"){
            confirmDeleteMemo()
        }
        confirmDialog.show()
    }

    /**
     * 删除手帐
     */
    private fun confirmDeleteMemo() {
        // With no memo selected a toast is shown and the confirmation dialog stays open.
        if (selectedPosition == -1) {
            Toast.makeText(requireContext(), "当前还没有选择手帐内容呢~", Toast.LENGTH_LONG).show()
            return
        }
        confirmDialog.dismiss()
        val memoDao = NoteMemoDao(requireContext())
        // The memo is deleted from storage first and then from the adapter list at the same index,
        // so selectedPosition must still refer to the memo shown.
        memoDao.delete(adapter!!.memos[selectedPosition])
        adapter!!.memos.removeAt(selectedPosition)
        selectedPosition = -1
        val memos = adapter!!.memos
        // The shortened list is assigned back through the adapter's memos property after the
        // removal.
        adapter!!.memos = memos
        // Other subscribers are told of the change through EventBus with a MemoEvent built from 0.
        EventBus.getDefault().post(MemoEvent(0))
        clearEditor()
        // The empty view is shown again only when the last memo of the day was deleted.
        if (adapter!!.memos.size == 0) {
            binding!!.emptyMemoView.visibility = View.VISIBLE
        } else {
            binding!!.emptyMemoView.visibility = View.GONE
        }
    }

    /**
     * Switches between the collapsed state, with the text area and stickers hidden and the page
     * counter shown, and the expanded state, which does the reverse; the expanded flag decides
     * which runs.
     */
    private fun onExpandClicked(view: View) {

        if (expanded) {
            val lastChildIndex = binding!!.noteAboveLayout.childCount - 1
            if (lastChildIndex >= 0){
                for (i in 0..lastChildIndex) {
                    val childView: View = binding!!.noteAboveLayout.getChildAt(i)
                    if (childView.id == R.id.imageView) {
                        childView.visibility = View.GONE
                    }
                }
            }
            // The pager check runs 10 ms later, after the visibility changes above have been
            // applied.
            binding!!.pageCountText.postDelayed({ updateCountOrEmptyHint() }, 10L)
            binding!!.pageCountText.visibility = View.VISIBLE
            binding!!.expandButton.setText("展开")
            binding!!.contPasterView.visibility = View.GONE
            binding!!.contentEdit.visibility = View.GONE
            binding!!.countText.visibility = View.GONE
            expanded = false
        } else {
            // Expanding hides the empty hint and page counter and shows the text area, counter and
            // stickers again; the share button is not touched here.
            expanded = true
            binding!!.expandButton.setText("收起")
            binding!!.emptyPasterHint.visibility = View.GONE
            binding!!.pageCountText.visibility = View.GONE
            binding!!.contPasterView.visibility = View.VISIBLE
            binding!!.contentEdit.visibility = View.VISIBLE
            binding!!.countText.visibility = View.VISIBLE
            val lastChildIndex = binding!!.noteAboveLayout.childCount - 1
            if (lastChildIndex >= 0){
                for (i in 0..lastChildIndex) {
                    val childView: View = binding!!.noteAboveLayout.getChildAt(i)
                    if (childView.id == R.id.imageView) {
                        childView.visibility = View.VISIBLE
                    }
                }
            }
            // After 10 ms the counter text is cleared if the pager is empty, so collapsing later
            // does not show a stale "1/0".
            binding!!.pageCountText.postDelayed({ clearCountIfEmpty() }, 10L)
        }
    }

    private fun clearCountIfEmpty() {
        // Only the text is cleared; the counter's visibility is left as it is.
        if (binding!!.bannerViewPager.getPageCount() <= 0) {
            binding!!.pageCountText.setText("")
        }
    }

    private fun updateCountOrEmptyHint() {
        // With pages present, the hint is hidden and the counter text is kept; with none, the
        // counter is blanked and the hint shown.
        if (binding!!.bannerViewPager.getPageCount() > 0) {
            binding!!.emptyPasterHint.visibility = View.GONE
        } else {
            binding!!.pageCountText.setText("")
            binding!!.emptyPasterHint.visibility = View.VISIBLE
        }
    }

    private fun onShareClicked(view: View) {
        val title = binding!!.titleEdit.text.toString()
        val content = binding!!.contentEdit.text.toString()
        // Sharing needs both a title and a text; an empty title is reported first, and either
        // check stops before any permission check.
        if (title.isEmpty()) {
            Toast.makeText(requireContext(), "手帐标题不能为空~", Toast.LENGTH_LONG).show()
            return
        }
        if (content.isEmpty()) {
            Toast.makeText(requireContext(), "手帐内容不能为空~", Toast.LENGTH_LONG).show()
            return
        }

        // isWriteStorageGranted is set to whether write-storage permission is currently granted, and
        // that picks between the share dialog and the permission dialog.
        AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        // When already granted, the share confirmation leads straight to the document picker;
        // otherwise a dialog asks first and leads to the permission request.
        if (AppConfig.isWriteStorageGranted) {
            confirmDialog.setup(requireActivity(), "分享内容", "是否分享当前内容？", "确定"){
                launchCreateDocumentFromDialog()
            }
            confirmDialog.show()
        } else {
            confirmDialog.setup(requireActivity(), "设置分享权限", "该功能需要获取存储权限，是否允许？", "同意"){
                requestStoragePermission()
            }
            confirmDialog.show()
        }
    }

    private fun requestStoragePermission() {
        confirmDialog.dismiss()
        // The rationale dialog opens 20 ms after the request starts. onPermissionResult closes it.
        // An answer that comes sooner stops it from opening.
        binding!!.contentEdit.postDelayed(showRationale, 20L)
        // Both the write and read storage permissions are requested, and the subscriber gets one
        // boolean that is true only if all requested permissions were granted.
        permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted ->
            onPermissionResult(granted)
        }
    }

    private fun onPermissionResult(granted: Boolean) {
        // Cancels the rationale if it has not opened yet and closes it if it has; a denial ends
        // the flow with no message.
        binding!!.contentEdit.removeCallbacks(showRationale)
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        // After a grant, sharing still needs one more confirmation before the picker opens.
        if (granted) {
            confirmDialog.setup(requireActivity(), "分享内容", "是否分享当前内容？", "确定"){
                launchCreateDocument()
            }
            confirmDialog.show()
        }
    }

    private fun launchCreateDocument() {
        confirmDialog.dismiss()
        val currentTimeMillis = System.currentTimeMillis()
        // Opens the system document picker for a PNG, proposing the current time in milliseconds
        // plus ".png" as the file name; the chosen URI comes back in onActivityResult under
        // request code 20003.
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.setType("image/png")
        intent.putExtra(Intent.EXTRA_TITLE, currentTimeMillis.toString() + ".png")
        startActivityForResult(intent, 20003)
    }

    private fun showStorageRationale() {
        // The rationale dialog gets its title and explanation text each time it is shown.
        loadingDialog.setContent("存储权限说明",
            "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片保存(选择、或分享)。")
        loadingDialog.show()
    }

    /**
     * Does the same as launchCreateDocument, but is reached from the already-granted branch of
     * onShareClicked.
     */
    private fun launchCreateDocumentFromDialog() {
        confirmDialog.dismiss()
        val currentTimeMillis = System.currentTimeMillis()
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.setType("image/png")
        intent.putExtra(Intent.EXTRA_TITLE, currentTimeMillis.toString() + ".png")
        startActivityForResult(intent, 20003)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // The view is inflated without attaching it to the container, and binding must be set
        // before the init calls below, all of which dereference it.
        binding = FragmentNoteEditBinding.inflate(inflater, container, false)
        val rootView = binding!!.root

        // initViews runs before initClickListeners; either order would work, since neither depends
        // on the other.
        initExtras()
        initViews()
        initClickListeners()
        // The last step before returning the root view sets the status bar through BitmapDecoder
        // with the flag false.
        BitmapDecoder.setStatusBarDark(requireActivity(), false)

        return rootView
    }

    /**
     * 创建文件的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a picked document with RESULT_OK goes on; a cancelled picker or another request
        // code does nothing here.
        if (requestCode == 20003 && resultCode == Activity.RESULT_OK) {
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.setCancelable(false)
            progressDialog.setMessage("请稍候...")
            progressDialog.show()
            // A successful result must carry an Intent, since data is dereferenced with !!; the
            // handler runs 10 ms later, after the progress dialog has been shown.
            binding!!.contentEdit.postDelayed({ handleCreateDocumentResult(data!!) }, 10L)
        }
    }

    private fun handleCreateDocumentResult(intent: Intent) {
        // Without a URI in the result nothing is saved and the progress dialog is left open.
        val uri = intent.data ?: return
        saveScreenshot(uri)
        progressDialog.dismiss()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getPermissions(): Array<String> {
        return arrayOf("")
    }

    companion object {
    }

    // 递归移除末尾的贴纸视图
    fun removeExtraPasterViews(){
        val lastChild: View = binding!!.noteAboveLayout.getChildAt(binding!!.noteAboveLayout.childCount - 1)
        if (lastChild.id == R.id.imageView){
            binding!!.noteAboveLayout.removeView(lastChild)
            removeExtraPasterViews()
        }
    }
}
