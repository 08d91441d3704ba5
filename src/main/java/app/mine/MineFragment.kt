/*
 * Fills the "mine" tab from values persisted in AppSettings and MineTaskDao and rebuilds every
 * text and task row each time loadData runs, so each handler just changes stored state and calls
 * loadData again. A rewarded video goes showVideoAd → AdCallbackAdapter → dispatchAdReward, which
 * pays coins and moves task "V" forward; claimTask later pays the task's coins and stamps its
 * updateTime, which blocks a second claim the same day. The fragment must stay registered on
 * EventBus from onCreate to onDestroy to receive login events, which make sure the user has an
 * InviteFriend row. Task backup and restore go through the document picker, told apart by request
 * codes 20011 and 20012.
 */
package app.mine

import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import cn.bmob.v3.listener.SaveListener
import com.google.gson.reflect.TypeToken
import com.symevik.youbeier.bean.InviteFriend
import com.symevik.youbeier.bean.MineSign
import com.symevik.youbeier.bean.User
import ad.RewardedAdListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.common.AesCipher
import app.common.AppSettings
import app.common.ExcelTransfer
import app.storage.MineTaskDao
import app.ui.dialog.MessageDialog
import app.util.DateUtils
import base.BaseFragment
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import com.symevik.youbeier.App
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.MineTask
import com.symevik.youbeier.ui.activitys.AboutActivity
import com.symevik.youbeier.ui.activitys.KWallpaperActivity
import com.symevik.youbeier.ui.activitys.NumbersPKActivity
import com.symevik.youbeier.ui.activitys.RedPacketActivity
import com.symevik.youbeier.ui.activitys.WordSerchResultActivity
import databinding.FragmentMineBinding
import event.AppLoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import presenter.ActivityPresenter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Subclassing TypeToken keeps the generic ArrayList<MineSign> type at run time, which Gson needs
 * to rebuild the list, since a plain class literal loses it to erasure.
 */
class MineSignListToken : TypeToken<ArrayList<MineSign>>()

/**
 * Makes sure the given user has an InviteFriend row: it creates one with a count of 0 only when
 * the query succeeded and found nothing.
 */
class InviteCountListener(private val user:User) : FindListener<InviteFriend>(){
    override fun done(list: MutableList<InviteFriend>?, e: BmobException?) {
        // A failed query returns here without creating anything, so an error never leads to a
        // second row; the next login event runs the query again.
        e?.run {
            return
        }
        // With no error the list is taken as non-null; one or more rows (say size 1, which passes
        // takeIf) means the row exists and nothing is saved.
        list!!.size.takeIf {
            it>0
        }?.run {
            return
        }
        val inviteFriend = InviteFriend()
        inviteFriend.inviter= user

        inviteFriend.inviteFriendNum=0
        // The save result is ignored; if it fails, the user has no row until a later login event
        // repeats the query.
        inviteFriend.save(object : SaveListener<String?>() {
            override fun done(s: String?, e: BmobException?) {
            }
        })
    }

}
/**
 * Bridges the ad SDK callbacks to the fragment: show and close both dismiss the waiting dialog
 * opened by showVideoAd, and the reward decision goes to dispatchAdReward.
 */
class AdCallbackAdapter(private val fragment: MineFragment):RewardedAdListener{
    override fun onClose() {
        getLoadingDialogOf(fragment).dismiss()
    }

    /**
     * The ecpm value is not used; the dialog only covers the wait before the ad appears.
     */
    override fun onShow(ecpm: String) {
        getLoadingDialogOf(fragment).dismiss()
    }

    override fun onReward(rewarded: Boolean) {
        dispatchAdReward(fragment,rewarded)
    }

}

/**
 * The "mine" tab: coins, VIP and cloud-backup state, a rewarded video for coins, the daily sign-in
 * (a 7-day streak earns VIP), the daily tasks with their backup file, and the entries to the other
 * screens.
 */
