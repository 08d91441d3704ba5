package app.mine

import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import cn.bmob.v3.listener.SaveListener
import com.google.gson.reflect.TypeToken
import com.symevik.youbeier.bean.InviteFriend
import com.symevik.youbeier.bean.MineSign
import com.symevik.youbeier.bean.User
import app.ad.AdListener

class MineSignListToken : TypeToken<ArrayList<MineSign>>()

/**
 * Creates an InviteFriend record with a count of 0 only when the query succeeds and finds no rows.
 * A query error or any existing row ends here, and the save result is ignored.
 */
class InviteCountListener(private val user:User) : FindListener<InviteFriend>(){
    override fun done(list: MutableList<InviteFriend>?, e: BmobException?) {
        e?.run {
            return
        }
        list!!.size.takeIf {
            it>0
        }?.run {
            return
        }
        val inviteFriend = InviteFriend()
        inviteFriend.inviter= user

        inviteFriend.inviteFriendNum=0
        inviteFriend.save(object : SaveListener<String?>() {
            override fun done(s: String?, e: BmobException?) {
            }
        })
    }

}
/**
 * Closing the ad and receiving its eCPM both dismiss the loading dialog.
 */
class AdCallbackAdapter(private val fragment: MineFragment):AdListener{
    override fun onDismiss() {
        getLoadingDialogOf(fragment).dismiss()
    }

    override fun onEcpm(ecpm: String) {
        getLoadingDialogOf(fragment).dismiss()
    }

    override fun onReward(rewarded: Boolean) {
        dispatchAdReward(fragment,rewarded)
    }

}
