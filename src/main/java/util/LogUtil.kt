/*
 * Writes debug-level messages to Logcat, all under the one fixed tag LogUtil.
 */
package util

import android.util.Log

object LogUtil {
    const val TAG = "LogUtil"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }
}
