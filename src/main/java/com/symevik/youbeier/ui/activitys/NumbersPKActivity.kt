/*
 * Runs a five-group number duel. The player opens five numbers, each picked from a weighted list
 * once a stored free video credit or a rewarded ad has been used, and each is compared against a
 * system number drawn evenly from 1 to 9. The start button moves through a three-step state field:
 * 0 to start, 1 to claim the reward, and 2 to reset. rebuild() puts every digit back to 0 and
 * every label back to the waiting text. A digit of 0 means "not opened", and the exit checks, the
 * claim check and reward() all depend on that. Opening the fifth number also advances a daily task
 * stored through MineTaskDao and may add coins, while reward() adds coins according to the number
 * of groups won.
 */
package com.symevik.youbeier.ui.activitys

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.symevik.youbeier.App
import com.symevik.youbeier.base.base.NBaseMVPActivity
import com.symevik.youbeier.bean.RewardTipBean
import databinding.ActivityNumbersPkBinding
import app.common.AppSettings
import app.storage.MineTaskDao
import app.ui.dialog.MessageDialog
import app.util.AppUtils
import app.util.BitmapDecoder
import app.util.DateUtils
import paster.dialog.ConfirmDialog
import paster.dialog.ExitDialog
import paster.dialog.AdDialog
import paster.dialog.LoginDialog
import paster.dialog.RewardDialog
import push.RegistrationHelper
import event.AppJPushEvent
import org.greenrobot.eventbus.Subscribe
import presenter.ActivityPresenter
import ad.RewardedAdListener
import java.util.Random

class NumbersPKActivity : NBaseMVPActivity<ActivityPresenter, Any>() {
    protected lateinit var binding: ActivityNumbersPkBinding

    /**
     * Created in initView(). openPkDigitFive() dereferences it with !!, so the open methods must
     * not run before initView().
     */
    var taskDao: MineTaskDao? = null
        private set

    /**
     * The player's numbers, one per group. 0 means the group is still unopened. Values are set
     * only from showOpenNumberDialog's callback, so an opened group always holds a value from
     * weightedDistribution (1 to 9).
     */
    var pkDigitOne: Int = 0
    var pkDigitTwo: Int = 0
    var pkDigitThree: Int = 0
    var pkDigitFour: Int = 0
    var pkDigitFive: Int = 0

    /**
     * The system numbers, one per group, 0 until drawn. The sys branch of the start button draws
     * all five at once, but the screen reveals them one group at a time as the player opens
     * numbers.
     */
    var digitOne: Int = 0
        private set
    var digitTwo: Int = 0
        private set
    var digitThree: Int = 0
        private set
    var digitFour: Int = 0
        private set
    var digitFive: Int = 0
        private set
    /**
     * Step of the start button: 0 waits for start, 1 allows opening and claiming, 2 means claimed
     * and waiting for reset. All five open methods refuse to open while it is 0.
     */
    private var state = 0
    private var round = 1
    /**
     * Empty until onResume stores the registration id from the intent. The friend branch of the
     * start button refuses to start while it is empty.
     */
    private var jpushRegisterId = ""
    /**
     * Makes onResume's registration block run at most once per activity instance. It is cleared on
     * the first resume that has both a non-empty id and enabled notifications.
     */
    private var needCheckNotification = true

    private var initialValues = arrayListOf(0, 2, 3, 4, 5, 6, 2, 8, 8, 0)
    /**
     * Source of every player number, drawn evenly by index. Of its 21 entries, 1 appears 7 times,
     * 2 five times, 3 three times, and 4 to 9 once each. So P(1)=7/21 and P(9)=1/21. Against an
     * even system digit from 1 to 9, a single group is won with probability
     * (5·1+3·2+1·(3+4+5+6+7+8))/(9·21) = 44/189, about 23%.
     */
    var weightedDistribution = arrayListOf(6, 1, 1, 1, 1, 1, 1, 1, 9, 2, 2, 2, 2, 2, 3, 4, 3, 8, 7, 3, 5)
        private set
    private val rxPermissions by lazy {
        RxPermissions(this)
    }
    /**
     * Each dialog is built on first use and kept for the activity's life. Repeated use reuses one
     * instance, so exitDialog.setOnConfirm replaces any earlier handler.
     */
    private val confirmDialog by lazy {
        ConfirmDialog(this)
    }
    private val exitDialog by lazy {
        ExitDialog(this)
    }
    private val loginDialog by lazy {
        LoginDialog(this)
    }
    private val adDialog by lazy {
        AdDialog(this)
    }
    private val rewardDialog by lazy {
        RewardDialog(this)
    }
    private val messageDialog by lazy {
        MessageDialog(this)
    }

