package common

import android.content.Context
import android.provider.Settings

object DeviceUtils {
    /** The device's id (ANDROID_ID), "" when the system has none. */
    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
