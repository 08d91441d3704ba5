package app.common

import app.prefs.PrefsHelper
import com.symevik.youbeier.App

/**
 * 应用设置
 */
object AppSettings {
    /**
     * Keys are the stored names and are case-sensitive, since this one ends in EIN. Renaming a key
     * makes existing values read back as the default.
     */
    val txtAuditTokenEin: Long
        get() = PrefsHelper.getLong(App.instance, "txtAuditTokenEIN", 0)

    fun setTxtAuditTokenEin(time: Long) {
        PrefsHelper.putLong(App.instance, "txtAuditTokenEIN", time)
    }

    fun setTxtAuditToken(txtAuditToken: String) {
        PrefsHelper.putString(App.instance, "txtAuditToken", txtAuditToken)
    }

    /**
     * 用户opId
     */
    val appUserWxOId: String
        get() = PrefsHelper.getString(App.instance, "appUserWXOId", "")
    /**
     * The empty default means no id is stored yet.
     */
    fun setAppUserWxOId(openId: String) {
        PrefsHelper.putString(App.instance, "appUserWXOId", openId)
    }

    /**
     * 用户昵称
     */
    var appUserNickname: String
        get() = PrefsHelper.getString(App.instance, "appUserNickname", "")
        set(nickname) {
            PrefsHelper.putString(App.instance, "appUserNickname", nickname)
        }

    /**
     * 自定义广点通imei
     */
    var gdtActionCustomEin: Long
        get() = PrefsHelper.getLong(App.instance, "gdtActionCustomEIN", 0)
        set(id) {
            PrefsHelper.putLong(App.instance, "gdtActionCustomEIN", id)
        }

    /**
     * 当次时间
     */
    val curTime: Long
        get() = PrefsHelper.getLong(App.instance, "curTime", System.currentTimeMillis())


    /**
     * 云备份状态
     */
    val noteRemoteBackup: Long
        get() = PrefsHelper.getLong(App.instance, "noteRemoteBackup", 0)

    fun setNoteRemoteBackup(backup: Long) {
        PrefsHelper.putLong(App.instance, "noteRemoteBackup", backup)
    }

    /**
     * 云备份允许提示
     */
    val noteRemoteBackupTipTime: Long
        get() = PrefsHelper.getLong(App.instance, "noteRemoteBackupTipTime", 0)

    fun setNoteRemoteBackupTipTime(start: Long) {
        PrefsHelper.putLong(App.instance, "noteRemoteBackupTipTime", start)
    }

    /**
     * 导入是否允许
     */
    var signImportFlag: Boolean
        get() = PrefsHelper.getBoolean(App.instance, "signImportFlag", false)
        set(value) {
            PrefsHelper.putBoolean(App.instance, "signImportFlag", value)
        }


    /**
     * Read-only here; false until something else writes "shortcutFlag".
     */
    val shortcutFlag: Boolean
        get() = PrefsHelper.getBoolean(App.instance, "shortcutFlag", false)

    var curCountTime: Long
        get() = PrefsHelper.getLong(App.instance, "curCountTime", 0)
        set(time) {
            PrefsHelper.putLong(App.instance, "curCountTime", time)
        }

    /**
     * Defaults to 10 until a value is stored.
     */
    var videoAdNum: Int
        get() = PrefsHelper.getInt(App.instance, "videoAdNum", 10)
        set(num) {
            PrefsHelper.putInt(App.instance, "videoAdNum", num)
        }


    var liveWallpaperUrl: String
        get() = PrefsHelper.getString(App.instance, "liveWallpaperUrl", "")
        set(url) {
            PrefsHelper.putString(App.instance, "liveWallpaperUrl", url)
        }
    /**
     * Defaults to true when never stored, unlike the other flags.
     */
    var appTestFlag: Boolean
        get() = PrefsHelper.getBoolean(App.instance, "appTestFlag", true)
        set(flag) {
            PrefsHelper.putBoolean(App.instance, "appTestFlag", flag)
        }

    /**
     * 同意协议
     */
    var agreeProtocol: String
        get() = PrefsHelper.getString(App.instance, "agreeProtocol", "")
        set(agree) {
            PrefsHelper.putString(App.instance, "agreeProtocol", agree)
        }