    override fun createPresenter() {
        attachPresenter(ActivityPresenter())
    }

    /**
     * The binding must be inflated and set before rebuild() runs further down, because rebuild()
     * writes to the binding views and reads the intent's type extra.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        taskDao = MineTaskDao(this)
        binding = ActivityNumbersPkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Assigning the field rather than OR-ing it in replaces any system UI flags set earlier
        // with the light status bar flag alone.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Sizes the spacer view to the status bar height so the content starts below the status
        // bar.
        layoutParams.height = AppUtils.getStatusBarHeight(this)
        binding.numPkStatusBar.layoutParams = layoutParams

        // The exit rule matches onKeyDown. With all ten digits opened, the screen closes directly.
        // With some but not all opened, it asks through exitDialog first. With none opened, it
        // closes directly. In sys mode, pressing start fills all five system digits, so from then
        // until all player numbers are open, closing asks first.
        binding.numPkClose.setOnClickListener {
            val allPkOpened = pkDigitOne != 0 && pkDigitTwo != 0 && pkDigitThree != 0 && pkDigitFour != 0 && pkDigitFive != 0
            val allDigitsOpened = digitOne != 0 && digitTwo != 0 && digitThree != 0 && digitFour != 0 && digitFive != 0
            
            if (allPkOpened && allDigitsOpened) {
                finish()
            } else {
                val anyPkOpened = pkDigitOne != 0 || pkDigitTwo != 0 || pkDigitThree != 0 || pkDigitFour != 0 || pkDigitFive != 0
                val anyDigitOpened = digitOne != 0 || digitTwo != 0 || digitThree != 0 || digitFour != 0 || digitFive != 0
                
                if (anyPkOpened || anyDigitOpened) {
                    exitDialog.setOnConfirm { finish() }
                    exitDialog.show()
                } else {
                    finish()
                }
            }
        }


        // Called before the remaining listeners so every view starts with the waiting text, which
        // the open chain below tests.
        rebuild()

        binding.numberPkMineValue.setOnClickListener {
            // Opening order is fixed (one, two, three, four, five) by this chain. Five is last, so once
            // it no longer shows the waiting text, all five have been filled.
            if (binding.pkMineFive.text != "等待") {
                Toast.makeText(this, "您已经获取五组数值了", Toast.LENGTH_SHORT).show()
            } else {
                // openPkDigitOne and openPkDigitTwo do not test their own slot's text. They depend
                // on this chain reaching them only while their slot still shows the waiting text.
                if (binding.pkMineOne.text == "等待") {
                    openPkDigitOne()
                } else if (binding.pkMineTwo.text == "等待") {
                    openPkDigitTwo()
                } else if (binding.pkMineThree.text == "等待") {
                    openPkDigitThree()
                } else if (binding.pkMineFour.text == "等待") {
                    openPkDigitFour()
                } else if (binding.pkMineFive.text == "等待") {
                    openPkDigitFive()
                }
            }
        }
        binding.numPkStart.text = "开始"
        binding.numPkStart.setOnClickListener {
            // State 0 starts a round, 1 claims the reward once all ten digits are set, and 2
            // resets through rebuild(). Any other type extra leaves state at 0, so the open
            // methods keep refusing.
            when (state) {
                0 -> {
                    val type=intent.getStringExtra("type")

                    // The friend branch only advances the state and the label. It draws no system
                    // digits.
                    if (type=="friend") {
                        if (jpushRegisterId.length == 0) {
                            Toast.makeText(this, "还未邀请好友噢~", Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                        AppUtils.copyToClipboard("", this)
                        state = 1
                        binding.numPkStart.text = "获取奖励"
                    }else  if (type=="sys") {
                        state = 1
                        binding.numPkStart.text = "获取奖励"
                        // The sys branch draws all five system digits evenly from 1 to 9, so none
                        // stays 0 and the claim check in state 1 then waits only on the player's
                        // five.
                        digitOne = (1..9).random()
                        digitTwo = (1..9).random()
                        digitThree = (1..9).random()
                        digitFour = (1..9).random()
                        digitFive = (1..9).random()

                        // Only group one's system digit is revealed now. Opening group N later
                        // reveals group N+1's digit and image.
                        binding.pkTypeOne.text = digitOne.toString()
                        binding.numberPkCurGroup.setBackgroundResource(2131231061)
                        // Maps the digit to its image on the system value view. A value outside
                        // 1..9 matches no branch and leaves the background as it was.
                        when (digitOne) {
                            1 -> binding.numberPkSysValue.setBackgroundResource(2131231081)
                            2 -> binding.numberPkSysValue.setBackgroundResource(2131231085)
                            3 -> binding.numberPkSysValue.setBackgroundResource(2131231084)
                            4 -> binding.numberPkSysValue.setBackgroundResource(2131231079)
                            5 -> binding.numberPkSysValue.setBackgroundResource(2131231078)
                            6 -> binding.numberPkSysValue.setBackgroundResource(2131231083)
                            7 -> binding.numberPkSysValue.setBackgroundResource(2131231082)
                            8 -> binding.numberPkSysValue.setBackgroundResource(2131231077)
                            9 -> binding.numberPkSysValue.setBackgroundResource(2131231080)
                        }

                    }


                }
                1 -> {
                    // The claim needs all ten digits non-zero. For example, four opened player
                    // numbers give a toast and leave state at 1.
                    if (pkDigitOne != 0 && pkDigitTwo != 0 && pkDigitThree != 0 &&
                        pkDigitFour != 0 && pkDigitFive != 0 &&
                        digitOne != 0 && digitTwo != 0 && digitThree != 0 &&
                        digitFour != 0 && digitFive != 0
                    ) {
                        // reward() runs before the state moves to 2, so a second press in state 2
                        // resets instead of paying again.
                        reward()
                        state = 2
                        binding.numPkStart.text = "重置"
                    } else {
                        Toast.makeText(this, "还有数字未开启噢", Toast.LENGTH_SHORT).show()
                    }
                }
                2 -> {
                    // Clears all digits back to 0 before returning to state 0, so the next start
                    // begins a fresh round.
                    rebuild()
                    state = 0
                    binding.numPkStart.text = "开始"
                }
            }
        }
    }

    /**
     * Counts the groups the player wins outright, since a tie is not a win. For example, player
     * 3,5,1,9,2 against system 3,4,7,8,1 wins groups two, four and five, so num=3 and 38 coins are
     * paid.
     */
    private fun reward() {
        var num = 0
        if (pkDigitOne > digitOne) {
            num++
        }
        if (pkDigitTwo > digitTwo) {
            num++
        }
        if (pkDigitThree > digitThree) {
            num++
        }
        if (pkDigitFour > digitFour) {
            num++
        }
        if (pkDigitFive > digitFive) {
            num++
        }

        // num is always between 0 and 5, so one branch below always overwrites these defaults.
        var rewardGold = 0
        var tips = ""

        when(num){
            0->{
                rewardGold = 0
                tips = "您当前PK获胜0组，没有获得奖励，再接再厉哦~"
            }
            1->{
                rewardGold = 8
                tips = "您当前PK获胜1组，奖励金币8，继续加油哦~"
            }
            2->{
                rewardGold = 18
                tips = "您当前PK获胜2组，奖励金币18，继续加油哦~"
            }
            3->{
                rewardGold=38
                tips = "您当前PK获胜3组，奖励金币38，继续加油哦~"
            }
            4->{
                rewardGold=80
                tips = "您当前PK获胜4组，奖励金币80，继续加油哦~"
            }
            5->{
                rewardGold=180
                tips = "您当前PK获胜5组，奖励金币180，继续加油哦~"
            }
        }
        // Adds the coins to the stored balance even when the amount is 0, then shows the dialog as
        // a notice only.
        AppSettings.setVideoCoinNum(AppSettings.videoCoinNum + rewardGold)
        val content = BitmapDecoder.readAsset("rewardTips.json")
        // Parses the tips asset on every call. nextInt(30) returns 0 to 29, so the asset needs at
        // least 30 entries or the index lookup throws.
        val openedList = Gson().fromJson<ArrayList<RewardTipBean>>(content, object : TypeToken<ArrayList<RewardTipBean>>() {}.type)
        val rand = Random()
        val r = rand.nextInt(30)
        rewardDialog.setContent(this, openedList[r].rewardTipsName, tips, 1, rewardGold, null)
        rewardDialog.show()
    }

