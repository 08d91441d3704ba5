package app.util

import android.util.Base64
import java.io.File
import java.net.URLEncoder

object ImageUtils {
    /** The file's bytes as base64 text, URL-encoded when urlEncode (for form bodies). */
    fun getFileContentAsBase64(path: String, urlEncode: Boolean): String {
        val base64 = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
        return if (urlEncode) URLEncoder.encode(base64, "UTF-8") else base64
    }
}
