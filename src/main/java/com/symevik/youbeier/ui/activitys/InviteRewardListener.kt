/*
 * Receives the result of saving the current user's isNewUser flag. It always dismisses the
 * activity's loading dialog first, then on success queries the InviteFriend rows whose inviter is
 * the user in the inviterId intent extra and hands them, with the same coins, to
 * InviteFriendFindListener.
 */
package com.symevik.youbeier.ui.activitys

import android.util.Log
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import com.symevik.youbeier.bean.InviteFriend
import com.symevik.youbeier.bean.User
import app.common.AppConfig

class InviteRewardListener(private val activity:RedPacketActivity,private val coins:Int):UpdateListener() {

    override fun done(e: BmobException?) {
        RedPacketActivity.getLoadingDialogOf(activity).dismiss()

        if(e==null){

            //更新邀请者数据
            val userId=activity.intent.getStringExtra("inviterId")
            // A User carrying only objectId is enough to match the inviter pointer in the query.
            val inviter=User()
            inviter.objectId=userId
            val query=BmobQuery<InviteFriend>()
            query.addWhereEqualTo("inviter",inviter)
            query.include("inviter")
            query.findObjects(InviteFriendFindListener(coins,activity))
        }else{
            // Error code 211 restarts the WeChat login; every error is logged.
            if(e.errorCode==211){
                AppConfig.loginWeixin(activity)
            }
            Log.i("bmob","登陆-失败："+e.message)
        }
    }
}
