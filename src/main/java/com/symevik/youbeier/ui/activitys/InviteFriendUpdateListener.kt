/*
 * Reacts to the save of the inviter's count: on success it fills the activity's shared
 * ConfirmDialog with the reward message for coins and shows it, and on failure it shows a network
 * toast.
 */
package com.symevik.youbeier.ui.activitys

import android.widget.Toast
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener

class InviteFriendUpdateListener(private val coins: Int,private val activity: RedPacketActivity):UpdateListener() {
    override fun done(e: BmobException?) {
        if(e==null){
            val content="完成好友助力，恭喜您获取金币${coins}"
            RedPacketActivity.getAlertDialogOf(activity).setup(activity, "助力奖励", content, "好的") {

                dismissAndFinish()

            }
            RedPacketActivity.getAlertDialogOf(activity).show()
        }else{
            Toast.makeText(activity, "网络异常，请稍候再试~", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The OK button closes the dialog before finishing the activity, so the dialog is not left
     * showing on a finishing window.
     */
    private fun dismissAndFinish() {
        RedPacketActivity.getAlertDialogOf(activity).dismiss()
        activity.finish()
    }
}