    /**
     * Returns both rows and the result row to 0 and the waiting text, which is the state every
     * "not opened" check expects. It does not touch state; callers set that.
     */
    private fun rebuild() {
        pkDigitOne = 0
        binding.pkMineOne.text = "等待"
        pkDigitTwo = 0
        binding.pkMineTwo.text = "等待"
        pkDigitThree = 0
        binding.pkMineThree.text = "等待"
        pkDigitFour = 0
        binding.pkMineFour.text = "等待"
        pkDigitFive = 0
        binding.pkMineFive.text = "等待"

        digitOne = 0
        digitTwo = 0
        digitThree = 0
        digitFour = 0
        digitFive = 0
        binding.pkTypeOne.text = "等待"
        binding.pkTypeTwo.text = "等待"
        binding.pkTypeThree.text = "等待"
        binding.pkTypeFour.text = "等待"
        binding.pkTypeFive.text = "等待"


        binding.pkResultOne.text = "等待"
        binding.pkResultTwo.text = "等待"
        binding.pkResultThree.text = "等待"
        binding.pkResultFour.text = "等待"
        binding.pkResultFive.text = "等待"

        // Both value views go back to the same neutral image.
        binding.numberPkMineValue.setBackgroundResource(2131231075)
        binding.numberPkSysValue.setBackgroundResource(2131231075)
        // In sys mode the system number views are disabled so only the player side responds.
        // Nothing here re-enables them for other types.
        val type=intent.getStringExtra("type")

        if (type=="sys") {
            binding.pkTypeOne.isEnabled=false
            binding.pkTypeOne.isClickable=false
            binding.pkTypeOne.isEnabled=false
            binding.pkTypeOne.isClickable=false
            binding.pkTypeTwo.isEnabled=false
            binding.pkTypeTwo.isClickable=false
            binding.pkTypeThree.isEnabled=false
            binding.pkTypeThree.isClickable=false
            binding.pkTypeFour.isEnabled=false
            binding.pkTypeFour.isClickable=false
            binding.pkTypeFive.isEnabled=false
            binding.pkTypeFive.isClickable=false
            binding.pkTypeName.text = "系统数字"
        }

    }

