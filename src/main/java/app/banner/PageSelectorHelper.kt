package app.banner

import androidx.viewpager2.widget.ViewPager2

/**
 * Hands the banner's page changes on to its listeners as page indexes: a looping banner's pager
 * positions run past the page count, its listeners get position % pageCount().
 */
class PageSelectorHelper(private val pageCount: () -> Int) : ViewPager2.OnPageChangeCallback() {
    private val listeners = ArrayList<OnPageSelectedListener>()

    fun addListener(listener: OnPageSelectedListener) {
        listeners.add(listener)
    }

    override fun onPageSelected(position: Int) {
        val count = pageCount()
        if (count > 0) {
            for (listener in listeners) listener.onPageSelected(position % count)
        }
    }

    interface OnPageSelectedListener {
        fun onPageSelected(position: Int)
    }

    interface OnPageClickListener {
        fun onPageClick(position: Int)
    }
}
