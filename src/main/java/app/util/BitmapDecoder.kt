package app.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import com.symevik.youbeier.App

/** Asset text, pictures kept as base64 text, and the status bar's icon colour. */
object BitmapDecoder {
    fun readAsset(name: String): String =
        App.instance.assets.open(name).bufferedReader(Charsets.UTF_8).use { it.readText() }

    /** A picture kept as base64 text (optionally with a data: prefix); null when it is not one. */
    fun decode(base64: String): Bitmap? = try {
        val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: IllegalArgumentException) {
        null
    }

    /** dark: dark status-bar icons (for a light header). */
    fun setStatusBarDark(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
