/*
 * Checks the data transfers of the note editor. Notes are exported to and imported from an .xlsx
 * sheet, a note card is saved as a PNG, and the task backup is written to and read back from an
 * encrypted sheet. The document picker is played by answering the request the activity started
 * with a content uri. The shadow ContentResolver maps that uri to a file in the cache directory,
 * so the app reads and writes a real file that the test then opens with Apache POI. Graphics run
 * in NATIVE mode, so drawing the card produces real bitmap sizes. Storage permissions are granted
 * before the activity is built.
 */
package app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import app.common.AesCipher
import app.common.AppSettings
import app.common.ExcelTransfer
import app.storage.NoteMemoDao
import com.symevik.youbeier.R
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/** Notes to and from .xlsx, a note shared as PNG, and the task backup file (issue 8). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NoteExcelTest : NoteTabTest() {
    private val activity get() = controller.get()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    override fun start() {
        // The grant must come before super.start, because the activity is set up inside start.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        super.start()
    }

    /** A document the picker hands back: a content uri whose streams read and write file. */
    private fun document(file: File): Uri {
        val uri = Uri.parse("content://documents.test/" + file.name)
        // Every openOutputStream or openInputStream on this uri opens a new stream on the same
        // file.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(uri) { FileOutputStream(file) }
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { FileInputStream(file) }
        return uri
    }

    /** Answers the document picker the app just opened with file. */
    private fun pick(file: File): Intent {
        // Removes the newest activity-for-result request from the queue and answers it as the
        // picker would. The request is returned so the test can check its action and extras.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(document(file)))
        idle()
        return request
    }

    private fun importFile(file: File): String? {
        // Calls the fragment directly with request code 20002 and a picked document, without going
        // through a picker request first.
        activity.fragment.onActivityResult(20002, Activity.RESULT_OK, Intent().setData(document(file)))
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun workbook(vararg rows: List<String>): File {
        // The name is built from the row count and the first row's cell count: 1 row of 3 cells
        // gives in13.xlsx, and two header rows give in212.xlsx. This keeps the files of one test
        // apart.
        val file = File(app.cacheDir, "in${rows.size}${rows[0].size}.xlsx")
        val book = XSSFWorkbook()
        val sheet = book.createSheet("s")
        rows.forEachIndexed { r, cells ->
            val row = sheet.createRow(r)
            // Every cell is written as a string cell.
            cells.forEachIndexed { c, v -> row.createCell(c).setCellValue(v) }
        }
        file.outputStream().use { book.write(it) }
        return file
    }

    /**
     * The twelve column headers, in the order the export writes them and the import expects them.
     */
    private val header = listOf("标题", "内容", "主题", "背景", "手帐内容颜色", "贴纸", "类型", "图片内容", "时间", "日期", "时间戳", "我的背景")

    @Test
    fun exportWritesASheetWithAHeaderAndOneRowPerNote() {
        save("A", "first")
        save("B", "second")
        binding.exportBtn.performClick()
        confirmLatestDialog("导出手帐")
        val file = File(app.cacheDir, "notes.xlsx")
        val request = pick(file)
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        // The picker is asked to create a document under a suggested file name.
        assertEquals("友贝贝手帐.xlsx", request.getStringExtra(Intent.EXTRA_TITLE))
        assertEquals("另存成功", ShadowToast.getTextOfLatestToast())

        val sheet = XSSFWorkbook(file.inputStream()).getSheetAt(0)
        assertEquals("友贝贝手账", sheet.sheetName)
        // Three rows: the header, then B as the newest note, then A.
        assertEquals(3, sheet.physicalNumberOfRows)
        assertEquals(header, (0 until 12).map { sheet.getRow(0).getCell(it).stringCellValue })
        assertEquals("B", sheet.getRow(1).getCell(0).stringCellValue)
        assertEquals("first", sheet.getRow(2).getCell(1).stringCellValue)
        assertEquals("paster_custom_theme_aone", sheet.getRow(2).getCell(2).stringCellValue)
    }

    @Test
    fun importedNotesJoinTheList() {
        save("A", "first")
        binding.exportBtn.performClick()
        confirmLatestDialog("导出手帐")
        val file = File(app.cacheDir, "notes.xlsx")
        pick(file)

        binding.importBtn.performClick()
        confirmLatestDialog("手帐导入")
        val request = pick(file)
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast())
        val memos = NoteMemoDao(app).queryAll()
        // Importing the exported file adds a second copy of A beside the first, with the same
        // sticker JSON.
        assertEquals(listOf("A", "A"), memos.map { it.memoTitle })
        assertEquals(memos[0].pasters, memos[1].pasters)
        assertEquals(2, binding.listRecycler.adapter!!.itemCount)
    }

    @Test
    fun importRefusesSheetsItCannotRead() {
        // A header with only three columns gets one rejection message. Twelve columns whose first
        // two names differ get another.
        assertEquals("导入失败，数据内容不合规则噢00000~", importFile(workbook(listOf("标题", "内容", "主题"))))
        assertEquals("导入失败，数据内容不合规则噢~", importFile(workbook(listOf("名称", "正文") + header.drop(2))))

        // a data cell that can't be read as text or number: a formula with a text result
        val file = workbook(header, header)
        val book = XSSFWorkbook(file.inputStream())
        val cell = book.getSheetAt(0).getRow(1).getCell(0)
        // The formula's cached result is the text "ab", so the cell is neither a plain string nor
        // a number.
        cell.cellFormula = "\"a\"&\"b\""
        book.creationHelper.createFormulaEvaluator().evaluateFormulaCell(cell)
        file.outputStream().use { book.write(it) }
        assertEquals("导入失败，数据内容不能为空噢，请检测内容后重新导入~", importFile(file))
        // None of the rejected imports stored a note.
        assertEquals(0, NoteMemoDao(app).queryAll().size)
    }

    @Test
    fun shareWritesTheNoteCardAsAPngAtNineTenths() {
        binding.shareBtn.performClick()
        // Sharing checks the title before it asks for confirmation.
        assertEquals("手帐标题不能为空~", ShadowToast.getTextOfLatestToast())

        binding.noteTitleInput.setText("share")
        binding.noteContInput.setText("me")
        binding.shareBtn.performClick()
        confirmLatestDialog("分享内容")
        val file = File(app.cacheDir, "note.png")
        val request = pick(file)
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        assertEquals("已保存到相册，可以分享给好友噢~", ShadowToast.getTextOfLatestToast())

        val png = BitmapFactory.decodeByteArray(file.readBytes(), 0, file.readBytes().size)
        // The PNG is the card scaled by 0.9 and rounded, for example a 500 by 300 card gives 450
        // by 270.
        assertEquals(Math.round(binding.noteAboveLayout.width * 0.9f), png.width)
        assertEquals(Math.round(binding.noteAboveLayout.height * 0.9f), png.height)
        // the sticker's delete control is back after drawing
        assertEquals(View.VISIBLE, binding.noteAboveLayout.getChildAt(7).findViewById<View>(R.id.pasterDelete).visibility)
    }

    @Test
    fun taskBackupRoundTripsThroughAnEncryptedSheet() {
        val key = "YOUR_AES_KEY_16B"
        // fields 0-4 carry the check letters t, j, j, n, r
        val plain = listOf("abctx", "xyzjx", "12345j", "nxx", "wxyzr", "1893456000000", "345", "12",
            "a/b/c/d", "a/b/c/d", "a/b/c/d", "a/b/c/d", "a/b/c/d", "a/b/c/d", "a/b/c/d",
            "3", "1712345678901", "1/2/1700000000000/1700000001000/1700000002000", "1800000000000", "false", "5", "true")
            .joinToString("|")
        val file = File(app.cacheDir, "tasks.xlsx")
        val uri = document(file)
        // Writes the encrypted string into a sheet and checks the sheet's name.
        ExcelTransfer().exportTasks(app, uri, AesCipher().encrypt(plain, key))
        assertEquals("友贝贝任务", XSSFWorkbook(file.inputStream()).getSheetAt(0).sheetName)

        // For this backup importTasks returns 2 and restores the settings checked below.
        assertEquals(2, ExcelTransfer().importTasks(app, uri, ""))
        assertEquals(1893456000000L, AppSettings.mineVipTime)
        assertEquals(345, AppSettings.videoCoinNum)
        assertEquals(12, AppSettings.videoAdNum)
        assertEquals(3, AppSettings.curSpeedCount)
        assertEquals(1712345678901L, AppSettings.curSpeedTime)
        assertEquals(1700000002000L, AppSettings.mineSignTagTime)
        assertEquals(1800000000000L, AppSettings.noteRemoteBackup)
        assertEquals(5L, AppSettings.noteCommonLimitTimes)
        assertEquals(true, AppSettings.noteCommonLimitFlag)
    }
}
