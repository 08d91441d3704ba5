package app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.loader.R
import base.BaseDialog

/**
 * 消息对话框
 */
class MessageDialog(context: Context) : BaseDialog(context) {
    private lateinit var textView: TextView
    /**
     * The layout is a raw resource id and must contain a TextView with id text.
     */
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        // 对话框内容布局
        return 2131492941
    }

    override fun initViews(savedInstanceState: Bundle?, view: View) {
        textView = view.findViewById(R.id.text)
    }


    /**
     * Call only after onViewCreated; before that the lateinit textView throws.
     */
    fun setMessage(message: String) {
        textView.text = message
    }

    override fun getGravity(): Int {
        return Gravity.NO_GRAVITY
    }
}
