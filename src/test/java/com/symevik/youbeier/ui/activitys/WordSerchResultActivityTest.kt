/*
 * Exercises the word-splitting search screen against the local test server. A search types the
 * word, taps the search button and waits until the result list has an adapter, then lays the list
 * out at a fixed size so its rows exist as child views. Each row's button fetches that row's
 * pinyin, and readings() reads a row's nested list by binding a fresh holder per item. The tests
 * also cover the empty-input toast, a recycled row dropping another word's pinyin, and the screen
 * without an ad.
 */
package com.symevik.youbeier.ui.activitys

import com.symevik.youbeier.awaitMain
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.symevik.youbeier.R
import localserver.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WordSerchResultActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            // Reading url is what starts the server, and it must happen before the first test
            // instance builds its activity below.
            TestServer.url
        }
    }

    private val activity = Robolectric.buildActivity(WordSerchResultActivity::class.java).setup().get()
    /**
     * A getter, so each use looks the list up again after rows were rebound or laid out.
     */
    private val rows get() = activity.findViewById<RecyclerView>(R.id.word_char_recyclerView)

    /** Lets the io thread answer, runs what it posted to the main looper and lays the rows out. */
    private fun await(done: () -> Boolean) {
        awaitMain(done = done)
        // Measures and lays out the list at 1080×1920 so its rows are created as children before
        // the test reads them with getChildAt.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
    }

    private fun search(word: String) {
        activity.findViewById<EditText>(R.id.word_char_cont).setText(word)
        activity.findViewById<View>(R.id.word_char_serch).performClick()
        // A non-null adapter is taken as the sign that the search results arrived.
        await { rows.adapter != null }
    }

    private fun readings(row: View): List<String> {
        val list = row.findViewById<RecyclerView>(R.id.item_word_search_list_pinyin_list_view)
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map {
            // Binds each position into a new holder of view type 0, so every item is read whether
            // or not the nested list has laid out children.
            val holder = adapter.createViewHolder(list, 0)
            adapter.bindViewHolder(holder, it)
            (holder.itemView.findViewById<TextView>(R.id.item_pinyin_list_pinyin_view)).text.toString()
        }
    }

    @Test
    fun anEmptyWordIsRefused() {
        activity.findViewById<View>(R.id.word_char_serch).performClick()
        // Clicking search with the field untouched must show this toast.
        assertEquals("拆字内容不能为空噢~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWordFillsTheRowsFromTheServer() {
        search("好吗")
        // The two-character word gives two rows; row 1, for 吗, shows that character as both the
        // split content and the combined result.
        assertEquals(2, rows.adapter!!.itemCount)
        val row = rows.getChildAt(1)
        assertEquals("拆字内容：吗", row.findViewById<TextView>(R.id.item_word_search_list_words_view).text)
        assertEquals("合字结果：吗", row.findViewById<TextView>(R.id.item_word_search_list_texts_view).text)
    }

    @Test
    fun theRowButtonLoadsThatRowsPinyin() {
        search("好吗")
        rows.getChildAt(0).findViewById<View>(R.id.item_word_search_list_detail_view).performClick()
        // Polls row 0 because the pinyin request is answered off the main thread.
        await { readingsOrEmpty(0).isNotEmpty() }
        assertEquals(listOf("hǎo", "hào"), readings(rows.getChildAt(0)))
        // Only the tapped row loads readings; row 1 stays empty.
        assertEquals(emptyList<String>(), readings(rows.getChildAt(1)))
    }

    /**
     * Gives an empty list while the row is not yet a child, so the await can poll without failing
     * on null.
     */
    private fun readingsOrEmpty(pos: Int) = rows.getChildAt(pos)?.let { readings(it) } ?: emptyList()

    @Test
    fun aRecycledRowDoesNotKeepAnotherWordsPinyin() {
        search("好吗")
        rows.getChildAt(0).findViewById<View>(R.id.item_word_search_list_detail_view).performClick()
        await { readingsOrEmpty(0).isNotEmpty() }
        val holder = rows.getChildViewHolder(rows.getChildAt(0))
        @Suppress("UNCHECKED_CAST")
        (rows.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, 1)
        // The rebound row must show row 1's empty readings, not keep row 0's.
        assertEquals(emptyList<String>(), readings(holder.itemView))
    }

    @Test
    fun theScreenWorksWithoutAnAdAndBackFinishes() {
        // Idles the main looper first so anything posted during setup has run; the ad container
        // must still have no child.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.other_common_ad).childCount)
        activity.findViewById<View>(R.id.word_char_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
