/*
 * Drives a note editor made of a title, a colored content text, a tiled theme background and a
 * tiled content background, stickers added as child views of noteAboveLayout, and a picture mode
 * in which bannerPager shows the note's pictures in place of the text. Saving reads those views
 * and fields into a KNoteMemo, with stickers and pictures stored as Gson JSON strings, inserts it
 * through NoteMemoDao and reloads the memo list; tapping a list item feeds a memo back in through
 * showNote. Import, export and share each open a system document picker, and onActivityResult
 * routes the request code either to ExcelTransfer or to a PNG render of noteAboveLayout. EventBus
 * events, subscribed from onCreateView until onDestroy, deliver new content backgrounds, picture
 * lists and refresh triggers. Every method reaches its views through binding!!, so none may run
 * before onCreateView has inflated the layout.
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
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2

import base.BaseFragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.KNoteMemo
import com.symevik.youbeier.bean.NotePicBean
import com.symevik.youbeier.bean.PasterBgCommon
import com.symevik.youbeier.bean.PasterChooseBean
import com.symevik.youbeier.bean.PasterThemeBean
import com.symevik.youbeier.ui.activitys.MainActivity
import com.symevik.youbeier.ui.activitys.NoteBGCommonActivity
import com.symevik.youbeier.ui.activitys.NoteDateActivity
import com.symevik.youbeier.ui.activitys.PictureAdjustmentActivity
import com.symevik.youbeier.widget.DelParentView

import app.util.AppUtils
import app.util.BitmapDecoder
import app.util.DateUtils
import app.common.AppConfig
import app.common.AppSettings
import app.common.ExcelTransfer
import app.ui.dialog.MessageDialog
import app.storage.NoteMemoDao
import app.adapter.MemoListAdapter
import databinding.FragmentNoteBinding
import paster.dialog.ConfirmDialog
import paster.dialog.LoginDialog
import paster.dialog.PasterBgDialog
import paster.dialog.PasterChooseDialog
import paster.dialog.PasterThemeDialog
import paster.dialog.StoragePermissionDialog

import app.banner.PageIndicator
import app.banner.PageSelectorHelper
import app.banner.PageTransformer

import app.model.PasterItem

import event.AppLoginEvent
import event.NotePicsEvent
import event.NotePicsRemoteEvent
import event.MemoEvent
import event.PasterEvent

import presenter.ActivityPresenter

import java.text.SimpleDateFormat
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Suppress(
    "ConvertToStringTemplate",
    "DEPRECATION",
    "UnusedPrivateMember",
    "ForbidSlowOperation",
)
class NoteEditFragment2 : BaseFragment<ActivityPresenter, Any>(){
    /**
     * Assigned only in onCreateView and never set back to null in this class; the nested helper
     * classes reach the views through this public getter.
     */
    var binding : FragmentNoteBinding?=null
        private set
    /**
     * pasterChooser holds the sticker picker (a PasterThemeDialog that pasterBtn fills with a
     * PasterChooseBean), and themeChooser holds the color, theme and background picker (a
     * PasterChooseDialog). Both are lazy because requireContext throws until the fragment is
     * attached, so each is first built inside a click handler or an event callback.
     */
    private val pasterChooser by lazy {
        PasterThemeDialog(requireContext())
    }
    private val themeChooser by lazy {
        PasterChooseDialog(requireContext())
    }
    /**
     * Rationale dialog shown while a storage permission request is pending; each request's
     * subscriber dismisses it if it is still showing.
     */
    private val permissionDialog by lazy {
        StoragePermissionDialog(requireContext())
    }
    /**
     * Blocking progress dialog. onActivityResult makes it non-cancelable and shows it, and
     * importNotes, exportNotes or saveNoteImage dismisses it.
     */
    private val progressDialog by lazy {
        MessageDialog(requireContext())
    }
    private val noteDialog by lazy {
        LoginDialog(requireContext())
    }
    /**
     * Created in initInputs before refreshNoteList, which dereferences it with !!; nothing else in
     * this class replaces it.
     */
    private var noteAdapter: MemoListAdapter?=null
    private val rxPermissions by lazy {
        RxPermissions(requireActivity())
    }

    /**
     * One dialog shared by every prompt in this class and by the nested classes through
     * getConfirmDialogFor. Each use calls setup with fresh texts and a confirm action just before
     * show, so whichever prompt was set up last decides what the confirm button does.
     */
    private val confirmDialog by lazy {
        ConfirmDialog(requireContext())
    }

    /**
     * Font color choices rebuilt by initFontColors. Index 0 is the editor's default color, and the
     * whole list is handed to themeChooser.
     */
    private val fontColors = ArrayList<PasterThemeBean>()
    /**
     * Key of the theme background bitmap. It is passed to AppConfig.loadPasterBitmap and saved
     * with the memo, and resetEditor restores this default.
     */
    var pasterThemeUrl = "paster_custom_theme_aone"
    /**
     * Key of the content background bitmap. resetEditor replaces this default with the first
     * stored background when one exists.
     */
    var pasterContUrl = "paster_custom_cont_one"
    /**
     * Hex color string for the content text. The saved memo carries it and showNote passes it back
     * to Color.parseColor, so it must stay in a form that method accepts, such as #RRGGBB.
     */
    var contColor = "#000000"
    /**
     * Weighted length of the content text as last computed by LimitTextWatcher; the watcher
     * reseeds, updates and tests it around each edit.
     */
    var contWeight: Int = 0
    /**
     * True while the editor is in picture mode: bannerPager replaces the content text, and a save
     * stores contType 1 together with contPics. valueText2 toggles it, and showNote sets it from
     * the memo's contType.
     */
    private var pasterMode = false
    /**
     * Set by LimitTextWatcher after an overflow and cleared before the next edit; while it is set,
     * onTextChanged records a weight of 0.
     */
    var limitReached = false
    /**
     * In picture mode, whether the text area is shown over the pictures. pasterBtn and themeBtn
     * refuse to open while pasterMode is true and this is false.
     */
    private var expanded = false
    /**
     * JSON list of NotePicBean for picture mode, taken from a NotePicsEvent or a loaded memo. A
     * save writes it to the memo only when pasterMode is true.
     */
    private var contPics = ""

    /**
     * Returns the editor to an empty text-mode note: default color, empty title and content, no
     * trailing stickers, no pager pictures, stickers visible and default backgrounds.
     * initFontColors must run first because the next lines read fontColors[0]. Each background
     * bitmap is applied as a repeating tile 100 ms after AppConfig.loadPasterBitmap hands it over.
     */
    private fun resetEditor() {
        initFontColors()
        removeTrailingPasterViews()
        binding!!.noteContInput.setTextColor(Color.parseColor(fontColors[0].fontColor))
        contColor = fontColors[0].fontColor
        binding!!.noteTitleInput.setText("")
        binding!!.noteContInput.setText("")
        // Same format as the counter LimitTextWatcher writes: raw chars over 400.
        binding!!.contLengthText.text = "0/400"
        pasterContUrl = "paster_custom_cont_one"
        // The content background list is stored as JSON in AppSettings. JSON that fails to parse
        // counts as an empty list, which keeps the built-in default key; with a stored list [X,
        // Y], X's localUrl becomes the key.
        val bgListType = object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
        val pasterContBgUrls: ArrayList<PasterThemeBean> = try {
            AppUtils.gson.fromJson(AppSettings.mineNotePasterContBg, bgListType)
        }catch (_:Exception){
            ArrayList<PasterThemeBean>()
        }
        if(pasterContBgUrls.size>0){
            pasterContUrl = pasterContBgUrls[0].localUrl
        }
        // Sticker views carry the id R.id.imageView and picture mode hides them, so a reset makes
        // every one still in the layout visible again.
        for (index in 0..(binding!!.noteAboveLayout.childCount-1)){
            val imageView = binding!!.noteAboveLayout.getChildAt(index)
            if(imageView.id == R.id.imageView) imageView.visibility = View.VISIBLE
        }
        // Drops the previous pictures from the pager; the counter text is blanked along with it.
        binding!!.bannerPager.resetData(ArrayList<NotePicBean>())
        binding!!.overlayFrame.visibility = View.VISIBLE
        binding!!.picIndexText.text = ""
        binding!!.picIndexText.visibility = View.GONE
        binding!!.bannerPager.visibility = View.GONE
        binding!!.expandText.visibility = View.GONE
        binding!!.contBgLayout.visibility = View.VISIBLE
        binding!!.noteContInput.visibility = View.VISIBLE
        binding!!.contLengthText.visibility = View.VISIBLE
        binding!!.shareBtn.visibility = View.VISIBLE
        // Restores the unchecked look of the mode toggle; the text color is the same in both
        // states.
        binding!!.valueText2.setBackgroundResource(R.drawable.shape_btn_selector)
        binding!!.valueText2.setTextColor(Color.parseColor("#ccE07C13"))
        pasterMode = false
        AppConfig.loadPasterBitmap(requireActivity(), pasterContUrl) { bitmap: Bitmap ->
            binding!!.contBgLayout.postDelayed({
                val target = BitmapDrawable(resources, bitmap)
                target.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                binding!!.contBgLayout.background = target
            }, 100)
        }
        pasterThemeUrl = "paster_custom_theme_aone"
        AppConfig.loadPasterBitmap(requireActivity(), pasterThemeUrl) { bitmap: Bitmap ->
            binding!!.themeBgLayout.postDelayed({
                val target = BitmapDrawable(resources, bitmap)
                target.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                binding!!.themeBgLayout.background = target
            }, 100)
        }
    }

    /**
     * Loads a saved memo into the editor. Stickers are rebuilt from the memo's JSON after the
     * current trailing ones are removed, so opening one note after another does not stack them;
     * entries without a pasterUrl are skipped. contType 1 opens picture mode collapsed (expanded
     * false) with contPics in the pager, and any other value opens text mode expanded. Both
     * background keys come from the memo whatever its type.
     */
    private fun showNote(item: KNoteMemo) {
        val pasterListType = object : TypeToken<ArrayList<PasterItem>>() {}.type
        binding!!.noteTitleInput.setText(item.memoTitle)
        binding!!.noteContInput.setText(item.cont)
        // The stored color is parsed directly, so a value Color.parseColor rejects makes this
        // throw.
        binding!!.noteContInput.setTextColor(Color.parseColor(item.contColor))
        contColor = item.contColor
        // The counter is recomputed from the loaded content as raw chars, e.g. a 12-char content
        // shows 12/400.
        binding!!.contLengthText.text = binding!!.noteContInput.text.toString().length.toString() + "/400"
        // Sticker JSON that fails to parse falls back to no stickers instead of failing the load.
        val pasters: ArrayList<PasterItem> = try {
            AppUtils.gson.fromJson(item.pasters, pasterListType)
        }catch (_:Exception){ ArrayList<PasterItem>() }
        removeTrailingPasterViews()
        for(paster in pasters){
            if(paster.pasterUrl!=null){
                // Each rebuilt sticker gets a delete callback that asks through confirmDialog
                // before removing that view from noteAboveLayout. The whole PasterItem, which
                // holds the saved translation, scale and rotation, is handed to createPasterView.
                val pasterView = AppConfig.createPasterView(
                    requireContext(),
                    paster.pasterUrl,
                    paster,
                ) { view: View ->
                    confirmDialog.setup(
                        requireActivity(),
                        "删除贴纸",
                        "是否删除当前贴纸？",
                        "确定"
                    ) {
                        confirmDialog.dismiss()
                        binding!!.noteAboveLayout.removeView(view)
                    }
                    confirmDialog.show()
                }
                binding!!.noteAboveLayout.addView(pasterView)
            }
        }
        // Picture mode. After this branch the pager, counter and expand toggle are shown; the text
        // area, counter text, share button and stickers are hidden; and the mode toggle looks
        // checked.
        if(item.contType==1){
            binding!!.picIndexText.visibility = View.VISIBLE
            binding!!.bannerPager.visibility = View.VISIBLE
            binding!!.expandText.visibility = View.VISIBLE

            binding!!.contBgLayout.visibility = View.GONE
            binding!!.noteContInput.visibility = View.GONE
            binding!!.contLengthText.visibility = View.GONE
            binding!!.shareBtn.visibility = View.GONE

            binding!!.expandText.text = "展开"

            binding!!.contBgLayout.visibility = View.GONE
            binding!!.noteContInput.visibility = View.GONE
            binding!!.contLengthText.visibility = View.GONE
            expanded = false
            contPics = item.contPics
            // The placeholder overlayFrame, which opens PictureAdjustmentActivity when tapped, is
            // shown only when the memo has no pictures.
            val notePics: ArrayList<NotePicBean> = try {
                AppUtils.gson.fromJson(
                    contPics,
                    object : TypeToken<ArrayList<NotePicBean>>() {}.type
                )
            }catch (_:Exception){ ArrayList<NotePicBean>() }

            if (notePics.size>0) {
                binding!!.overlayFrame.visibility = View.GONE
            } else {
                binding!!.overlayFrame.visibility = View.VISIBLE
            }

            pasterMode = true

            binding!!.valueText2.setBackgroundResource(R.drawable.shape_btn_selector_checked)
            binding!!.valueText2.setTextColor(Color.parseColor("#ccE07C13"))

            binding!!.picIndexText.visibility = View.VISIBLE
            binding!!.bannerPager.visibility = View.VISIBLE
            binding!!.expandText.visibility = View.VISIBLE

            binding!!.contBgLayout.visibility = View.GONE
            binding!!.noteContInput.visibility = View.GONE
            binding!!.contLengthText.visibility = View.GONE
            binding!!.shareBtn.visibility = View.GONE

            for (index in 0..(binding!!.noteAboveLayout.childCount-1)){
                val imageView = binding!!.noteAboveLayout.getChildAt(index)
                if(imageView.id == R.id.imageView) imageView.visibility = View.GONE
            }

            // Same pager setup as notePicsEvent: no looping, auto play and no built-in indicator.
            // The counter starts at 1/n and PageCounterListener keeps it current. A page tap asks
            // MainActivity to show that picture's localUrl, so the host activity must be a
            // MainActivity.
            val pager = binding!!.bannerPager
            pager.attachLifecycle(lifecycle)
            pager.setCanLoop(false)
            pager.setAutoPlay(true)
            pager.setMode(2)
            pager.setInterval(50)
            pager.setPageTransformer(PageTransformer())
            pager.setShowIndicator(false)
            pager.setIndicatorAdapter(PageIndicator())
            binding!!.picIndexText.text = "1/${notePics.size}"
            pager.setPageClickListener(object : PageSelectorHelper.OnPageClickListener{
                override fun onPageClick(position: Int) {
                    (requireActivity() as MainActivity).showLocalImage(notePics[position].localUrl)
                }
            }).addPageSelectedListener(PageCounterListener(notePics,this))
                .submitData(notePics)
        }else{
            // Text mode: content, counter and share button shown, pictures hidden, stickers
            // visible, toggle unchecked and expanded set to true.
            binding!!.overlayFrame.visibility = View.GONE
            binding!!.picIndexText.visibility = View.GONE
            binding!!.bannerPager.visibility = View.GONE
            binding!!.expandText.visibility = View.GONE

            binding!!.contBgLayout.visibility = View.VISIBLE
            binding!!.noteContInput.visibility = View.VISIBLE
            binding!!.contLengthText.visibility = View.VISIBLE
            binding!!.shareBtn.visibility = View.VISIBLE
            expanded = true

            binding!!.expandText.text = "收起"

            binding!!.contBgLayout.visibility = View.VISIBLE
            binding!!.noteContInput.visibility = View.VISIBLE
            binding!!.contLengthText.visibility = View.VISIBLE

            for (index in 0..(binding!!.noteAboveLayout.childCount-1)){
                val imageView = binding!!.noteAboveLayout.getChildAt(index)
                if(imageView.id == R.id.imageView) imageView.visibility = View.VISIBLE
            }

            binding!!.picIndexText.visibility = View.GONE
            binding!!.bannerPager.visibility = View.GONE
            binding!!.expandText.visibility = View.GONE
            binding!!.contBgLayout.visibility = View.VISIBLE
            binding!!.noteContInput.visibility = View.VISIBLE
            binding!!.contLengthText.visibility = View.VISIBLE
            binding!!.shareBtn.visibility = View.VISIBLE
            binding!!.valueText2.setBackgroundResource(R.drawable.shape_btn_selector)
            binding!!.valueText2.setTextColor(Color.parseColor("#ccE07C13"))

            pasterMode = false
        }
        // Both backgrounds follow the memo's own keys and are applied after the same 100 ms delay
        // resetEditor uses.
        pasterContUrl = item.pasterContUrl
        AppConfig.loadPasterBitmap(requireActivity(), item.pasterContUrl) { bitmap: Bitmap ->
            binding!!.contBgLayout.postDelayed({
                val target = BitmapDrawable(resources, bitmap)
                target.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                binding!!.contBgLayout.background = target
            }, 100)
        }
        pasterThemeUrl = item.pasterThemeUrl
        AppConfig.loadPasterBitmap(requireActivity(), item.pasterThemeUrl) { bitmap: Bitmap ->
            binding!!.themeBgLayout.postDelayed({
                val target = BitmapDrawable(resources, bitmap)
                target.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                binding!!.themeBgLayout.background = target
            }, 100)
        }
    }

    /**
     * Reloads every memo from NoteMemoDao into noteAdapter. When there are memos, it also merges
     * the stored content backgrounds with the asset list and writes the merged JSON back. With no
     * memos only emptyView changes, and the recycler's layout manager and adapter are assigned
     * only in the non-empty branch. The item click listener is installed again on every call.
     */
    private fun refreshNoteList() {
        val memos = NoteMemoDao(requireContext()).queryAll()
        if(memos.size<=0) {
            binding!!.emptyView.visibility = View.VISIBLE
            noteAdapter!!.setMemos(memos)
        } else{
            binding!!.emptyView.visibility = View.GONE
            // The span count equals the memo count, so 3 memos are laid out as 3 columns in one
            // row.
            val gridLayoutManager = GridLayoutManager(requireContext(), memos.size)
            noteAdapter!!.setMemos(memos)

            // Asset backgrounds from pasterContBg.json, read again on every call.
            val dataContBgList = Gson().fromJson<ArrayList<PasterThemeBean>>(
                BitmapDecoder.readAsset("pasterContBg.json"),
                object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
            )

            val pasterBgUrls: ArrayList<PasterThemeBean> = try {
                AppUtils.gson.fromJson(
                    AppSettings.mineNotePasterContBg,
                    object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
                )
            }catch (_:Exception){
                ArrayList<PasterThemeBean>()
            }

            // Merge order: stored entries come first, each with localUrl reset to its
            // getPasterTheme() value, followed by asset entries the list does not already contain
            // by equals. With stored [A, B] and asset [B, C], where the two Bs are equal, the
            // result is [A, B, C].
            val pasterBgUrlsList = ArrayList<PasterThemeBean>()

            for(item in pasterBgUrls){
                item.localUrl = item.getPasterTheme()
                pasterBgUrlsList.add(item)
            }
            for(item in dataContBgList){
                if(pasterBgUrlsList.contains(item)==false) {
                    pasterBgUrlsList.add(item)
                }
            }
            // The merged list replaces the stored JSON, so once any memo exists, resetEditor,
            // themeBtn and pasterThemeEvent also see the asset backgrounds when they read it.
            AppSettings.setMineNotePasterContBg(AppUtils.gson.toJson(pasterBgUrlsList))
            binding!!.listRecycler.layoutManager = gridLayoutManager
            binding!!.listRecycler.adapter = noteAdapter
        }
        // item_memo_edt_view starts a blank note. item_memo_layout opens the tapped memo, behind a
        // check when the memo has remote pictures.
        noteAdapter!!.setOnItemClickListener { view: View, position: Int ->
            when(view.id){
                R.id.item_memo_edt_view->{
                    resetEditor()
                }
                R.id.item_memo_layout->{
                    val currentTime = System.currentTimeMillis()
                    val note = noteAdapter!!.memos[position]
                    val notePics: ArrayList<NotePicBean> = try {
                        AppUtils.gson.fromJson(note.contPics, object : TypeToken<ArrayList<NotePicBean>>() {}.type)
                    }catch (_:Exception){ ArrayList<NotePicBean>() }
                    // A picture whose localUrl starts with http counts as remote; a memo with none
                    // opens directly.
                    var hasLinkPic = false
                    for(notePic in notePics) {
                        if(notePic.localUrl.startsWith("http")) {
                            hasLinkPic = true
                            break
                        }
                    }
                    if(!hasLinkPic){
                        showNote(note)
                        return@setOnItemClickListener
                    }
                    // noteRemoteBackup is compared with the current time in milliseconds. A value
                    // of at least 1 that lies in the past shows the prompt, and the memo stays
                    // closed; 0 or a future value opens the memo. For example, 0 opens the memo,
                    // while an earlier timestamp sends the user to the mine tab after confirming.
                    val noteRemoteBackup = AppSettings.noteRemoteBackup
                    if(noteRemoteBackup >= 1 && noteRemoteBackup < currentTime) {
                        confirmDialog.setup(requireActivity(), "备忘图片数据云备份服务","您当前云备份服务已过期，开启云备份将云服务缓存图片数据！是否开启云备份？","好的") {
                            confirmDialog.dismiss()
                            (requireActivity() as MainActivity).selectMineTab()
                        }
                        confirmDialog.show()
                    }else{
                        showNote(note)
                    }
                }
            }
        }
    }

    /**
     * Appends one choice. The bean carries the hex string for Color.parseColor and a drawable, and
     * both reach the picker through fontColors.
     */
    fun addFontColor(fontColor: String, fontResId: Int) {
        val bean = PasterThemeBean()
        bean.fontColor = fontColor
        bean.pasterFontResId = fontResId
        fontColors.add(bean)
    }

    /**
     * Clears first, so calling it on every reset keeps exactly eleven entries in this order, with
     * black first.
     */
    fun initFontColors() {
        fontColors.clear()
        addFontColor("#000000", R.drawable.ic_font_1)
        addFontColor("#0000FF", R.drawable.ic_font_2)
        addFontColor("#A52A2A", R.drawable.ic_font_3)
        addFontColor("#D2691E", R.drawable.ic_font_4)
        addFontColor("#808080", R.drawable.ic_font_5)
        addFontColor("#008000", R.drawable.ic_font_6)
        addFontColor("#FFA500", R.drawable.ic_font_7)
        addFontColor("#FF4500", R.drawable.ic_font_8)
        addFontColor("#800080", R.drawable.ic_font_9)
        addFontColor("#ff0000", R.drawable.ic_font_10)
        addFontColor("#FFFF00", R.drawable.ic_font_11)
    }

    /**
     * Plain character cap, used for the title. The setText in afterTextChanged fires the watcher
     * again with text of exactly limit chars, and that second pass is the one that reports. With a
     * limit of 40, reaching 45 chars cuts the text to the first 40, puts the cursor at the end and
     * reports 40.
     */
    fun bindLimitWatcher(editText: EditText, limit: Int, limitCont: (Int) -> Unit) {
        // Cuts the input back to the limit and reports the current length
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable reports nothing.
                val text = s ?: return
                if (text.length > limit) {
                    editText.setText(text.subSequence(0, limit))
                    editText.setSelection(limit)
                    return
                }
                limitCont(text.length)
            }
        })
    }

    /**
     * The binding must exist before initInputs and bindClickListeners, which both dereference it;
     * the inflated root is what the fragment shows.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        binding = FragmentNoteBinding.inflate(inflater, container, false)
        val root = binding!!.root
        initExtras()
        initInputs()
        bindClickListeners()
        return root
    }

    protected open fun initInputs() {
        // The adapter must exist before refreshNoteList below uses it.
        noteAdapter = MemoListAdapter(requireContext())
        // The default sticker arrives 300 ms later. By then the synchronous resetEditor at the end
        // of this method has already removed the trailing stickers, so the default one survives
        // that reset.
        binding!!.noteContInput.postDelayed({
            addDefaultPaster()
        },300)
        binding!!.coinCountText.text = AppSettings.videoCoinNum.toString()

        // The title is capped at 40 characters; the content by LimitTextWatcher at a weight of 800 (a
        // CJK character weighs 2; longer input is cut to 400 characters), which also keeps the
        // counter. The reported length is kept
        // in each field's tag.
        bindLimitWatcher(binding!!.noteTitleInput, 40){
            binding!!.noteTitleInput.tag = it
        }

        // The callback writes the limit into the tag when LimitTextWatcher reports an overflow,
        // and the watcher's beforeTextChanged reads that tag back as its starting weight.
        binding!!.noteContInput.addTextChangedListener(LimitTextWatcher(binding!!.noteContInput, this, 800){
            binding!!.noteContInput.tag = it
        })
        refreshNoteList()
        resetEditor()
    }

    override fun getPermissions(): Array<String> {
        return arrayOf("")
    }

    /**
     * Rereads the coin counter and rebuilds the memo list; refreshData delegates here.
     */
    override fun loadData() {
        binding!!.coinCountText.text = AppSettings.videoCoinNum.toString()
        refreshNoteList()
    }

    /**
     * After a sign-in or before a new background joins the stored list: the coin counter and the
     * note list (which also merges the stored backgrounds with the asset ones) are read again.
     */
    fun refreshData() {
        loadData()
    }

    /**
     * Empty hook, run in onCreateView before the inputs are set up.
     */
    protected open fun initExtras() {

    }

    /**
     * Wires every button. Import, export and share each check WRITE_EXTERNAL_STORAGE first. When
     * it is missing, they ask through confirmDialog, show the rationale and request write and read
     * access together.
     */
    protected open fun bindClickListeners() {
        binding!!.importBtn.setOnClickListener {
            // isWriteStorageGranted is set to whether WRITE_EXTERNAL_STORAGE is granted. That decides between
            // confirming the import and asking for the permission first.
            AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )==PackageManager.PERMISSION_GRANTED
            if(AppConfig.isWriteStorageGranted){
                confirmDialog.setup(requireActivity(),"手帐导入","是否从外部导入手帐数据？","确定") {
                    confirmDialog.dismiss()
                    openImportDocument()
                }
                confirmDialog.show()
            }else{
                // Permission path: the rationale is posted 20 ms after this confirmation closes
                // and stays up over the system prompt until the subscriber dismisses it. A grant
                // goes straight on to the picker; a refusal only stores false.
                confirmDialog.setup(requireActivity(),"手帐导入","该功能需要获取存储权限，是否允许？","同意") {
                    confirmDialog.dismiss()
                    binding!!.importBtn.postDelayed({
                        showExStorageRationale()
                    },20)
                    // Write and read are requested together, and the subscriber receives one
                    // combined result that is true only when both are granted.
                    rxPermissions.request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    )
                        .subscribe { granted ->
                            AppConfig.isWriteStorageGranted = granted
                            if (permissionDialog.isShowing) {
                                permissionDialog.dismiss()
                            }
                            if (granted) {
                                openImportDocument()
                            }
                        }
                }
                confirmDialog.show()
            }
        }

        // Same check as import. An existing write permission skips the request and goes straight
        // to the export confirmation.
        binding!!.exportBtn.setOnClickListener {
            AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )==PackageManager.PERMISSION_GRANTED
            if(AppConfig.isWriteStorageGranted){
                confirmExport()
                return@setOnClickListener
            }
            requestExportPermission()
        }

        // Coins are earned on the mine tab; this button only routes there.
        binding!!.coinLayout.setOnClickListener {
            confirmDialog.setup(requireActivity(),"获取金币","需要从任务模块获取金币！","去获取") {
                confirmDialog.dismiss()
                (requireActivity() as MainActivity).selectMineTab()
            }
            confirmDialog.show()
        }

        // Title and content must both be non-empty, even in picture mode where the content field
        // is hidden.
        binding!!.saveBtn.setOnClickListener {
            val title = binding!!.noteTitleInput.text.toString()
            val cont = binding!!.noteContInput.text.toString()
            if (title.isEmpty()){
                Toast.makeText(requireContext(),"手帐标题不能为空~", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (cont.isEmpty()){
                Toast.makeText(requireContext(),"手帐内容不能为空~", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            val dao = NoteMemoDao(requireContext())
            val memo = KNoteMemo()
            val ms = System.currentTimeMillis()
            // Two renderings of one timestamp, one to the minute and one as the bare date;
            // createTime keeps the raw milliseconds.
            val time = DateUtils.format(ms,SimpleDateFormat("yyyy-MM-dd HH:mm"))
            val date = DateUtils.format(ms,SimpleDateFormat("yyyy-MM-dd"))

            val pasterItemList = ArrayList<PasterItem>()
            // Only children from index 7 on are serialized as stickers. Each must contain a
            // DelParentView with id pasterView and an ImageView with id pasterImage, since both
            // lookups are dereferenced. The image tag, when set, becomes pasterUrl, and showNote
            // later skips items whose pasterUrl is null.
            for (index in 7..(binding!!.noteAboveLayout.childCount-1)){
                val imageView = binding!!.noteAboveLayout.getChildAt(index)
                val delPasterView = imageView.findViewById<DelParentView>(R.id.pasterView)
                val pasterImageView = imageView.findViewById<ImageView>(R.id.pasterImage)
                val paster = PasterItem()
                if(pasterImageView.tag!=null){
                    paster.pasterUrl = pasterImageView.tag.toString()
                }
                paster.translationX = delPasterView.getTranslationXT()
                paster.translationY = delPasterView.getTranslationYT()
                paster.scale = delPasterView.getScaleT()
                paster.rotation = delPasterView.getRotationT()
                pasterItemList.add(paster)
            }
            // The list becomes one JSON string on the memo, which showNote parses back with the
            // same element type.
            val pasters = AppUtils.gson.toJson(pasterItemList)

            memo.time = time
            memo.date = date
            memo.cont = cont
            // contPics is stored only in picture mode; a text-mode save does not set it here.
            if(pasterMode==true) {
                memo.contType = 1
                memo.contPics = contPics
            }
            else{
                memo.contType = 0
            }
            memo.contColor = contColor
            memo.pasterThemeUrl = pasterThemeUrl
            memo.pasterContUrl = pasterContUrl
            memo.pasters = pasters
            memo.memoTitle  = title
            memo.status = 0
            memo.createTime = ms
            // After the insert, the list is refreshed and the editor emptied for the next note.
            dao.insert(memo)

            val list = dao.queryAll()
            binding!!.overlayFrame.visibility = View.GONE
            noteAdapter!!.setMemos(list)
            resetEditor()
            refreshNoteList()
            Toast.makeText(requireContext(),"保存成功~", Toast.LENGTH_LONG).show()

        }

        // Refused while the pictures cover a collapsed text area. Otherwise the four sticker
        // categories are read from assets on each click and bound to the sticker picker.
        binding!!.pasterBtn.setOnClickListener {
            if(pasterMode==true && expanded==false) {
                Toast.makeText(requireContext(),"请切换手帐文字内容噢~", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            val pasterExpressions = Gson().fromJson<ArrayList<PasterThemeBean>>(
                BitmapDecoder.readAsset("pasterContExpression.json"),
                object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
            )
            val pasterFoods = Gson().fromJson<ArrayList<PasterThemeBean>>(
                BitmapDecoder.readAsset("pasterContFood.json"),
                object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
            )
            val pasterRecommends = Gson().fromJson<ArrayList<PasterThemeBean>>(
                BitmapDecoder.readAsset("pasterContRecommend.json"),
                object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
            )
            val pasterWeathers = Gson().fromJson<ArrayList<PasterThemeBean>>(
                BitmapDecoder.readAsset("pasterContWeather.json"),
                object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
            )
            val pasterChooseBean = PasterChooseBean()
            pasterChooseBean.setRecommendPasters(pasterRecommends)
            pasterChooseBean.setFoodPasters(pasterFoods)
            pasterChooseBean.setExpressionPasters(pasterExpressions)
            pasterChooseBean.setWeatherPasters(pasterWeathers)
            pasterChooser.bind(pasterChooseBean, object : PasterThemeDialog.PasterThemeListener {
                override fun onThemeSelected(pasterThemeBean: PasterThemeBean, pasterUrl: String) {
                    // Gate for stickers with a nonzero getPasterVip(). A mineVipTime of 0 or less,
                    // or one already behind the clock, blocks them. For example, a mineVipTime of
                    // 0 blocks, while a time still ahead allows the sticker.
                    val timestamp = System.currentTimeMillis()
                    if(pasterThemeBean.getPasterVip()!=0 &&
                        (AppSettings.mineVipTime<=0L || timestamp>AppSettings.mineVipTime)) {
                        confirmDialog.setup(requireActivity(), "获取VIP", "连续签到可以获取VIP噢!", "确定") {
                            confirmDialog.dismiss()
                            pasterChooser.dismiss()
                            (requireActivity() as MainActivity).selectMineTab()
                        }
                        confirmDialog.show()
                        return
                    }
                    // A new sticker has no saved PasterItem. Because it is added last,
                    // removeTrailingPasterViews and the save loop both see it.
                    val pasterView = AppConfig.createPasterView(
                        requireContext(),
                        pasterThemeBean.pasterTheme,
                        null
                    ) { view: View ->
                        confirmDialog.setup(
                            requireActivity(),
                            "删除贴纸",
                            "是否删除当前贴纸？",
                            "确定"
                        ) {
                            confirmDialog.dismiss()
                            binding!!.noteAboveLayout.removeView(view)
                        }
                        confirmDialog.show()
                    }
                    binding!!.noteAboveLayout.addView(pasterView)
                }
            })
            pasterChooser.show()
        }

        // Clearing is resetEditor behind a confirmation.
        binding!!.clearBtn.setOnClickListener {
            confirmDialog.setup(requireActivity(),"清空内容","是否清空当前内容？","确定") {
                confirmDialog.dismiss()
                resetEditor()
            }
            confirmDialog.show()
        }

        // Same non-empty rules as saving. On confirm, createShareDocument closes the dialog
        // itself, and the picked file then reaches scheduleSaveImage.
        binding!!.shareBtn.setOnClickListener {
            val title = binding!!.noteTitleInput.text.toString()
            val cont = binding!!.noteContInput.text.toString()
            if (title.isEmpty()){
                Toast.makeText(requireContext(),"手帐标题不能为空~", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (cont.isEmpty()){
                Toast.makeText(requireContext(),"手帐内容不能为空~", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )==PackageManager.PERMISSION_GRANTED
            if(AppConfig.isWriteStorageGranted) {
                confirmDialog.setup(requireActivity(),"分享内容","是否分享当前内容？","确定") { createShareDocument() }
                confirmDialog.show()
            }else{
                confirmDialog.setup(requireActivity(),"设置分享权限","该功能需要获取存储权限，是否允许？","同意") { requestSharePermission() }
                confirmDialog.show()
            }
        }

        // Toggles picture mode. Turning it on leaves expanded unchanged, hides the text and
        // stickers and, 20 ms later, shows the placeholder overlay only if the pager has no pages.
        // Turning it off runs resetEditor, so the title, content, pager pictures and trailing
        // stickers are all cleared before the text layout is shown.
        binding!!.valueText2.setOnClickListener {
            if(pasterMode==false) {
                pasterMode = true

                binding!!.valueText2.setBackgroundResource(R.drawable.shape_btn_selector_checked)
                binding!!.valueText2.setTextColor(Color.parseColor("#ccE07C13"))

                binding!!.picIndexText.visibility = View.VISIBLE
                binding!!.bannerPager.visibility = View.VISIBLE

                binding!!.picIndexText.postDelayed({
                    if(binding!!.bannerPager.getPageCount()> 0){
                        binding!!.overlayFrame.visibility = View.GONE
                    }else{
                        binding!!.picIndexText.text = ""
                        binding!!.overlayFrame.visibility = View.VISIBLE
                    }
                },20)

                // Once these are hidden, only the pager, counter and expand toggle remain for
                // picture content.
                binding!!.expandText.visibility = View.VISIBLE
                binding!!.contBgLayout.visibility = View.GONE
                binding!!.noteContInput.visibility = View.GONE
                binding!!.contLengthText.visibility = View.GONE
                binding!!.shareBtn.visibility = View.GONE

                for (index in 0..(binding!!.noteAboveLayout.childCount-1)){
                    val imageView = binding!!.noteAboveLayout.getChildAt(index)
                    if(imageView.id == R.id.imageView) imageView.visibility = View.GONE
                }
            }else{
                resetEditor()

                for (index in 0..(binding!!.noteAboveLayout.childCount-1)){
                    val imageView = binding!!.noteAboveLayout.getChildAt(index)
                    if(imageView.id == R.id.imageView) imageView.visibility = View.VISIBLE
                }

                binding!!.picIndexText.postDelayed({
                    if(binding!!.bannerPager.getPageCount()<= 0){
                        binding!!.picIndexText.text = ""
                    }
                },10)
                binding!!.overlayFrame.visibility = View.GONE
                binding!!.picIndexText.visibility = View.GONE
                binding!!.bannerPager.visibility = View.GONE
                binding!!.expandText.visibility = View.GONE

                binding!!.contBgLayout.visibility = View.VISIBLE
                binding!!.noteContInput.visibility = View.VISIBLE
                binding!!.contLengthText.visibility = View.VISIBLE
                binding!!.shareBtn.visibility = View.VISIBLE

                binding!!.valueText2.setBackgroundResource(R.drawable.shape_btn_selector)
                binding!!.valueText2.setTextColor(Color.parseColor("#ccE07C13"))
                pasterMode = false
            }
        }

        binding!!.noteDateBtn.setOnClickListener {
            startActivity(Intent(requireContext(), NoteDateActivity::class.java))
        }

        // The placeholder opens PictureAdjustmentActivity. In this class the pager is filled only
        // by showNote and by a NotePicsEvent.
        binding!!.overlayFrame.setOnClickListener {
            startActivity(Intent(requireContext(), PictureAdjustmentActivity::class.java))
        }

        // Only visible in picture mode. Expanding shows the text area and stickers over the
        // pictures and hides the counter and placeholder. Collapsing hides them again, shows the
        // counter and, 10 ms later, shows the placeholder if the pager is empty.
        binding!!.expandText.setOnClickListener {
            if(expanded==false) {
                expanded = true

                binding!!.expandText.text = "收起"
                binding!!.overlayFrame.visibility = View.GONE
                binding!!.picIndexText.visibility = View.GONE
                binding!!.contBgLayout.visibility = View.VISIBLE
                binding!!.noteContInput.visibility = View.VISIBLE
                binding!!.contLengthText.visibility = View.VISIBLE

                for (index in 0..(binding!!.noteAboveLayout.childCount-1)){
                    val imageView = binding!!.noteAboveLayout.getChildAt(index)
                    if(imageView.id == R.id.imageView) imageView.visibility = View.VISIBLE
                }

                binding!!.picIndexText.postDelayed({
                    if(binding!!.bannerPager.getPageCount()<= 0){
                        binding!!.picIndexText.text = ""
                    }
                },10)
            }else{
                for (index in 0..(binding!!.noteAboveLayout.childCount-1)){
                    val imageView = binding!!.noteAboveLayout.getChildAt(index)
                    if(imageView.id == R.id.imageView) imageView.visibility = View.GONE
                }

                binding!!.picIndexText.postDelayed({
                    if(binding!!.bannerPager.getPageCount()>0){
                        binding!!.overlayFrame.visibility = View.GONE
                    }else{
                        binding!!.picIndexText.text = ""
                        binding!!.overlayFrame.visibility = View.VISIBLE
                    }
                },10)

                binding!!.picIndexText.visibility = View.VISIBLE
                binding!!.expandText.text = "展开"
                binding!!.contBgLayout.visibility = View.GONE
                binding!!.noteContInput.visibility = View.GONE
                binding!!.contLengthText.visibility = View.GONE

                expanded = false
            }
        }

        // Same collapsed-pictures guard as pasterBtn. The picker gets the font colors, the asset
        // themes and the content backgrounds, using the stored list when it has entries and the
        // asset list otherwise.
        binding!!.themeBtn.setOnClickListener {
            if(pasterMode==true && expanded==false) {
                Toast.makeText(requireContext(),"请切换手帐文字内容噢~", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            val themeList = Gson().fromJson<ArrayList<PasterThemeBean>>(
                BitmapDecoder.readAsset("pasterTheme.json"),
                object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
            )
            val dataContBgList = Gson().fromJson<ArrayList<PasterThemeBean>>(
                BitmapDecoder.readAsset("pasterContBg.json"),
                object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
            )
            val backgroundsList: ArrayList<PasterThemeBean> = try {
                AppUtils.gson.fromJson(
                    AppSettings.mineNotePasterContBg,
                    object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
                )
            }catch (_:Exception){
                ArrayList<PasterThemeBean>()
            }
            themeChooser.bindLists(
                fontColors,
                themeList,
                if(backgroundsList.size>0) backgroundsList else dataContBgList ,
                object : PasterChooseDialog.PasterChooseListener {
                    // First list: text color, applied at once and kept in contColor for the next
                    // save.
                    override fun onFirstSelected(pasterThemeBean: PasterThemeBean) {
                        binding!!.noteContInput.setTextColor(Color.parseColor(pasterThemeBean.getFontColor()))
                        contColor = pasterThemeBean.getFontColor()
                    }

                    // Second list: theme background, tiled into themeBgLayout after 100 ms.
                    override fun onSecondSelected(pasterThemeBean: PasterThemeBean) {
                        pasterThemeUrl = pasterThemeBean.getPasterTheme()
                        AppConfig.loadPasterBitmap(requireActivity(), pasterThemeUrl) { bitmap: Bitmap ->
                            binding!!.themeBgLayout.postDelayed({
                                val target = BitmapDrawable(resources, bitmap)
                                target.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                                binding!!.themeBgLayout.background = target
                            }, 100)
                        }
                    }
                    // Cancel opens CustomPasterActivity with the four sticker categories in one
                    // PasterChooseBean, so that bean must be Serializable or Parcelable to travel
                    // as an Intent extra.
                    override fun onCancel() {
                        val pasterExpressions = Gson().fromJson<ArrayList<PasterThemeBean>>(
                            BitmapDecoder.readAsset("pasterContExpression.json"),
                            object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
                        )
                        val pasterFoods = Gson().fromJson<ArrayList<PasterThemeBean>>(
                            BitmapDecoder.readAsset("pasterContFood.json"),
                            object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
                        )
                        val pasterRecommends = Gson().fromJson<ArrayList<PasterThemeBean>>(
                            BitmapDecoder.readAsset("pasterContRecommend.json"),
                            object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
                        )
                        val pasterWeathers = Gson().fromJson<ArrayList<PasterThemeBean>>(
                            BitmapDecoder.readAsset("pasterContWeather.json"),
                            object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
                        )
                        val pasterChooseBean = PasterChooseBean()
                        pasterChooseBean.setRecommendPasters(pasterRecommends)
                        pasterChooseBean.setFoodPasters(pasterFoods)
                        pasterChooseBean.setExpressionPasters(pasterExpressions)
                        pasterChooseBean.setWeatherPasters(pasterWeathers)
                        startActivity(Intent(requireContext(), com.symevik.youbeier.ui.activitys.CustomPasterActivity::class.java).putExtra("pasterChooseBean", pasterChooseBean))
                    }
                    override fun onCommonSelected() = openSharedBackgrounds()
                    // Third list: content background, keyed by getLocalUrl() rather than
                    // getPasterTheme(); refreshNoteList and pasterThemeEvent both set localUrl
                    // from the theme value for the entries they store.
                    override fun onThirdSelected(pasterThemeBean: PasterThemeBean) {
                        pasterContUrl = pasterThemeBean.getLocalUrl()
                        AppConfig.loadPasterBitmap(requireActivity(), pasterThemeBean.getLocalUrl()) { bitmap: Bitmap ->
                            binding!!.contBgLayout.postDelayed({
                                val target = BitmapDrawable(resources, bitmap)
                                target.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                                binding!!.contBgLayout.background = target
                            }, 100)
                        }
                    }
                })
            themeChooser.show()
        }
    }

    /**
     * The theme chooser's 公共背景 tile: the backgrounds users share. A picked one becomes the content
     * background the way one from the composer does (PasterEvent); confirming closes the list.
     */
    private fun openSharedBackgrounds() {
        val dialog = PasterBgDialog(requireActivity())
        dialog.show()
        dialog.bind(object : PasterBgDialog.PasterBgListener {
            // onPasterSelected only closes the dialog; onPasterApplied is the callback that posts
            // the background.
            override fun onPasterSelected(pasterBgCommon: PasterBgCommon?) = dialog.dismiss()

            override fun onPasterApplied(pasterBgCommon: PasterBgCommon?) {
                // A null pick is ignored. The posted event reaches this fragment's own
                // pasterThemeEvent, which stores the background at the head of the list and
                // applies it. The selected flag makes it the only selected entry, since that
                // handler clears the flag on all the others.
                if (pasterBgCommon == null) return
                val themeBean = PasterThemeBean()
                themeBean.setPasterTheme(pasterBgCommon.localUrl)
                themeBean.setLocalUrl(pasterBgCommon.localUrl)
                themeBean.setSelected(true)
                EventBus.getDefault().post(PasterEvent(themeBean))
            }
        })
    }

    /**
     * Removes children from the end of noteAboveLayout while the last one has id R.id.imageView,
     * one per recursive call, and stops at the first other child. With fixed children followed by
     * stickers S1 and S2, it removes S2, then S1, then stops at the fixed child.
     */
    fun removeTrailingPasterViews() {
        val index = binding!!.noteAboveLayout.childCount-1
        val childAt = binding!!.noteAboveLayout.getChildAt(index)
        if(childAt.id == R.id.imageView){
            binding!!.noteAboveLayout.removeView(childAt)
            removeTrailingPasterViews()
        }
    }

    /**
     * Adds the built-in sticker keyed paster_food_aone with the same delete confirmation as other
     * stickers; initInputs schedules it once, 300 ms after it starts.
     */
    private fun addDefaultPaster() {
        val pasterView = AppConfig.createPasterView(
            requireContext(),
            "paster_food_aone",
            null
        ) { view: View ->
            confirmDialog.setup(
                requireActivity(),
                "删除贴纸",
                "是否删除当前贴纸？",
                "确定"
            ) {
                confirmDialog.dismiss()
                binding!!.noteAboveLayout.removeView(view)
            }
            confirmDialog.show()
        }
        binding!!.noteAboveLayout.addView(pasterView)
    }

    private fun showExStorageRationale() {
        permissionDialog.setContent("存储权限说明",
            "我们需要您的存储权限，将用于设置壁纸、图片年龄检测、导入/备份(手帐)任务、手帐图片保存(选择、或分享)。")
        permissionDialog.show()
    }

    private fun openImportDocument() {
        val downloadUri = Uri.parse(
            "content://com.android.externalstorage.documents/document/primary:Download"
        )
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/*"
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, downloadUri)
        startActivityForResult(intent, 20002)
    }

    /**
     * After confirmation, asks the system to create a document with an .xlsx initial name. Request
     * code 20001 leads to exportNotes, which passes the chosen uri to ExcelTransfer.exportMemos.
     */
    private fun confirmExport() {
        confirmDialog.setup(requireActivity(),"导出手帐","是否导出所有手帐数据？","确定") {
            confirmDialog.dismiss()
            val intent = Intent(
                Intent.ACTION_CREATE_DOCUMENT
            )
            intent.type = "application/*" //定义了所生成的文件的类型
            intent.putExtra(
                Intent.EXTRA_TITLE,
                "友贝贝手帐.xlsx"
            ) // 给生成的文档起一个初始名称
            startActivityForResult(intent, 20001)
        }
        confirmDialog.show()
    }

    /**
     * Export's permission path. A grant leads back into confirmExport, so the user still confirms
     * the export itself; the flag read before the request is overwritten by the subscriber's
     * result.
     */
    private fun requestExportPermission() {
        confirmDialog.setup(requireActivity(),"导出手帐权限","该功能需要获取存储权限，是否允许？","同意") {
            confirmDialog.dismiss()
            AppConfig.isWriteStorageGranted = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )==PackageManager.PERMISSION_GRANTED
            binding!!.importBtn.postDelayed({
                showExStorageRationale()
            },20)
            rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
                .subscribe { granted ->
                    AppConfig.isWriteStorageGranted = granted
                    if (permissionDialog.isShowing) {
                        permissionDialog.dismiss()
                    }
                    if (granted) {
                        confirmExport()
                    }
                }
        }
        confirmDialog.show()
    }

    /**
     * Closes the share confirmation and asks for a new document named with the current
     * milliseconds plus .png. Request code 20003 leads to saveNoteImage.
     */
    private fun createShareDocument() {
        confirmDialog.dismiss()
        val fileName = System.currentTimeMillis()
        val intent = Intent(
            Intent.ACTION_CREATE_DOCUMENT
        )
        intent.type = "application/*" //定义了所生成的文件的类型
        intent.putExtra(
            Intent.EXTRA_TITLE,
            "$fileName.png"
        ) // 给生成的文档起一个初始名称
        startActivityForResult(intent, 20003)
    }

    /**
     * On a grant, the share confirmation is shown again and its confirm goes to
     * createShareDocument; a refusal only closes the rationale.
     */
    private fun requestSharePermission() {
        confirmDialog.dismiss()
        binding!!.importBtn.postDelayed({
            showExStorageRationale()
        },20)
        rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        )
            .subscribe { granted ->
                if (permissionDialog.isShowing) {
                    permissionDialog.dismiss()
                }
                if (granted) {
                    confirmDialog.setup(requireActivity(),"分享内容","是否分享当前内容？","确定") { createShareDocument() }
                    confirmDialog.show()
                }
            }
    }

    /**
     * Renders noteAboveLayout into a PNG at the picked uri 200 ms after the call; saveNoteImage
     * has already dismissed the progress dialog by then. Sticker decorations and input focus are
     * switched off for the draw and restored after the write, and any exception is caught and
     * printed.
     */
    private fun scheduleSaveImage(uri: Uri) {
        binding!!.shareBtn.postDelayed({
            try {
                // Hide the editing decorations so they are not drawn into the image
                binding!!.contLengthText.visibility = View.GONE
                binding!!.noteContInput.isFocusableInTouchMode = false
                binding!!.noteContInput.isFocusable = false
                binding!!.noteTitleInput.isFocusableInTouchMode = false
                binding!!.noteTitleInput.isFocusable = false
                for (index in 0..(binding!!.noteAboveLayout.childCount-1)){
                    val child = binding!!.noteAboveLayout.getChildAt(index)
                    if(child.id == R.id.imageView) {
                        val deleteText = child.findViewById<TextView>(R.id.pasterDelete)
                        val pasterCard = child.findViewById<CardView>(R.id.pasterCard)
                        val pasterFrame = child.findViewById<FrameLayout>(R.id.pasterFrame)
                        deleteText.visibility = View.GONE
                        pasterCard.radius = 0.0f
                        pasterFrame.setBackgroundColor(Color.parseColor("#00000000"))
                    }
                }
                // The output is scaled by 0.9 in both directions, so a 1000 x 2000 layout gives a
                // 900 x 1800 PNG.
                val matrix = Matrix()
                matrix.postScale(0.9f, 0.9f)
                val bitmap = Bitmap.createBitmap(
                    binding!!.noteAboveLayout.width,
                    binding!!.noteAboveLayout.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                // -1 is opaque white as an ARGB int, so transparent parts of the layout come out
                // white rather than clear.
                canvas.drawColor(-1)
                binding!!.noteAboveLayout.draw(canvas)
                val scaledBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0,
                    binding!!.noteAboveLayout.width,
                    binding!!.noteAboveLayout.height,
                    matrix, false
                )
                // The stream writes into the document the user created.
                val outputStream = requireContext().contentResolver.openOutputStream(uri)
                try {
                    // PNG is lossless, so the quality argument 100 has no effect on it.
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    outputStream!!.flush()
                    // Requests a media scan twice: once by broadcast and once through
                    // MediaScannerConnection with the uri string.
                    val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                    intent.data = uri
                    requireContext().sendBroadcast(intent)
                    // The decorations come back inside this try, after the write; the finally
                    // block frees both bitmaps and closes the stream either way.
                    binding!!.contLengthText.visibility = View.VISIBLE
                    binding!!.noteContInput.isFocusableInTouchMode = true
                    binding!!.noteContInput.isFocusable = true
                    binding!!.noteTitleInput.isFocusableInTouchMode = true
                    binding!!.noteTitleInput.isFocusable = true
                    for (index in 0..(binding!!.noteAboveLayout.childCount-1)){
                        val child = binding!!.noteAboveLayout.getChildAt(index)
                        if(child.id == R.id.imageView) {
                            val deleteText = child.findViewById<TextView>(R.id.pasterDelete)
                            val pasterCard = child.findViewById<CardView>(R.id.pasterCard)
                            val pasterFrame = child.findViewById<FrameLayout>(R.id.pasterFrame)
                            deleteText.visibility = View.VISIBLE
                            // Restores the rounded corner from R.dimen.paster_radius as a pixel
                            // size.
                            pasterCard.radius = requireContext().resources.getDimensionPixelSize(R.dimen.paster_radius) * 1.0f
                            pasterFrame.setBackgroundResource(R.drawable.shape_paster_border)
                        }
                    }
                    MediaScannerConnection.scanFile(requireContext(), arrayOf(uri.toString()), null, null)
                    Toast.makeText(requireContext(),"已保存到相册，可以分享给好友噢~", Toast.LENGTH_LONG).show()
                } finally {
                    bitmap.recycle()
                    scaledBitmap.recycle()
                    outputStream!!.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        },200)
    }


    /**
     * Routes the three document requests: 20002 to importNotes, 20001 to exportNotes and 20003 to
     * saveNoteImage. Each shows the blocking progress dialog first and starts the work 10 ms later
     * on the main thread, which gives the dialog a chance to draw. Any result other than RESULT_OK
     * does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==20002 && resultCode== Activity.RESULT_OK){
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.setCancelable(false)
            progressDialog.setMessage("请稍候...")
            progressDialog.show()
            binding!!.noteContInput.postDelayed({
                importNotes(data)
            },10)
        }
        else if(requestCode==20001 && resultCode== Activity.RESULT_OK){
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.setCancelable(false)
            progressDialog.setMessage("请稍候...")
            progressDialog.show()
            binding!!.noteContInput.postDelayed({
                exportNotes(data)
            },10)
        }
        else if (requestCode == 20003&& resultCode== Activity.RESULT_OK) {
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.setCancelable(false)
            progressDialog.setMessage("请稍候...")
            progressDialog.show()
            binding!!.noteContInput.postDelayed({
                saveNoteImage(data)
            },10)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Rereads the coin count on each resume, as loadData and initInputs also do.
     */
    override fun onResume() {
        super.onResume()
        binding!!.coinCountText.text = AppSettings.videoCoinNum.toString()
    }

    /**
     * Adopts a new content background. After refreshData, every entry of the current list (stored,
     * or assets if the stored list is empty) has its selected flag cleared, and the event's bean
     * goes to the front and is saved, e.g. stored [A, B] plus C gives [C, A, B]. No duplicate
     * check is made, so a background posted twice appears twice. The bean becomes the content
     * background after 300 ms.
     */
    @Subscribe
    fun pasterThemeEvent(pasterThemeEvent: PasterEvent) {
        refreshData()
        val themeList = Gson().fromJson<ArrayList<PasterThemeBean>>(
            BitmapDecoder.readAsset("pasterTheme.json"),
            object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
        )
        var dataContBgList = Gson().fromJson<ArrayList<PasterThemeBean>>(
            BitmapDecoder.readAsset("pasterContBg.json"),
            object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
        )
        val pasterUrls: ArrayList<PasterThemeBean> = try {
            AppUtils.gson.fromJson(
                AppSettings.mineNotePasterContBg,
                object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
            )
        }catch (_:Exception){
            ArrayList<PasterThemeBean>()
        }
        // A stored list with entries wins over the asset list, the same rule themeBtn uses.
        if(pasterUrls.size>0) {
            dataContBgList = pasterUrls
        }
        for (bean in dataContBgList){
            val index = dataContBgList.indexOf(bean)
            dataContBgList[index].setSelected(false)
        }
        // localUrl is set to the theme key so that onThirdSelected, which reads getLocalUrl,
        // applies the same bitmap.
        pasterThemeEvent.pasterThemeBean.setLocalUrl(pasterThemeEvent.pasterThemeBean.getPasterTheme())
        dataContBgList.add(0, pasterThemeEvent.pasterThemeBean)
        val json = AppUtils.gson.toJson(dataContBgList)
        AppSettings.setMineNotePasterContBg(json)
        pasterContUrl = pasterThemeEvent.pasterThemeBean.getPasterTheme()
        AppConfig.loadPasterBitmap(requireActivity(), pasterThemeEvent.pasterThemeBean.getPasterTheme()) { bitmap: Bitmap ->
            binding!!.contBgLayout.postDelayed({
                val target = BitmapDrawable(resources, bitmap)
                target.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                binding!!.contBgLayout.background = target
            }, 300)
        }
        // Rebinds without showing. themeBtn binds the picker again from the stored list on its
        // next click, with the same callbacks.
        themeChooser.bindLists(
            fontColors,
            themeList,
            dataContBgList,
            object : PasterChooseDialog.PasterChooseListener {
                override fun onFirstSelected(pasterThemeBean: PasterThemeBean) {
                    binding!!.noteContInput.setTextColor(Color.parseColor(pasterThemeBean.getFontColor()))
                    contColor = pasterThemeBean.getFontColor()
                }

                override fun onSecondSelected(pasterThemeBean: PasterThemeBean) {
                    pasterThemeUrl = pasterThemeBean.getPasterTheme()
                    AppConfig.loadPasterBitmap(requireActivity(), pasterThemeUrl) { bitmap: Bitmap ->
                        binding!!.themeBgLayout.postDelayed({
                            val target = BitmapDrawable(resources, bitmap)
                            target.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                            binding!!.themeBgLayout.background = target
                        }, 100)
                    }
                }
                override fun onCancel() {
                    val pasterExpressions = Gson().fromJson<ArrayList<PasterThemeBean>>(
                        BitmapDecoder.readAsset("pasterContExpression.json"),
                        object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
                    )
                    val pasterFoods = Gson().fromJson<ArrayList<PasterThemeBean>>(
                        BitmapDecoder.readAsset("pasterContFood.json"),
                        object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
                    )
                    val pasterRecommends = Gson().fromJson<ArrayList<PasterThemeBean>>(
                        BitmapDecoder.readAsset("pasterContRecommend.json"),
                        object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
                    )
                    val pasterWeathers = Gson().fromJson<ArrayList<PasterThemeBean>>(
                        BitmapDecoder.readAsset("pasterContWeather.json"),
                        object : TypeToken<ArrayList<PasterThemeBean>>() {}.type
                    )
                    val pasterChooseBean = PasterChooseBean()
                    pasterChooseBean.setRecommendPasters(pasterRecommends)
                    pasterChooseBean.setFoodPasters(pasterFoods)
                    pasterChooseBean.setExpressionPasters(pasterExpressions)
                    pasterChooseBean.setWeatherPasters(pasterWeathers)
                    startActivity(Intent(requireContext(), com.symevik.youbeier.ui.activitys.CustomPasterActivity::class.java).putExtra("pasterChooseBean", pasterChooseBean))
                }
                override fun onCommonSelected() = openSharedBackgrounds()
                override fun onThirdSelected(pasterThemeBean: PasterThemeBean) {
                    pasterContUrl = pasterThemeBean.getLocalUrl()
                    AppConfig.loadPasterBitmap(requireActivity(), pasterThemeBean.getLocalUrl()) { bitmap: Bitmap ->
                        binding!!.contBgLayout.postDelayed({
                            val target = BitmapDrawable(resources, bitmap)
                            target.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                            binding!!.contBgLayout.background = target
                        }, 100)
                    }
                }
            })
    }

    /**
     * A sign-in event only refreshes the coins and the list.
     */
    @Subscribe
    fun wxLoginEvent(wxLoginEvent: AppLoginEvent) {
        refreshData()
    }

    /**
     * A memo change posted elsewhere empties the editor and reloads the list.
     */
    @Subscribe
    fun notesEvent(notesEvent: MemoEvent) {
        resetEditor()
        refreshNoteList()
    }

    /**
     * Sends the user to MainActivity's mine tab.
     */
    @Subscribe
    fun notePicsRemoteEvent(notePicsRemoteEvent: NotePicsRemoteEvent) {
        (requireActivity() as MainActivity).selectMineTab()
    }

    /**
     * Takes a new picture list for the current note. contPics is replaced, the placeholder is
     * hidden even when the list is empty, and the pager is rebuilt as in showNote. pasterMode is
     * not changed here, so a save keeps these pictures only while in picture mode.
     */
    @Subscribe
    fun notePicsEvent(notePicsEvent: NotePicsEvent) {
        contPics = notePicsEvent.notePics
        binding!!.overlayFrame.visibility = View.GONE
        val notePics: ArrayList<NotePicBean> = try {
            AppUtils.gson.fromJson(contPics, object : TypeToken<ArrayList<NotePicBean>>() {}.type)
        }catch (_:Exception) {
            ArrayList<NotePicBean>()
        }
        val pager = binding!!.bannerPager
        pager.attachLifecycle(lifecycle)
        pager.setCanLoop(false)
        pager.setAutoPlay(true)
        pager.setMode(2)
        pager.setInterval(50)
        pager.setPageTransformer(PageTransformer())
        pager.setShowIndicator(false)
        pager.setIndicatorAdapter(PageIndicator())
        binding!!.picIndexText.text = "1/${notePics.size}"
        pager.setPageClickListener(object : PageSelectorHelper.OnPageClickListener{
            override fun onPageClick(position: Int) {
                (requireActivity() as MainActivity).showLocalImage(
                    notePics[position].localUrl)
            }
        }).addPageSelectedListener(PageCounterListener(notePics,this))
            .submitData(notePics)
    }

    /**
     * Hands the picked uri to ExcelTransfer.importMemos unless its path is null or the text
     * "null". Result 2 is success and resets the editor and list; -1, 0 and 1 each show a failure
     * toast, and any other value shows nothing.
     */
    private fun importNotes(data: Intent?) {
        val uri = data!!.data!!
        val path = uri.path
        if(path != null && !path.equals("null")){
            val result = ExcelTransfer().importMemos(requireContext(), uri)
            when(result){
                -1->{
                    Toast.makeText(requireContext(),"导入失败，数据内容不能为空噢，请检测内容后重新导入~", Toast.LENGTH_LONG).show()
                }

                0->{
                    Toast.makeText(requireContext(),"导入失败，数据内容不合规则噢00000~", Toast.LENGTH_LONG).show()
                }

                1->{
                    Toast.makeText(requireContext(),"导入失败，数据内容不合规则噢~", Toast.LENGTH_LONG).show()
                }

                2->{
                    Toast.makeText(requireContext(),"导入成功", Toast.LENGTH_LONG).show()
                    resetEditor()
                    refreshNoteList()
                }
            }
            progressDialog.dismiss()
        }
    }

    /**
     * Passes the created document's uri to ExcelTransfer.exportMemos; a result without a uri
     * returns early.
     */
    private fun exportNotes(data: Intent?) {
        val uri = data!!.data?: return
        ExcelTransfer().exportMemos(requireContext(), uri)
        progressDialog.dismiss()
    }

    /**
     * Schedules the render and closes the progress dialog at once; the image is written after
     * scheduleSaveImage's 200 ms delay.
     */
    private fun saveNoteImage(data: Intent?) {
        val uri = data!!.data?: return
        scheduleSaveImage(uri)
        progressDialog.dismiss()
    }


    /**
     * Callable form of the sticker delete confirmation. Invoking it with a sticker view sets up
     * the shared confirmDialog so that confirming removes that view from noteAboveLayout.
     */
    class DeletePasterAction(
        private val fragment: NoteEditFragment2,
    ) :
        (View) -> Unit {

        private fun removePasterView(fragment: NoteEditFragment2, view: View) {
            getConfirmDialogFor(fragment).dismiss()
            // Dismisses the confirm dialog before the paster view leaves noteAboveLayout.
            fragment.binding!!.noteAboveLayout.removeView(view)
        }

        fun onDeleteClicked(view: View) {
            getConfirmDialogFor(fragment).setup(
                fragment.requireActivity(),
                "删除贴纸",
                "是否删除当前贴纸？",
                "确定"
            ) {
                removePasterView(fragment, view)
            }
            getConfirmDialogFor(fragment).show()
        }

        /**
         * Lets the delete click be passed wherever a (View) -> Unit callback is expected.
         */
        override fun invoke(view: View) {
            onDeleteClicked(view)
        }
    }

    /**
     * Writes the 1-based page and the total into picIndexText on each page change. The modulo
     * keeps the index in range, e.g. position 4 over 3 pictures reads 2/3.
     */
    class PageCounterListener(
        private val pages: ArrayList<NotePicBean>,
        private val fragment: NoteEditFragment2,
    ) :
        PageSelectorHelper.OnPageSelectedListener {
        override fun onPageSelected(position: Int) {
            val index = position % pages.size
            fragment.binding!!.picIndexText.text = (index + 1).toString() + "/" + pages.size
        }
    }

    /**
     * Produces the same counter text as PageCounterListener.
     */
    class PageCounterListenerAlt(
        private val pages: ArrayList<NotePicBean>,
        private val fragment: NoteEditFragment2,
    ) :
        PageSelectorHelper.OnPageSelectedListener {
        override fun onPageSelected(position: Int) {
            val index = position % pages.size
            fragment.binding!!.picIndexText.text = (index + 1).toString() + "/" + pages.size
        }
    }

    /**
     * Tiles the bitmap across contBgLayout in both directions.
     */
    class ContTileBackground(
        private val fragment: NoteEditFragment2,
    ) :
        (Bitmap) -> Unit {

        private fun applyBackground(fragment: NoteEditFragment2, bitmap: Bitmap) {
            val drawable = BitmapDrawable(fragment.resources, bitmap)
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            fragment.binding!!.contBgLayout.background = drawable
        }

        /**
         * Applies the tile 300 ms after the bitmap arrives, the same delay pasterThemeEvent uses;
         * the inline lambdas elsewhere wait 100 ms.
         */
        fun onBitmapReady(bitmap: Bitmap) {
            fragment.binding!!.contBgLayout.postDelayed({ applyBackground(fragment, bitmap) }, 300L)
        }

        override fun invoke(bitmap: Bitmap) {
            onBitmapReady(bitmap)
        }
    }

    /**
     * Behaves like ContTileBackground: the same 300 ms delay and the same target.
     */
    class ContTileBackgroundAlt(
        private val fragment: NoteEditFragment2,
    ) :
        (Bitmap) -> Unit {

        private fun applyBackground(fragment: NoteEditFragment2, bitmap: Bitmap) {
            val drawable = BitmapDrawable(fragment.resources, bitmap)
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            fragment.binding!!.contBgLayout.background = drawable
        }

        fun onBitmapReady(bitmap: Bitmap) {
            fragment.binding!!.contBgLayout.postDelayed({ applyBackground(fragment, bitmap) }, 300L)
        }

        override fun invoke(bitmap: Bitmap) {
            onBitmapReady(bitmap)
        }
    }

    /**
     * Same tiling as the contBgLayout callbacks, but it targets themeBgLayout.
     */
    class ThemeTileBackground(
        private val fragment: NoteEditFragment2,
    ) :
        (Bitmap) -> Unit {

        private fun applyBackground(fragment: NoteEditFragment2, bitmap: Bitmap) {
            val drawable = BitmapDrawable(fragment.resources, bitmap)
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            fragment.binding!!.themeBgLayout.background = drawable
        }

        fun onBitmapReady(bitmap: Bitmap) {
            fragment.binding!!.themeBgLayout.postDelayed({ applyBackground(fragment, bitmap) }, 300L)
        }

        override fun invoke(bitmap: Bitmap) {
            onBitmapReady(bitmap)
        }
    }

    /**
     * Behaves like ThemeTileBackground: the same 300 ms delay and the same target.
     */
    class ThemeTileBackgroundAlt(
        private val fragment: NoteEditFragment2,
    ) :
        (Bitmap) -> Unit {

        private fun applyBackground(fragment: NoteEditFragment2, bitmap: Bitmap) {
            val drawable = BitmapDrawable(fragment.resources, bitmap)
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            fragment.binding!!.themeBgLayout.background = drawable
        }

        fun onBitmapReady(bitmap: Bitmap) {
            fragment.binding!!.themeBgLayout.postDelayed({ applyBackground(fragment, bitmap) }, 300L)
        }

        override fun invoke(bitmap: Bitmap) {
            onBitmapReady(bitmap)
        }
    }

    /**
     * Caps input by a weighted length in which each CJK ideograph counts two and any other char
     * one. The running weight is kept in fragment.contWeight between callbacks.
     */
    class LimitTextWatcher(
        private val editText: EditText,
        private val fragment: NoteEditFragment2,
        private val limit: Int,
        private val limitCallback: (Int) -> Unit,
    ) :
        TextWatcher {

        /**
         * Runs 200 ms after an overflow. It flags limitReached, reports limit through the callback
         * (so the field's tag becomes the limit), zeroes contWeight, puts the cursor at the end
         * and shows a notice naming limit / 2, e.g. 400 for a limit of 800. Any exception, such as
         * requireContext on a detached fragment, is swallowed.
         */
        private fun showLimitExceeded(
            fragment: NoteEditFragment2,
            limitCallback: (Int) -> Unit,
            limit: Int,
            editText: EditText,
            editable: Editable,
        ) {
            try {
                fragment.limitReached = true
                limitCallback.invoke(limit)
                fragment.contWeight = 0
                editText.setSelection(editable.length)
                Toast.makeText(fragment.requireContext(), "内容不能超过" + limit / 2 + "个字噢~", Toast.LENGTH_LONG).show()
            } catch (_: Exception) {
            }
        }

        /**
         * The counter shows raw chars out of 400, whatever limit the watcher was given.
         */
        private fun updateCountText(fragment: NoteEditFragment2, editable: Editable) {
            try {
                fragment.binding!!.contLengthText.text = editable.length.toString() + "/400"
            } catch (_: Exception) {
            }
        }

        /**
         * Trims when the weight from onTextChanged exceeds limit, keeping the first limit / 2
         * chars. With a limit of 800, 810 ASCII chars (weight 810) are cut to 400 chars, as are
         * 420 CJK chars (weight 840); 700 ASCII chars (weight 700) are left alone.
         */
        override fun afterTextChanged(editable: Editable?) {
            if (editable != null && fragment.contWeight > limit) {
                try {
                    // This delete re-enters the watcher synchronously, so contWeight is recomputed
                    // for the shortened text before the delayed notice runs.
                    editable.delete(limit / 2, editable.length)
                } catch (_: Exception) {
                }
                // The notice is posted through themeBgLayout, so it runs after the synchronous
                // re-entry caused by the delete.
                fragment.binding!!.themeBgLayout.postDelayed({
                    showLimitExceeded(fragment, limitCallback, limit, editText, editable)
                }, 200L)
            }
        }

        /**
         * Seeds contWeight from the field's tag, which only the limit callback writes, and clears
         * limitReached so the next onTextChanged computes a real weight. Before any overflow the
         * tag is null and the seed is 0.
         */
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            if (editText.tag != null) {
                fragment.contWeight = editText.tag as Int
            } else {
                fragment.contWeight = 0
            }
            fragment.limitReached = false
        }

        /**
         * Records the weight of the whole new text, e.g. "ab中" weighs 1+1+2 = 4. While limitReached is set
         * it records 0 instead.
         */
        override fun onTextChanged(charSequence: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
            val weightedLength: Int
            if (fragment.limitReached) {
                weightedLength = 0
            } else {
                var count = 0
                // CJK characters count as two, everything else as one
                for (charTaken in charSequence.toString().toCharArray()) {
                    // [一-龥] covers U+4E00 to U+9FA5. A character outside it, such as full-width
                    // punctuation, weighs 1, and an emoji weighs 2 because it is two UTF-16 chars.
                    count += if (Pattern.compile("[一-龥]").matcher("" + charTaken)
                            .matches()
                    ) 2 else 1
                }
                weightedLength = count
            }

            // Overwrites the seed from beforeTextChanged with the weight of the full new text, not
            // just the inserted part.
            fragment.contWeight = weightedLength
            val editable = fragment.binding!!.noteContInput.text
            // The counter shows the raw char count of noteContInput, not the weight. It stops
            // updating once that count exceeds 400.
            if (editable.length <= 400) {
                // Posted so the counter updates after this callback returns.
                fragment.binding!!.noteContInput.post {
                    updateCountText(fragment, editable)
                }
            }
        }
    }

    /**
     * Subclassing TypeToken fixes ArrayList<NotePicBean> as a generic type Gson can read at
     * runtime. The methods above build equivalent tokens as anonymous objects.
     */
    class NotePicTypeTokenA : TypeToken<ArrayList<NotePicBean>>()

    class NotePicTypeTokenB : TypeToken<ArrayList<NotePicBean>>()

    class PasterItemTypeToken : TypeToken<ArrayList<PasterItem>>()

    /**
     * Each of these fixes ArrayList<PasterThemeBean> in the same way, so any one of them yields
     * the same Gson type.
     */
    class PasterThemeTypeTokenA : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenB : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenC : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenD : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenE : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenF : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenG : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenH : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenI : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenJ : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenK : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenL : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenM : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenN : TypeToken<ArrayList<PasterThemeBean>>()

    companion object {
        /**
         * Gives the nested classes the fragment's private confirmDialog, the same instance every
         * prompt uses, so a setup through it replaces any pending confirm action.
         */
        fun getConfirmDialogFor(fragment: NoteEditFragment2): ConfirmDialog = fragment.confirmDialog
    }
}
