package contract

import com.symevik.youbeier.bean.WordSerch

/** The word-search screen as its presenter sees it. */
interface WordSerchView {
    /** The rows of a split/merge lookup. */
    fun showWords(word: ArrayList<WordSerch>)

    /** The readings (pyyb) of the row at pos. */
    fun updatePinyin(pos: Int, pys: ArrayList<WordSerch>)
}
