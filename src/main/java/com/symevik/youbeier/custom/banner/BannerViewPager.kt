/*
 * Shows a list of NotePicBean pictures as full-size image pages in a ViewPager2, with a 16dp strip
 * along the bottom where a PageIndicator draws the dots. resetData copies the list, refreshes the
 * adapter and picks the start item. When looping, the adapter reports Int.MAX_VALUE items, and
 * every position is reduced modulo the picture count, so the dot strip and the click listener both
 * work with real picture indexes. Auto-play is one Runnable reposted on this view's queue.
 * startLoop and stopLoop add and remove it on new data, on lifecycle resume and pause, and on
 * detach.
 */
package com.symevik.youbeier.custom.banner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.banner.PageIndicator
import app.banner.PageSelectorHelper
import app.util.ImageLoader
import com.symevik.youbeier.bean.NotePicBean

/**
 * A note's pictures as pages of a ViewPager2 (each page shows the picture's localUrl), optionally
 * looping and turning by itself, with an optional row of page dots. Listeners get page indexes.
 */
class BannerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val viewPager = ViewPager2(context)
    private val pages = ArrayList<NotePicBean>()
    /**
     * The lambda reads pages.size when it is called, so the helper sees the list as it stands
     * then, not as it was at construction.
     */
    private val selectorHelper = PageSelectorHelper { pages.size }
    private var clickListener: PageSelectorHelper.OnPageClickListener? = null
    private var indicator: PageIndicator? = null
    private var canLoop = false
    private var autoPlay = false
    private var interval = 3000
    /**
     * attachLifecycle adds this observer. Resuming restarts the countdown from a full interval,
     * and pausing cancels the pending turn.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) startLoop() else if (event == Lifecycle.Event.ON_PAUSE) stopLoop()
    }
    private val turnPage = object : Runnable {
        override fun run() {
            val next = viewPager.currentItem + 1
            // Past the last item the pager jumps to 0 without animation. For example, with 3
            // pictures and no looping, item 2 goes to 0. With looping the count is Int.MAX_VALUE,
            // so it keeps scrolling forward smoothly.
            viewPager.setCurrentItem(if (next < adapter.itemCount) next else 0, next < adapter.itemCount)
            postDelayed(this, interval.toLong())
        }
    }
    private val indicatorView = object : View(context) {
        override fun onDraw(canvas: Canvas) {
            // The size check keeps an empty list from dividing by zero, and in that case nothing
            // is drawn.
            if (pages.size > 0) indicator?.draw(canvas, width, height, pages.size, viewPager.currentItem % pages.size)
        }
    }
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Looping turns on only with two or more pictures. A single picture keeps a count of 1, so
        // it cannot be swiped onto copies of itself.
        override fun getItemCount() = if (canLoop && pages.size > 1) Int.MAX_VALUE else pages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val page = ImageView(parent.context)
            page.layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            page.scaleType = ImageView.ScaleType.CENTER_CROP
            return object : RecyclerView.ViewHolder(page) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // pages is never empty here, because an empty list gives a count of 0 and nothing is
            // bound. The click listener receives this picture index, not the adapter position.
            val index = position % pages.size
            ImageLoader.load(holder.itemView as ImageView, pages[index].localUrl, 4)
            holder.itemView.setOnClickListener { clickListener?.onPageClick(index) }
        }
    }

    init {
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(selectorHelper)
        selectorHelper.addListener(object : PageSelectorHelper.OnPageSelectedListener {
            // Redrawing on each page change keeps the highlighted dot in step with the pager.
            override fun onPageSelected(position: Int) = indicatorView.invalidate()
        })
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(indicatorView, LayoutParams(LayoutParams.MATCH_PARENT, (16 * resources.displayMetrics.density).toInt(), Gravity.BOTTOM))
    }

    /** Turns pages only while lifecycle is resumed. */
    fun attachLifecycle(lifecycle: Lifecycle) = lifecycle.addObserver(lifecycleObserver)

    /**
     * getItemCount reads this value, but only resetData notifies the adapter and picks the middle
     * start, so set it before submitData.
     */
    fun setCanLoop(canLoop: Boolean) {
        this.canLoop = canLoop
    }

    /**
     * Only startLoop checks this flag, so a change takes effect on the next submitData or
     * lifecycle resume.
     */
    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    /** Page style: 2 lets the neighbouring pages show at both sides. */
    fun setMode(mode: Int) {
        val side = if (mode == 2) (24 * resources.displayMetrics.density).toInt() else 0
        // ViewPager2 keeps its RecyclerView as its first child. Any mode but 2 sets the side
        // padding back to 0.
        val recycler = viewPager.getChildAt(0) as RecyclerView
        recycler.setPadding(side, 0, side, 0)
        recycler.clipToPadding = false
    }

    /** Milliseconds between two turns of an auto-playing banner. */
    fun setInterval(interval: Int) {
        this.interval = interval
    }

    fun setPageTransformer(transformer: ViewPager2.PageTransformer) = viewPager.setPageTransformer(transformer)

    fun setShowIndicator(show: Boolean) {
        indicatorView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setIndicatorAdapter(indicator: PageIndicator) {
        this.indicator = indicator
        indicatorView.invalidate()
    }

    fun setOffscreenLimit(limit: Int) {
        viewPager.offscreenPageLimit = limit
    }

    fun setScrollable(scrollable: Boolean) {
        viewPager.isUserInputEnabled = scrollable
    }

    fun addPageSelectedListener(listener: PageSelectorHelper.OnPageSelectedListener): BannerViewPager {
        selectorHelper.addListener(listener)
        return this
    }

    fun setPageClickListener(listener: PageSelectorHelper.OnPageClickListener): BannerViewPager {
        clickListener = listener
        return this
    }

    /** Shows data from its first page and starts turning pages when auto-play is on. */
    fun submitData(data: List<NotePicBean>) = resetData(data)

    fun resetData(data: List<NotePicBean>) {
        pages.clear()
        pages.addAll(data)
        adapter.notifyDataSetChanged()
        // When looping, the pager starts near the middle so the user can swipe either way. The
        // start is rounded down to a multiple of the count so that it maps to picture 0. With 4
        // pictures, 1073741823 minus 1073741823 % 4 = 3 gives 1073741820.
        val start = if (adapter.itemCount == Int.MAX_VALUE) Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % pages.size else 0
        viewPager.setCurrentItem(start, false)
        startLoop()
    }

    fun getPageCount(): Int = pages.size

    private fun startLoop() {
        // Removing the Runnable first means two copies are never pending, which would turn pages
        // twice as often.
        stopLoop()
        if (autoPlay && pages.size > 1) postDelayed(turnPage, interval.toLong())
    }

    private fun stopLoop() = removeCallbacks(turnPage)

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }
}
