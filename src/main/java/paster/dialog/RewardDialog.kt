package paster.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import base.BaseDialog
import com.symevik.youbeier.R

/**
 * The duel's reward dialog: a tip, a message and a button. Type 1 shows a result (its message
 * already names the gold), type 2 asks to watch a video. Either control dismisses the dialog; the
 * button then reports to the callback, if any.
 */
class RewardDialog(context: Context) : BaseDialog(context) {
    private lateinit var tipView: TextView
    private lateinit var contentView: TextView
    private lateinit var confirmView: TextView
    private lateinit var closeView: TextView

    interface Callback {
        fun onConfirm()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.dialog_reward

    override fun initViews(savedInstanceState: Bundle?, rootView: View) {
        tipView = rootView.findViewById(R.id.reward_tip)
        contentView = rootView.findViewById(R.id.dialog_reward_toast)
        confirmView = rootView.findViewById(R.id.dialog_reward_ad)
        closeView = rootView.findViewById(R.id.dialog_reward_cont_close)
        closeView.setOnClickListener { dismiss() }
    }

    fun setContent(context: Context, tipTitle: String, content: String, type: Int, gold: Int, callback: Callback?) {
        tipView.text = tipTitle
        contentView.text = content
        confirmView.text = if (type == 2) "观看视频" else "好的"
        confirmView.setOnClickListener {
            dismiss()
            callback?.onConfirm()
        }
    }
}
