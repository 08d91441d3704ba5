package app.banner

import android.graphics.Canvas
import android.graphics.Paint

/** Draws the banner's page dots, centred: one per page, the current one opaque. */
class PageIndicator {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun draw(canvas: Canvas, width: Int, height: Int, count: Int, current: Int) {
        val radius = height / 4f
        val gap = radius * 3
        var x = (width - gap * (count - 1)) / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) 0xFFFFFFFF.toInt() else 0x88FFFFFF.toInt()
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += gap
        }
    }
}