    /**
     * Guarded by state and by its own slot text. The callback fills group five, judges it and,
     * being the last group, also advances the daily task.
     */
    fun openPkDigitFive() {
        if (state == 0) {
            Toast.makeText(this, "请点击开始，再进行开数字~", Toast.LENGTH_SHORT).show()
        } else {
            if (binding.pkMineFive.text != "等待") {
                Toast.makeText(this, "您已经获取PK数值了", Toast.LENGTH_SHORT).show()
            } else {
                showOpenNumberDialog { randomValue ->
                    pkDigitFive = randomValue
                    binding.pkMineFive.text = randomValue.toString()
                    // Group five's system digit was already revealed by openPkDigitFour. This call
                    // sets the same value again.
                    binding.pkTypeFive.text = digitFive.toString()
                    binding.numberPkCurGroup.setBackgroundResource(2131231059)

                    // A win needs a strictly greater number, so equal numbers show the loss text.
                    if (pkDigitFive > digitFive) {
                        binding.pkResultFive.text = "胜"
                    } else {
                        binding.pkResultFive.text = "败"
                    }

                    // Only the first task returned for tag "N" is advanced.
                    val taskList = taskDao!!.queryByTagV("N")

                    if (taskList.size > 0) {
                        val sourceTime = taskList[0].updateTime
                        // Once the count reaches 3, updateTime is set to now, so later rounds the
                        // same day skip this block. Before that, updateTime is left unchanged, so
                        // each completed round adds one.
                        if (!DateUtils.isToday(sourceTime)) {
                            taskList[0].currentTimes++
                            taskList[0].btn = "数字PK(${taskList[0].currentTimes}/3)"

                            //领取金币动态变化
                            if (taskList[0].currentTimes >= 3) {
                                taskList[0].updateTime = System.currentTimeMillis()
                                // Task coins: 350 by default, 470 with curSpeedTime above 0, 550
                                // while the VIP time is still in the future, and 670 with both.
                                // For example, active VIP without speed time gives 550.
                                var adCoin = 350
                                var currentTime = System.currentTimeMillis()

                                if (AppSettings.curSpeedTime > 0) {
                                    adCoin = 470
                                }
                                if (AppSettings.mineVipTime > 0 && currentTime <= AppSettings.mineVipTime) {
                                    adCoin = 550
                                    if (AppSettings.curSpeedTime > 0) {
                                        adCoin = 670
                                    }
                                }
                                Toast.makeText(this, "恭喜您完成数字PK任务，可获得${adCoin}金币", Toast.LENGTH_LONG).show()

                                AppSettings.setVideoCoinNum(AppSettings.videoCoinNum + adCoin)
                            }
                            // Saved whether or not the count reached 3, so partial progress
                            // persists.
                            taskDao!!.update(taskList[0])
                        }
                    }

                    // Unlike groups one to four, no reset follows this block, so the player value
                    // view keeps the image of the fifth number.
                    when (pkDigitFive) {
                        1 -> binding.numberPkMineValue.setBackgroundResource(2131231069)
                        2 -> binding.numberPkMineValue.setBackgroundResource(2131231073)
                        3 -> binding.numberPkMineValue.setBackgroundResource(2131231072)

                        4 -> binding.numberPkMineValue.setBackgroundResource(2131231067)
                        5 -> binding.numberPkMineValue.setBackgroundResource(2131231066)
                        6 -> binding.numberPkMineValue.setBackgroundResource(2131231071)
                        7 -> binding.numberPkMineValue.setBackgroundResource(2131231070)
                        8 -> binding.numberPkMineValue.setBackgroundResource(2131231065)
                        9 -> binding.numberPkMineValue.setBackgroundResource(2131231068)
                    }
                    when (digitFive) {
                        1 -> binding.numberPkSysValue.setBackgroundResource(2131231081)
                        2 -> binding.numberPkSysValue.setBackgroundResource(2131231085)
                        3 -> binding.numberPkSysValue.setBackgroundResource(2131231084)
                        4 -> binding.numberPkSysValue.setBackgroundResource(2131231079)
                        5 -> binding.numberPkSysValue.setBackgroundResource(2131231078)
                        6 -> binding.numberPkSysValue.setBackgroundResource(2131231083)
                        7 -> binding.numberPkSysValue.setBackgroundResource(2131231082)
                        8 -> binding.numberPkSysValue.setBackgroundResource(2131231077)
                        9 -> binding.numberPkSysValue.setBackgroundResource(2131231080)
                    }
                }
            }
        }
    }

