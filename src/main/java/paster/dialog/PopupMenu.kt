/*
 * A bottom-anchored dialog whose rows are rebuilt from a string array. The builder collects the
 * items and the callback, then creates the menu and fills its rows. A tap passes the menu and the
 * row index to the callback.
 */
package paster.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseDialog
import com.symevik.youbeier.R

/** A menu of text rows at the bottom of the screen; a tap reports the row's position. */
class PopupMenu(context: Context) : BaseDialog(context) {
    private lateinit var itemsLayout: LinearLayout
    private var listener: ((PopupMenu, Int) -> Unit)? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.dialog_popup_menu

    override fun initViews(savedInstanceState: Bundle?, rootView: View) {
        itemsLayout = rootView.findViewById(R.id.popup_menu_items)
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    fun updateItems(items: Array<String>) {
        // The old rows are removed first, so calling updateItems again replaces the menu rather
        // than appending to it.
        itemsLayout.removeAllViews()
        items.forEachIndexed { position, item ->
            val row = View.inflate(context, R.layout.item_popup_menu, null) as TextView
            row.text = item
            // The listener is read when the tap happens, not when the row is built. For items A
            // and B, a tap on B calls listener(menu, 1). The menu does not dismiss itself on a
            // tap; the callback gets the menu so it can.
            row.setOnClickListener { listener?.invoke(this, position) }
            itemsLayout.addView(row)
        }
    }

    class PopupMenuBuilder(private val context: Context) {
        private var items: Array<String> = arrayOf()
        private var listener: ((PopupMenu, Int) -> Unit)? = null

        fun setItems(items: Array<String>): PopupMenuBuilder = apply { this.items = items }

        fun setOnItemClickListener(listener: (PopupMenu, Int) -> Unit): PopupMenuBuilder = apply { this.listener = listener }

        /**
         * The listener is copied before the rows are built. An empty item array gives a menu with
         * no rows.
         */
        fun build(): PopupMenu = PopupMenu(context).also {
            it.listener = listener
            it.updateItems(items)
        }
    }
}