class MineFragment : BaseFragment<ActivityPresenter, Any>() {
    /**
     * Null until onCreateView; loadData returns early while it is null, while onCreateView itself
     * uses it with !!.
     */
    var binding: FragmentMineBinding? = null
        private set
    /**
     * Lazy so requireContext is only called once the fragment is attached; AdCallbackAdapter
     * reaches it through getLoadingDialogOf.
     */
    val loadingDialog by lazy { MessageDialog(requireContext()) }
    /**
     * Also used by dispatchAdReward from outside the class, so both read and write the same task
     * rows.
     */
    val taskDao by lazy { MineTaskDao(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the @Subscribe method wxLoginEvent; paired with unregister in onDestroy so a
        // destroyed fragment gets no more events.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = FragmentMineBinding.inflate(inflater, container, false)
        binding!!.videoAdButton.setOnClickListener { showVideoAd() }
        binding!!.signButton.setOnClickListener { sign() }
        // Export and import share openTaskDocument; the request code picks the branch in
        // onActivityResult.
        binding!!.taskExport.setOnClickListener { openTaskDocument(Intent.ACTION_CREATE_DOCUMENT, 20011) }
        binding!!.taskImport.setOnClickListener { openTaskDocument(Intent.ACTION_GET_CONTENT, 20012) }
        binding!!.numbersPkButton.setOnClickListener {
            startActivity(Intent(requireContext(), NumbersPKActivity::class.java).putExtra("type", "sys"))
        }
        binding!!.wordSearchButton.setOnClickListener { startActivity(Intent(requireContext(), WordSerchResultActivity::class.java)) }
        binding!!.wallpaperButton.setOnClickListener { startActivity(Intent(requireContext(), KWallpaperActivity::class.java)) }
        binding!!.redPacketButton.setOnClickListener { startActivity(Intent(requireContext(), RedPacketActivity::class.java)) }
        binding!!.aboutButton.setOnClickListener { startActivity(Intent(requireContext(), AboutActivity::class.java)) }
        return binding!!.root
    }

    override fun getPermissions(): Array<String> = arrayOf()

    /**
     * Recomputes every text from AppSettings; called after sign-in, task claim, import and video
     * reward.
     */
    override fun loadData() {
        val binding = binding ?: return
        val now = System.currentTimeMillis()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        binding.coinText.text = "金币：${AppSettings.videoCoinNum}"
        // VIP counts as active only while its expiry is later than now; a past or zero expiry
        // shows the 7-day sign-in prompt instead.
        binding.vipText.text = if (AppSettings.mineVipTime > now) "VIP至${DateUtils.format(AppSettings.mineVipTime, day)}"
            else "VIP未开通，连续签到7天可获取VIP"
        binding.backupText.text = if (AppSettings.noteRemoteBackup > now) "云备份至${DateUtils.format(AppSettings.noteRemoteBackup, day)}"
            else "云备份未开启"
        // The button shows the streak only when the last sign-in was today, else it invites a
        // sign-in.
        binding.signButton.text = if (DateUtils.isToday(AppSettings.mineSignTodayTime)) "已连续签到${AppSettings.mineSignCount}天" else "签到"
        showTasks(binding)
    }

    private fun showVideoAd() {
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setCancelable(false)
        loadingDialog.setMessage("请稍候...")
        loadingDialog.show()
        // The dialog cannot be cancelled by the user, so it stays until AdCallbackAdapter
        // dismisses it on show or close.
        App.instance.adManager.showRewardedAd(requireActivity(), AdCallbackAdapter(this))
    }

    /**
     * Once a day. The streak (mineSignCount) grows by one when the last sign-in (mineSignTodayTime)
     * was yesterday, else it starts again at 1 (mineSignCreateTime = its first day). Every 7th day
     * in a row adds 7 days of VIP (mineVipTime).
     */
    private fun sign() {
        val now = System.currentTimeMillis()
        // The last sign-in being today stops a second sign-in the same day.
        if (DateUtils.isToday(AppSettings.mineSignTodayTime)) {
            Toast.makeText(requireContext(), "今天已经签到过了噢~", Toast.LENGTH_SHORT).show()
            return
        }
        // Moving the last sign-in forward one DAY and asking DateUtils.isToday tests whether it
        // was yesterday, for example 21:00 yesterday plus 24 h gives 21:00 today; any longer gap
        // starts a new streak.
        if (DateUtils.isToday(AppSettings.mineSignTodayTime + DAY)) {
            AppSettings.mineSignCount++
        } else {
            AppSettings.mineSignCount = 1
            AppSettings.mineSignCreateTime = now
        }
        AppSettings.mineSignTodayTime = now
        // Counts 7, 14, 21 and so on each earn VIP; the new expiry adds 7 days to whichever is
        // later of now and the current expiry, so a VIP ending in 3 days runs to 10 days from now.
        if (AppSettings.mineSignCount % 7 == 0) {
            AppSettings.setMineVipTime(maxOf(now, AppSettings.mineVipTime) + 7 * DAY)
            Toast.makeText(requireContext(), "连续签到${AppSettings.mineSignCount}天，恭喜您获得7天VIP~", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(requireContext(), "签到成功，已连续签到${AppSettings.mineSignCount}天~", Toast.LENGTH_SHORT).show()
        }
        loadData()
    }

    /**
     * Seeds the tasks once. Type 0 ("N", number duel) is counted and paid by its own screen, which
     * stamps updateTime when done: it starts again at 0 on a later day. Type 1 ("V", videos) is
     * counted by dispatchAdReward and claimed here.
     */
    private fun showTasks(binding: FragmentMineBinding) {
        var tasks = taskDao.queryAll()
        if (tasks.isEmpty()) {
            val now = System.currentTimeMillis()
            // Seeding happens only when the DAO returns nothing; the rows are queried again so the
            // list holds what the DAO stored.
            taskDao.insertAll(arrayListOf(
                MineTask(350, "每天完成3次数字PK，可获得350金币", "数字PK(0/3)", 0, "N", 3, 0, 0, now, 0),
                MineTask(100, "每天看3次视频，可领取100金币", "看视频(0/3)", 1, "V", 3, 0, 1, now, 0)))
            tasks = taskDao.queryAll()
        }
        // Clearing first stops repeated loadData calls from adding duplicate rows.
        binding.taskList.removeAllViews()
        for (task in tasks) {
            // A type 0 task that is full and was not stamped today starts again, for example 3/3
            // stamped yesterday becomes 0/3 before it is drawn.
            if (task.type == 0 && task.currentTimes >= task.totalTimes && !DateUtils.isToday(task.updateTime)) {
                restartTask(task)
            }
            val item = layoutInflater.inflate(R.layout.item_mine_task, binding.taskList, false)
            item.findViewById<TextView>(R.id.mine_task_toast).text = task.toast
            // For type 1 the label is "已领取" once claimed today, "领取" when full but unclaimed, else
            // the stored btn text such as "看视频(2/3)".
            item.findViewById<TextView>(R.id.mine_task_stag).text = when {
                task.type == 1 && DateUtils.isToday(task.updateTime) -> "已领取"
                task.type == 1 && task.currentTimes >= task.totalTimes -> "领取"
                else -> task.btn
            }
            // Every row opens claimTask; rows that cannot be claimed just show their toast text.
            item.setOnClickListener { claimTask(task) }
            binding.taskList.addView(item)
        }
    }

    private fun restartTask(task: MineTask) {
        task.currentTimes = 0
        // Keeps the label prefix before "(" and rewrites the counter, so "看视频(3/3)" becomes
        // "看视频(0/3)".
        task.btn = task.btn.substringBefore("(") + "(0/${task.totalTimes})"
        taskDao.update(task)
    }

    private fun claimTask(task: MineTask) {
        // Only a full type 1 task not yet claimed today pays out; any other tap shows the task's
        // hint.
        if (task.type != 1 || task.currentTimes < task.totalTimes || DateUtils.isToday(task.updateTime)) {
            Toast.makeText(requireContext(), task.toast, Toast.LENGTH_SHORT).show()
            return
        }
        AppSettings.setVideoCoinNum(AppSettings.videoCoinNum + task.coin)
        // The stamp is set before restartTask so its DAO update stores both the reset count and
        // today's time, which blocks both another claim and further video counting today.
        task.updateTime = System.currentTimeMillis()
        restartTask(task)
        Toast.makeText(requireContext(), "恭喜您获得${task.coin}金币~", Toast.LENGTH_SHORT).show()
        loadData()
    }

    private fun openTaskDocument(action: String, requestCode: Int) {
        val intent = Intent(action)
        intent.type = "application/*"
        intent.putExtra(Intent.EXTRA_TITLE, "友贝贝任务.xlsx")
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled picker or a result without a uri does nothing.
        if (resultCode != Activity.RESULT_OK || uri == null) return
        if (requestCode == 20011) {
            // The task line from taskText is encrypted and handed to ExcelTransfer to write into
            // the chosen document.
            ExcelTransfer().exportTasks(requireContext(), uri, AesCipher().encrypt(taskText(), "YOUR_AES_KEY_16B"))
        } else if (requestCode == 20012) {
            // Only result code 2 counts as a successful import; loadData then shows the restored
            // values.
            if (ExcelTransfer().importTasks(requireContext(), uri, "") == 2) {
                Toast.makeText(requireContext(), "导入成功", Toast.LENGTH_LONG).show()
                loadData()
            } else {
                Toast.makeText(requireContext(), "导入失败，数据内容不合规则噢~", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The backup line importTasks reads back: 22 fields split by "|". Fields 0-4 carry its check
     * letters (t, j, j, n, r at the places it reads), 8-14 the tasks as tagV/currentTimes/updateTime/btn.
     */
    private fun taskText(): String {
        val tasks = taskDao.queryAll()
        // Always seven slots, empty strings where a task is missing, so the field count stays
        // fixed; with the two seeded tasks fields 8 and 9 are filled and 10 to 14 are empty.
        val taskFields = (0 until 7).map { i -> tasks.getOrNull(i)?.run { "$tagV/$currentTimes/$updateTime/$btn" } ?: "" }
        // Five sign-in values travel "/"-joined inside a single field so they do not shift the "|"
        // positions.
        val sign = "${AppSettings.mineSignAdCount}/${AppSettings.mineSignShareCount}/${AppSettings.mineSignCreateTime}/" +
            "${AppSettings.mineSignUpdateTime}/${AppSettings.mineSignTodayTime}"
        // Fields are read back by position, so this order must match importTasks: 8 leading
        // fields, 7 task fields and 7 trailing fields make 22.
        return (listOf("000t", "000j", "00000j", "n", "0000r", AppSettings.mineVipTime, AppSettings.videoCoinNum,
            AppSettings.videoAdNum) + taskFields + listOf(AppSettings.curSpeedCount, AppSettings.curSpeedTime, sign,
            AppSettings.noteRemoteBackup, AppSettings.appTestFlag, AppSettings.noteCommonLimitTimes,
            AppSettings.noteCommonLimitFlag)).joinToString("|")
    }

    /** After a sign-in the user gets an InviteFriend row (InviteCountListener adds it when missing). */
    @Subscribe
    fun wxLoginEvent(event: AppLoginEvent) {
        // Only login events of type 0 are handled.
        if (event.type != 0) return
        val user = BmobUser.getCurrentUser(User::class.java) ?: return
        val query = BmobQuery<InviteFriend>()
        // Looks up rows whose inviter is this user; InviteCountListener adds one if none comes
        // back.
        query.addWhereEqualTo("inviter", user)
        query.findObjects(InviteCountListener(user))
    }

    companion object {
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        const val DAY = 24 * 60 * 60 * 1000L
    }
}

/**
 * Lets AdCallbackAdapter close the fragment's dialog; an overload for PasterEditFragment2 serves
 * the upload callbacks.
 */
fun getLoadingDialogOf(fragment: MineFragment): MessageDialog = fragment.loadingDialog

/**
 * A watched video pays 50 coins and counts towards task "V" while its reward has not been claimed
 * today.
 */
fun dispatchAdReward(fragment: MineFragment, rewarded: Boolean) {
    // A video that gave no reward pays nothing; the dialog was already closed by onShow or
    // onClose.
    if (!rewarded) return
    AppSettings.setVideoCoinNum(AppSettings.videoCoinNum + 50)
    // The video task is found by its tagV "V"; if it is missing, coins are still paid.
    val task = fragment.taskDao.queryByTagV("V").firstOrNull()
    // Counting stops at totalTimes and after today's claim, for example 2/3 becomes 3/3 and the
    // next render shows "领取".
    if (task != null && task.currentTimes < task.totalTimes && !DateUtils.isToday(task.updateTime)) {
        task.currentTimes++
        task.btn = "看视频(${task.currentTimes}/${task.totalTimes})"
        fragment.taskDao.update(task)
    }
    Toast.makeText(fragment.requireContext(), "恭喜您获得50金币~", Toast.LENGTH_SHORT).show()
    // Refreshes the coin text and the task row.
    fragment.loadData()
}