    /**
     * Like openPkDigitFive without the task step. It reveals group five's system digit, text and
     * image, as the next group.
     */
    fun openPkDigitFour() {
        if (state == 0) {
            Toast.makeText(this, "请点击开始，再进行开数字~", Toast.LENGTH_SHORT).show()
        } else {
            if (binding.pkMineFour.text != "等待") {
                Toast.makeText(this, "您已经获取PK数值了", Toast.LENGTH_SHORT).show()
            } else {
                showOpenNumberDialog { randomValue ->
                    pkDigitFour = randomValue
                    binding.pkMineFour.text = randomValue.toString()
                    binding.pkTypeFive.text = digitFive.toString()
                    binding.numberPkCurGroup.setBackgroundResource(2131231059)

                    if (pkDigitFour > digitFour) {
                        binding.pkResultFour.text = "胜"
                    } else {
                        binding.pkResultFour.text = "败"
                    }
                    when (pkDigitFour) {
                        1 -> binding.numberPkMineValue.setBackgroundResource(2131231069)
                        2 -> binding.numberPkMineValue.setBackgroundResource(2131231073)
                        3 -> binding.numberPkMineValue.setBackgroundResource(2131231072)

                        4 -> binding.numberPkMineValue.setBackgroundResource(2131231067)
                        5 -> binding.numberPkMineValue.setBackgroundResource(2131231066)
                        6 -> binding.numberPkMineValue.setBackgroundResource(2131231071)
                        7 -> binding.numberPkMineValue.setBackgroundResource(2131231070)
                        8 -> binding.numberPkMineValue.setBackgroundResource(2131231065)
                        9 -> binding.numberPkMineValue.setBackgroundResource(2131231068)
                    }
                    when (digitFive) {
                        1 -> binding.numberPkSysValue.setBackgroundResource(2131231081)
                        2 -> binding.numberPkSysValue.setBackgroundResource(2131231085)
                        3 -> binding.numberPkSysValue.setBackgroundResource(2131231084)
                        4 -> binding.numberPkSysValue.setBackgroundResource(2131231079)
                        5 -> binding.numberPkSysValue.setBackgroundResource(2131231078)
                        6 -> binding.numberPkSysValue.setBackgroundResource(2131231083)
                        7 -> binding.numberPkSysValue.setBackgroundResource(2131231082)
                        8 -> binding.numberPkSysValue.setBackgroundResource(2131231077)
                        9 -> binding.numberPkSysValue.setBackgroundResource(2131231080)
                    }
                    // Runs after the image chosen just above, so the player value view ends on the
                    // neutral image that rebuild() also sets.
                    binding.numberPkMineValue.setBackgroundResource(2131231075)
                }
            }
        }
    }

