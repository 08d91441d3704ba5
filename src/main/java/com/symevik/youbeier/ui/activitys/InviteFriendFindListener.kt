/*
 * Handles the lookup of the inviter's InviteFriend rows. On success it raises the first row's
 * inviteFriendNum by one, but not above 20, saves it and lets InviteFriendUpdateListener show the
 * coin reward; a query error only shows a network toast.
 */
package com.symevik.youbeier.ui.activitys

import android.widget.Toast
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import com.symevik.youbeier.bean.InviteFriend

class InviteFriendFindListener(private val coins:Int,private val activity:RedPacketActivity):FindListener<InviteFriend>() {
    override fun done(`object`: List<InviteFriend>?, e: BmobException?) {
        if(e==null){
            // An inviter without a count row has nothing to count: the reward is shown all the same.
            if (`object`.isNullOrEmpty()) return InviteFriendUpdateListener(coins, activity).done(null)
            val inviteFriendNum=`object`!![0].inviteFriendNum
            var reNum=inviteFriendNum

            // The count is capped at 20: a count of 19 becomes 20, while 20 stays 20 but is still
            // saved.
            if(inviteFriendNum<20){
                reNum+=1
            }
            `object`[0].inviteFriendNum=reNum
            `object`[0].update(InviteFriendUpdateListener(coins,activity))
        }else{
            Toast.makeText(activity, "网络异常，请稍候再试~", Toast.LENGTH_SHORT).show()
        }
    }
}
