package paster.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import base.BaseDialog
import com.symevik.youbeier.R

/**
 * A title, a message, a confirm button and a close control. Either control dismisses the dialog
 * before it reports, so a caller may set the dialog up and show it again from its callback.
 */
class ConfirmDialog(context: Context) : BaseDialog(context) {
    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    private lateinit var confirmView: TextView
    private lateinit var closeView: TextView

    interface ConfirmListener {
        fun onConfirm()

        fun close() {}
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.dialog_confirm

    override fun initViews(savedInstanceState: Bundle?, rootView: View) {
        titleView = rootView.findViewById(R.id.confirm_title)
        messageView = rootView.findViewById(R.id.confirm_message)
        confirmView = rootView.findViewById(R.id.confirm_agree)
        closeView = rootView.findViewById(R.id.confirm_close)
    }

    fun setup(activity: Activity, title: String, message: String, button: String, action: () -> Unit) {
        setup(activity, title, message, button, object : ConfirmListener {
            override fun onConfirm() = action()
        })
    }

    fun setup(activity: Activity, title: String, message: String, button: String, listener: ConfirmListener) {
        setOwnerActivity(activity)
        titleView.text = title
        messageView.text = message
        confirmView.text = button
        confirmView.setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
        closeView.setOnClickListener {
            dismiss()
            listener.close()
        }
    }
}