    /**
     * Reveals group two's system digit and image after judging group one. There is no slot-text
     * check here, so the caller's chain must provide it.
     */
    fun openPkDigitOne() {
        if (state == 0) {
            Toast.makeText(this, "请点击开始，再进行开数字~", Toast.LENGTH_SHORT).show()
        } else {
            showOpenNumberDialog { randomValue ->
                pkDigitOne = randomValue
                binding.pkMineOne.text = randomValue.toString()
                binding.pkTypeTwo.text = digitTwo.toString()
                // Each open method sets its own marker image on the current group view.
                binding.numberPkCurGroup.setBackgroundResource(2131231063)

                if (pkDigitOne > digitOne) {
                    binding.pkResultOne.text = "胜"
                } else {
                    binding.pkResultOne.text = "败"
                }
                when (pkDigitOne) {
                    1 -> binding.numberPkMineValue.setBackgroundResource(2131231069)
                    2 -> binding.numberPkMineValue.setBackgroundResource(2131231073)
                    3 -> binding.numberPkMineValue.setBackgroundResource(2131231072)

                    4 -> binding.numberPkMineValue.setBackgroundResource(2131231067)
                    5 -> binding.numberPkMineValue.setBackgroundResource(2131231066)
                    6 -> binding.numberPkMineValue.setBackgroundResource(2131231071)
                    7 -> binding.numberPkMineValue.setBackgroundResource(2131231070)
                    8 -> binding.numberPkMineValue.setBackgroundResource(2131231065)
                    9 -> binding.numberPkMineValue.setBackgroundResource(2131231068)
                }
                when (digitTwo) {
                    1 -> binding.numberPkSysValue.setBackgroundResource(2131231081)
                    2 -> binding.numberPkSysValue.setBackgroundResource(2131231085)
                    3 -> binding.numberPkSysValue.setBackgroundResource(2131231084)
                    4 -> binding.numberPkSysValue.setBackgroundResource(2131231079)
                    5 -> binding.numberPkSysValue.setBackgroundResource(2131231078)
                    6 -> binding.numberPkSysValue.setBackgroundResource(2131231083)
                    7 -> binding.numberPkSysValue.setBackgroundResource(2131231082)
                    8 -> binding.numberPkSysValue.setBackgroundResource(2131231077)
                    9 -> binding.numberPkSysValue.setBackgroundResource(2131231080)
                }
                // Overrides the player value image set just above with the neutral image.
                binding.numberPkMineValue.setBackgroundResource(2131231075)

            }
        }
    }

    /**
     * Reveals group four's system digit after judging group three. It refuses if slot three no
     * longer shows the waiting text.
     */
    fun openPkDigitThree() {
        if (state == 0) {
            Toast.makeText(this, "请点击开始，再进行开数字~", Toast.LENGTH_SHORT).show()
        } else {
            if (binding.pkMineThree.text != "等待") {
                Toast.makeText(this, "您已经获取PK数值了", Toast.LENGTH_SHORT).show()
            } else {
                showOpenNumberDialog { randomValue ->
                    pkDigitThree = randomValue
                    binding.pkMineThree.text = randomValue.toString()
                    binding.pkTypeFour.text = digitFour.toString()
                    binding.numberPkCurGroup.setBackgroundResource(2131231060)

                    if (pkDigitThree > digitThree) {
                        binding.pkResultThree.text = "胜"
                    } else {
                        binding.pkResultThree.text = "败"
                    }
                    when (pkDigitThree) {
                        1 -> binding.numberPkMineValue.setBackgroundResource(2131231069)
                        2 -> binding.numberPkMineValue.setBackgroundResource(2131231073)
                        3 -> binding.numberPkMineValue.setBackgroundResource(2131231072)

                        4 -> binding.numberPkMineValue.setBackgroundResource(2131231067)
                        5 -> binding.numberPkMineValue.setBackgroundResource(2131231066)
                        6 -> binding.numberPkMineValue.setBackgroundResource(2131231071)
                        7 -> binding.numberPkMineValue.setBackgroundResource(2131231070)
                        8 -> binding.numberPkMineValue.setBackgroundResource(2131231065)
                        9 -> binding.numberPkMineValue.setBackgroundResource(2131231068)
                    }

                    when (digitFour) {
                        1 -> binding.numberPkSysValue.setBackgroundResource(2131231081)
                        2 -> binding.numberPkSysValue.setBackgroundResource(2131231085)
                        3 -> binding.numberPkSysValue.setBackgroundResource(2131231084)
                        4 -> binding.numberPkSysValue.setBackgroundResource(2131231079)
                        5 -> binding.numberPkSysValue.setBackgroundResource(2131231078)
                        6 -> binding.numberPkSysValue.setBackgroundResource(2131231083)
                        7 -> binding.numberPkSysValue.setBackgroundResource(2131231082)
                        8 -> binding.numberPkSysValue.setBackgroundResource(2131231077)
                        9 -> binding.numberPkSysValue.setBackgroundResource(2131231080)
                    }
                    binding.numberPkMineValue.setBackgroundResource(2131231075)
                }

            }
        }
    }

