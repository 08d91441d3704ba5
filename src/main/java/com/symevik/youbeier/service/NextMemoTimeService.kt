/*
 * Runs a one-second repeating tick on the main thread while the service is started, logging the
 * current time each second. onCreate builds the handler and two media players, onStartCommand
 * restarts the tick chain, each tick posts the next code-1 message, and onDestroy clears pending
 * messages and releases the players. Binding returns null.
 */
package com.symevik.youbeier.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.os.Message
import util.LogUtil
import com.symevik.youbeier.bean.KNoteMemo
import memo.MemoBinder
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NextMemoTimeService : Service() {

    private lateinit var mHandler: TimeHandler

    private var memos = arrayListOf<KNoteMemo>()

    // Logs the current time and schedules the next tick in one second.
    fun tick() {
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
        LogUtil.log(time)
        mHandler.sendEmptyMessageDelayed(1, 1000)
    }


    private var alarmPlayer: MediaPlayer? = null
    private var tonePlayer: MediaPlayer? = null


    override fun onCreate() {
        super.onCreate()
        // Must be set before onStartCommand or tick touch the lateinit handler.
        mHandler = TimeHandler(this)

        alarmPlayer = MediaPlayer()
        tonePlayer = MediaPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeMessages(1)
        // Clearing every pending message ends the tick chain, so no tick runs after destruction.
        mHandler.removeCallbacksAndMessages(null)
        alarmPlayer?.release()
        tonePlayer?.release()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A pending tick is dropped first, so repeated starts keep a single one-second chain.
        mHandler.removeMessages(1)
        mHandler.sendEmptyMessageDelayed(1, 1000)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? = null


    private val binderLazy = lazy { MemoBinder(this) }


    /**
     * The no-argument Handler uses the looper of the creating thread, here the main thread from
     * onCreate.
     */
    private class TimeHandler(timeService: NextMemoTimeService) : Handler() {
        private val serviceRef = WeakReference(timeService)
        private var service = serviceRef.get()
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Code 1 matches what tick and onStartCommand post.
                1 -> service!!.tick()
                else -> Unit
            }
        }
    }

}
