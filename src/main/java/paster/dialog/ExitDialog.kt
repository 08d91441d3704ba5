/*
 * The close control only dismisses. The agree control dismisses and then runs the action given
 * through setOnConfirm.
 */
package paster.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import base.BaseDialog
import com.symevik.youbeier.R

/** Asks before leaving a duel that is under way: "退出" reports, "继续" only closes. */
class ExitDialog(context: Context) : BaseDialog(context) {
    private lateinit var agreeView: View

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.dialog_pk_exit

    override fun initViews(savedInstanceState: Bundle?, rootView: View) {
        agreeView = rootView.findViewById(R.id.pk_exit_agree)
        rootView.findViewById<View>(R.id.pk_exit_close).setOnClickListener { dismiss() }
    }

    /**
     * Each call replaces the previous handler. agreeView is lateinit, so calling this before
     * initViews has assigned it throws.
     */
    fun setOnConfirm(action: () -> Unit) {
        agreeView.setOnClickListener {
            dismiss()
            action()
        }
    }
}