    /**
     * Reveals group three's system digit after judging group two. Like openPkDigitOne, it has no
     * slot-text check.
     */
    fun openPkDigitTwo() {
        if (state == 0) {
            Toast.makeText(this, "请点击开始，再进行开数字~", Toast.LENGTH_SHORT).show()
        } else {
            showOpenNumberDialog { randomValue ->
                pkDigitTwo = randomValue
                binding.pkMineTwo.text = randomValue.toString()
                binding.pkTypeThree.text = digitThree.toString()
                binding.numberPkCurGroup.setBackgroundResource(2131231062)

                if (pkDigitTwo > digitTwo) {
                    binding.pkResultTwo.text = "胜"
                } else {
                    binding.pkResultTwo.text = "败"
                }

                when (pkDigitTwo) {
                    1 -> binding.numberPkMineValue.setBackgroundResource(2131231069)
                    2 -> binding.numberPkMineValue.setBackgroundResource(2131231073)
                    3 -> binding.numberPkMineValue.setBackgroundResource(2131231072)

                    4 -> binding.numberPkMineValue.setBackgroundResource(2131231067)
                    5 -> binding.numberPkMineValue.setBackgroundResource(2131231066)
                    6 -> binding.numberPkMineValue.setBackgroundResource(2131231071)
                    7 -> binding.numberPkMineValue.setBackgroundResource(2131231070)
                    8 -> binding.numberPkMineValue.setBackgroundResource(2131231065)
                    9 -> binding.numberPkMineValue.setBackgroundResource(2131231068)
                }
                when (digitThree) {
                    1 -> binding.numberPkSysValue.setBackgroundResource(2131231081)
                    2 -> binding.numberPkSysValue.setBackgroundResource(2131231085)
                    3 -> binding.numberPkSysValue.setBackgroundResource(2131231084)
                    4 -> binding.numberPkSysValue.setBackgroundResource(2131231079)
                    5 -> binding.numberPkSysValue.setBackgroundResource(2131231078)
                    6 -> binding.numberPkSysValue.setBackgroundResource(2131231083)
                    7 -> binding.numberPkSysValue.setBackgroundResource(2131231082)
                    8 -> binding.numberPkSysValue.setBackgroundResource(2131231077)
                    9 -> binding.numberPkSysValue.setBackgroundResource(2131231080)
                }
                binding.numberPkMineValue.setBackgroundResource(2131231075)
            }
        }
    }