    /**
     * 签到添加
     */
    var mineSignCreateTime: Long
        get() = PrefsHelper.getLong(App.instance, "mineSignCreateTime", 0)
        set(time) {
            PrefsHelper.putLong(App.instance, "mineSignCreateTime", time)
        }
    /**
     * Counters default to 0 on first read.
     */
    var mineSignCount: Int
        get() = PrefsHelper.getInt(App.instance, "mineSignCount", 0)
        set(count) {
            PrefsHelper.putInt(App.instance, "mineSignCount", count)
        }

    /**
     * 签到生成广告
     */
    var mineSignAdCount: Int
        get() = PrefsHelper.getInt(App.instance, "mineSignAdCount", 0)
        set(count) {
            PrefsHelper.putInt(App.instance, "mineSignAdCount", count)
        }

    /**
     * 签到分享次数
     */
    var mineSignShareCount: Int
        get() = PrefsHelper.getInt(App.instance, "mineSignShareCount", 0)
        set(count) {
            PrefsHelper.putInt(App.instance, "mineSignShareCount", count)
        }


    /**
     * 签到模板更新_标签时间
     */
    var mineSignTagTime: Long
        get() = PrefsHelper.getLong(App.instance, "mineSignTagTime", 0)
        set(time) {
            PrefsHelper.putLong(App.instance, "mineSignTagTime", time)
        }

    /**
     * 签到模板更新
     */
    var mineSignUpdateTime: Long
        get() = PrefsHelper.getLong(App.instance, "mineSignUpdateTime", 0)
        set(time) {
            PrefsHelper.putLong(App.instance, "mineSignUpdateTime", time)
        }


    var mineSignTodayTime: Long
        get() = PrefsHelper.getLong(App.instance, "mineSignTodayTime", 0)
        set(time) {
            PrefsHelper.putLong(App.instance, "mineSignTodayTime", time)
        }

    /**
     * Defaults to 80 until setVideoCoinNum stores a value.
     */
    val videoCoinNum: Int
        get() = PrefsHelper.getInt(App.instance, "videoCoinNum", 80)

    fun setVideoCoinNum(num: Int) {
        PrefsHelper.putInt(App.instance, "videoCoinNum", num)
    }

    /**
     * curSpeedTime, speedADCountTime and curSpeedCount are written only through the setters below
     * and default to 0.
     */
    val curSpeedTime: Long
        get() = PrefsHelper.getLong(App.instance, "curSpeedTime", 0)


    val speedADCountTime: Long
        get() = PrefsHelper.getLong(App.instance, "speedADCountTime", 0)


    val curSpeedCount: Int
        get() = PrefsHelper.getInt(App.instance, "curSpeedCount", 0)

    fun setSpeedADCountTime(time: Long) {
        PrefsHelper.putLong(App.instance, "speedADCountTime", time)
    }

    fun setCurSpeedCount(time: Int) {
        PrefsHelper.putInt(App.instance, "curSpeedCount", time)
    }

    fun setCurSpeedTime(time: Long) {
        PrefsHelper.putLong(App.instance, "curSpeedTime", time)
    }

    val mineVipTime: Long
        get() = PrefsHelper.getLong(App.instance, "mineVipTime", 0)

    fun setMineVipTime(time: Long) {
        PrefsHelper.putLong(App.instance, "mineVipTime", time)
    }

    /**
     * Defaults to "[]", an empty JSON array, so parsing the first read yields no entries.
     */
    val mineNotePasterContBg: String
        get() = PrefsHelper.getString(App.instance, "mineNotePasterContBg", "[]")

    fun setMineNotePasterContBg(mineNotePasterContBg: String) {
        PrefsHelper.putString(App.instance, "mineNotePasterContBg", mineNotePasterContBg)
    }

    /**
     * False until set; noteCommonLimitTimes below defaults to 0.
     */
    var noteCommonLimitFlag: Boolean
        get() = PrefsHelper.getBoolean(App.instance, "noteCommonLimitFlag", false)
        set(flag) {
            PrefsHelper.putBoolean(App.instance, "noteCommonLimitFlag", flag)
        }

    val noteCommonLimitTimes: Long
        get() = PrefsHelper.getLong(App.instance, "noteCommonLimitTimes", 0)

    fun setNoteCommonLimitTimes(time: Long) {
        PrefsHelper.putLong(App.instance, "noteCommonLimitTimes", time)
    }
}
