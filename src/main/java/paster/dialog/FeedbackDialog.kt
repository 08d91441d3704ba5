/*
 * Submitting does not close the dialog: it only passes the typed text to the listener, and the
 * close control dismisses.
 */
package paster.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import base.BaseDialog
import com.symevik.youbeier.R

/** A text box for the user's feedback; submitting hands the text to the listener, which dismisses the dialog. */
class FeedbackDialog(context: Context) : BaseDialog(context) {
    private var listener: FeedbackListener? = null

    interface FeedbackListener {
        fun onFeedback(text: String)
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.dialog_feedback

    override fun initViews(savedInstanceState: Bundle?, rootView: View) {
        val content = rootView.findViewById<EditText>(R.id.feedback_cont)
        // The text is read at tap time and passed as typed, possibly empty. If no listener was
        // set, the tap does nothing.
        rootView.findViewById<View>(R.id.feedback_agree).setOnClickListener {
            listener?.onFeedback(content.text.toString())
        }
        rootView.findViewById<View>(R.id.feedback_close).setOnClickListener { dismiss() }
    }

    fun setListener(listener: FeedbackListener) {
        this.listener = listener
    }
}
