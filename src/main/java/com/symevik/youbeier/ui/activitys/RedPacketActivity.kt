/*
 * Shows the red-packet screen where a WeChat-bound user claims a random coin reward. A claim shows
 * a non-cancelable loading dialog, waits 1.5 s, adds coins locally, then sets the server user's
 * isNewUser to 1. That save chains into InviteRewardListener, InviteFriendFindListener and
 * InviteFriendUpdateListener, which credit the inviter and show the reward. Users without a WeChat
 * binding are asked to log in first, and a login event of type 0 runs the reward step directly.
 */
package com.symevik.youbeier.ui.activitys

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListener
import com.symevik.youbeier.base.base.NBaseMVPActivity
import com.symevik.youbeier.bean.User
import app.common.AppConfig
import app.common.AppSettings
import databinding.ActivityRedPacketBinding
import paster.dialog.AuxDialog
import paster.dialog.ConfirmDialog
import paster.dialog.PopupMenu
import event.AppLoginEvent
import app.ui.dialog.MessageDialog
import presenter.ActivityPresenter
import app.util.AppUtils
import org.greenrobot.eventbus.Subscribe

class RedPacketActivity : NBaseMVPActivity<ActivityPresenter, Any>() {

    protected lateinit var binding: ActivityRedPacketBinding

    /**
     * Created lazily, once per activity; the companion hands this same instance to
     * InviteFriendUpdateListener, so its setup and show act on one dialog.
     */
    private val alertDialog by lazy {
        ConfirmDialog(this)
    }

    private val tipDialog by lazy {
        AuxDialog(this)
    }

    /**
     * Dismissed by InviteRewardListener on any save result, or here on query failure and when not
     * logged in.
     */
    private val loadingDialog by lazy {
        MessageDialog(this)
    }
    //广告选择弹窗
    private val adChoiceDialog by lazy {
        PopupMenu.PopupMenuBuilder(this)
            .setItems(
                arrayOf(
                    "广告 +3", "看视频 +50"
                )
            )
            .setOnItemClickListener { dialog, position ->
                onMenuItemSelected(dialog, position)
            }
            .build()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        binding = ActivityRedPacketBinding.inflate(layoutInflater)
        setContentView(binding.root)

        AppUtils.copyToClipboard("", this)

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        //设置topbar高度
        val topBarParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The top bar is made as tall as the status bar, whose icons were set to the light style
        // just above.
        topBarParams.height = AppUtils.getStatusBarHeight(this)
        binding.topBar.layoutParams = topBarParams


        binding.ivClose.setOnClickListener {
            onCloseClick(it)
        }
        binding.btnClaim.setOnClickListener {
            onClaimClick(it)
        }
    }
    //菜单点击监听
    private fun onMenuItemSelected(dialog: PopupMenu, position: Int) {
        when (position) {
            0 -> {

            }
            1 -> {

            }
        }
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    private fun onClaimClick(v: View) {

        // A non-empty stored WeChat id is the only test for being bound.
        if (AppSettings.appUserWxOId.length > 0) {
            // 显示加载提示框
            loadingDialog.setCanceledOnTouchOutside(false)
            // Not cancelable, so the dialog stays up until the reward chain or an error path
            // dismisses it.
            loadingDialog.setCancelable(false)
            loadingDialog.setMessage("请稍候...")
            loadingDialog.show()
            binding.ivClose.postDelayed({
                onWaitDone()
            }, 1500)
        } else {
            alertDialog.setup(
                this,
                "好友助力",
                "好友助力需要绑定微信噢~",
                "绑定"
            ) {
                onBindConfirm()
            }

            alertDialog.show()
        }

    }

    private fun onWaitDone() {

        rewardCoins()
    }

    private fun onBindConfirm() {
        alertDialog.dismiss()
        AppConfig.loginWeixin(this)
    }

    /**金币奖励*/
    fun rewardCoins() {
        // The range is inclusive. For example, 120 with a stored videoCoinNum of 300 saves 420;
        // the local total is raised before, and regardless of, the server calls below.
        val burstNum = (50..400).random()
        val appSettings = AppSettings
        appSettings.setVideoCoinNum(appSettings.videoCoinNum + burstNum)

        if (BmobUser.isLogin()) {
            val user: User =
                BmobUser.getCurrentUser(User::class.java) as User
            // The user is re-read by objectId, so the update is applied to the fetched server
            // copy.
            val query: BmobQuery<User> = BmobQuery()
            //查询当前用户
            query.getObject(user.objectId, object : QueryListener<User>() {
                override fun done(userR: User?, e: BmobException?) {
                    if (e == null) {

                        userR!!.isNewUser = 1
                        //newUser 更新
                        userR.update(
                            InviteRewardListener(
                                this@RedPacketActivity,
                                burstNum
                            )
                        )


                    } else {
                        Log.i("CUWAI", "DDD:userJ-e-coin:" + e.message)
                        loadingDialog.dismiss()
                        Toast.makeText(this@RedPacketActivity, "网络异常，请稍候再试~", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else {
            loadingDialog.dismiss()
        }
    }


    override fun createPresenter() {
        attachPresenter(ActivityPresenter())
    }


    /**
     * Delivered through EventBus; only type 0 is handled, and it re-runs rewardCoins without
     * showing the loading dialog.
     */
    @Subscribe
    override fun wxLoginEvent(event: AppLoginEvent) {
        val type = event.type
        when (type) {
            0 -> {
                rewardCoins()

            }
        }
    }

    companion object {
        /**
         * Exposes the private lazy dialogs to the listener classes, so they act on the instances
         * this activity owns.
         */
        fun getAlertDialogOf(activity: RedPacketActivity): ConfirmDialog = activity.alertDialog

        fun getLoadingDialogOf(activity: RedPacketActivity): MessageDialog = activity.loadingDialog
    }
}
