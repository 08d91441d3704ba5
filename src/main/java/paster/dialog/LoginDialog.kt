/*
 * A bottom-anchored sheet whose one row dismisses the sheet and starts AppConfig.loginWeixin for
 * the attached activity.
 */
package paster.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import app.common.AppConfig
import base.BaseDialog
import com.symevik.youbeier.R

/** The sign-in sheet: signing in through WeChat. */
class LoginDialog(context: Context) : BaseDialog(context) {
    private var activity: Activity? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.dialog_login_wx

    override fun initViews(savedInstanceState: Bundle?, rootView: View) {
        // The sheet is dismissed first. If attach was never called, activity stays null, so the
        // tap only closes the sheet and no sign-in starts.
        rootView.findViewById<View>(R.id.login_wx_layout).setOnClickListener {
            dismiss()
            activity?.let { AppConfig.loginWeixin(it) }
        }
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    /** The screen the sign-in reports back to. */
    fun attach(activity: Activity) {
        this.activity = activity
    }
}