    // Shows the reward dialog; a stored free video or a watched reward ad yields a random PK number
    fun showOpenNumberDialog(pkNum: (Int) -> Unit) {
        // Same tips parsing as reward(): it needs at least 30 entries for nextInt(30).
        val content = BitmapDecoder.readAsset("rewardTips.json")
        val openedList = Gson().fromJson<ArrayList<RewardTipBean>>(
            content,
            object : TypeToken<ArrayList<RewardTipBean>>() {}.type
        )
        val rand = Random()
        val r = rand.nextInt(30)
        val sourceTime = System.currentTimeMillis()
        // Type 2 with 0 coins. pkNum is called only from the confirm path below, so closing the
        // dialog without confirming leaves the slot on the waiting text.
        rewardDialog.setContent(
            this,
            openedList[r].rewardTipsName,
            "打开数字需要观看视频广告",
            2,
            0,
            object : RewardDialog.Callback{
                override fun onConfirm() {
                    // The progress dialog cannot be dismissed by the user, so it stays until one
                    // of the paths below closes it.
                    messageDialog.setCanceledOnTouchOutside(false)
                    messageDialog.setCancelable(false)
                    messageDialog.setMessage("请稍候...")
                    messageDialog.show()
                    // Stored free credits are spent before any ad is shown. For example, a count
                    // of 2 becomes 1 and a number is given at once.
                    var adNum = AppSettings.videoAdNum
                    if (adNum > 0) {
                        adNum--
                        AppSettings.videoAdNum = adNum
                        val randomValue = weightedDistribution.random()
                        // Called before the dialogs close, so the slot is filled while they are
                        // still on screen.
                        pkNum(randomValue)
                        rewardDialog.dismiss()
                        messageDialog.dismiss()
                    } else {
                        // The ad path dismisses the dialogs and delivers a digit from the
                        // callbacks. onShow only closes the dialogs.
                        App.instance.adManager.showRewardedAd(this@NumbersPKActivity, object : RewardedAdListener {
                            override fun onClose() {
                                messageDialog.dismiss()
                                rewardDialog.dismiss()
                            }

                            override fun onShow(ecpm: String) {
                                messageDialog.dismiss()
                                rewardDialog.dismiss()
                            }

                            // Only a completed view (needShowRewardPopup true) gives a number.
                            // Otherwise a toast is shown and the slot keeps the waiting text, so
                            // the player can try again.
                            override fun onReward(needShowRewardPopup: Boolean) {
                                rewardDialog.dismiss()
                                if (needShowRewardPopup) {
                                    val randomValue = weightedDistribution.random()
                                    pkNum(randomValue)
                                } else {
                                    Toast.makeText(this@NumbersPKActivity, "未观看完整不是有效操作哦", Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                    }
                }
            }
        )
        rewardDialog.show()
    }

    //极光消息
    @Subscribe
    fun numPkJpush(appJPushEvent: AppJPushEvent) {
        throw NullPointerException()
    }

    /**
     * Same exit rule as the close button. Returning true consumes the back key, so the activity
     * stays open until exitDialog confirms.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val allPkOpened = pkDigitOne != 0 && pkDigitTwo != 0 && pkDigitThree != 0 && pkDigitFour != 0 && pkDigitFive != 0
            val allDigitsOpened = digitOne != 0 && digitTwo != 0 && digitThree != 0 && digitFour != 0 && digitFive != 0
            
            if (allPkOpened && allDigitsOpened) {
                finish()
                return true
            } else {
                val anyPkOpened = pkDigitOne != 0 || pkDigitTwo != 0 || pkDigitThree != 0 || pkDigitFour != 0 || pkDigitFive != 0
                val anyDigitOpened = digitOne != 0 || digitTwo != 0 || digitThree != 0 || digitFour != 0 || digitFive != 0
                
                if (anyPkOpened || anyDigitOpened) {
                    exitDialog.setOnConfirm { finish() }
                    exitDialog.show()
                    return true
                }
            }
            // Reached when no digit is opened, so the default back handling applies.
            return super.onKeyDown(keyCode, event)
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume. A missing extra becomes empty, which skips registration.
        val registerId = intent.getStringExtra("jpushRegisterId") ?: ""
        val notificationManagerCompat: NotificationManagerCompat = NotificationManagerCompat.from(this)
        val hasNotificationPermission = notificationManagerCompat.areNotificationsEnabled()
        AppUtils.copyToClipboard("", this)
        if (needCheckNotification) {
            // Registration needs both a non-empty id and notifications enabled. Until both hold,
            // every resume checks again.
            if (registerId.length > 0 && hasNotificationPermission) {
                needCheckNotification = false
                if (registerId.length > 0 && "JPushInterface.getRegistrationID(this)" != registerId) {
                    // Storing the id here is what lets the friend branch of the start button
                    // proceed.
                    jpushRegisterId = registerId
                    RegistrationHelper.register(registerId, "JPushInterface.getRegistrationID(this)", 0,
                        object : RegistrationHelper.Listener {
                            override fun onRegistered() {
                            }
                        }
                    )
                }
            }
        }
    }
}
