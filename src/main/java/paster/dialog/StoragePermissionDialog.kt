/*
 * A top-anchored dialog with a title and a message that callers fill through setContent.
 */
package paster.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import base.BaseDialog
import com.symevik.youbeier.R

/** Explains, at the top of the screen, why a permission being asked for is needed. */
class StoragePermissionDialog(context: Context) : BaseDialog(context) {
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.dialog_qx_tip

    override fun initViews(savedInstanceState: Bundle?, rootView: View) {
        titleView = rootView.findViewById(R.id.qx_tip_title)
        contentView = rootView.findViewById(R.id.qx_tip_cont)
    }

    override fun getGravity(): Int = Gravity.TOP

    /**
     * Both views are lateinit. Calling this before initViews has found them throws instead of
     * setting the text.
     */
    fun setContent(title: String, content: String) {
        titleView.text = title
        contentView.text = content
    }
}
