package app.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/**
 * Compresses a picture into a target folder on a worker thread and reports on the main thread.
 * Files not larger than ignoreBy KB are handed back as they are; larger ones are scaled down to at
 * most 1280 px on the long side and written as JPEG (PNG when focusAlpha keeps transparency).
 */
class ImageCompressor private constructor(private val context: Context) {
    private var path = ""
    private var focusAlpha = false
    private var ignoreByKb = 100
    private var targetDir: String? = null
    private var listener: CompressListener? = null

    fun load(path: String) = apply { this.path = path }
    fun setFocusAlpha(focusAlpha: Boolean) = apply { this.focusAlpha = focusAlpha }
    fun ignoreBy(sizeKb: Int) = apply { ignoreByKb = sizeKb }
    fun setTargetDir(dir: String) = apply { targetDir = dir }
    fun setCompressListener(listener: CompressListener) = apply { this.listener = listener }

    fun launch() {
        val main = Handler(Looper.getMainLooper())
        listener?.onStart()
        Thread {
            try {
                val file = compress()
                main.post { listener?.onFileReady(file) }
            } catch (e: Exception) {
                main.post { listener?.onError(e) }
            }
        }.start()
    }

    private fun compress(): File {
        val source = File(path)
        if (source.length() <= ignoreByKb * 1024L) return source
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 1280) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("not a picture: $path")
        val png = focusAlpha && bitmap.hasAlpha()
        val dir = File(targetDir ?: context.cacheDir.absolutePath).apply { mkdirs() }
        val out = File(dir, System.currentTimeMillis().toString() + if (png) ".png" else ".jpg")
        FileOutputStream(out).use {
            bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 60, it)
        }
        bitmap.recycle()
        return out
    }

    companion object {
        fun with(context: Context) = ImageCompressor(context)
    }
}
