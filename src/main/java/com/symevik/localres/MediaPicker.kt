/*
 * The builder comes from from(activity) or from(fragment) and keeps the MIME types and the
 * selection limit. forResult then builds one ACTION_GET_CONTENT intent and starts it from the
 * fragment when there is one, otherwise from the activity. The result does not come back to this
 * object: the caller's onActivityResult passes its Intent to obtainPathResult. That method gathers
 * the URIs of a multiple pick, or else the single one, and turns each into a file path, copying it
 * into the app cache when it is not a plain file.
 */
package com.symevik.localres

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import capture.CaptureStrategy
import engine.DefaultImageEngine
import java.io.File

/**
 * Picks local pictures or videos: hands over to the system picker (ACTION_GET_CONTENT) and reads the
 * chosen files' paths back from the result with obtainPathResult.
 */
class MediaPicker private constructor(private val activity: Activity?, private val fragment: Fragment?) {
    /**
     * Defaults to images; only the first entry of the set reaches the intent as its type.
     */
    private var mimeTypes: Set<String> = MimeType.ofImage()
    /**
     * Only a yes/no flag is derived from this, so a limit of 9 and a limit of 2 both just allow
     * several items.
     */
    private var maxSelectable = 1
    private var onSelected: ((List<Uri>, List<String>) -> Unit)? = null

    fun choose(mimeTypes: Set<String>) = apply { this.mimeTypes = mimeTypes }
    fun countable(countable: Boolean) = this
    fun capture(capture: Boolean) = this
    fun showSingleMediaType(single: Boolean) = this
    fun captureStrategy(strategy: CaptureStrategy) = this
    fun imageEngine(engine: DefaultImageEngine) = this
    fun maxSelectable(max: Int) = apply { maxSelectable = max }
    fun originalEnable(enable: Boolean) = this
    fun autoHideToolbarOnSingleTap(hide: Boolean) = this
    fun maxOriginalSize(sizeMb: Int) = this
    fun setOnSelectedListener(listener: (List<Uri>, List<String>) -> Unit) = apply { onSelected = listener }

    /** Opens the system picker; the chosen files come back to onActivityResult(requestCode). */
    fun forResult(requestCode: Int, type: String) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(mimeTypes.firstOrNull() ?: "$type/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        // Both factories set activity, so the !! cannot fail when the object comes from them.
        if (fragment != null) fragment.startActivityForResult(intent, requestCode)
        else activity!!.startActivityForResult(intent, requestCode)
    }

    companion object {
        fun from(activity: Activity) = MediaPicker(activity, null)

        /**
         * requireActivity throws if the fragment is not yet attached.
         */
        fun from(fragment: Fragment) = MediaPicker(fragment.requireActivity(), fragment)

        /** The paths of the files chosen in the picker; content: files are copied into the cache first. */
        fun obtainPathResult(data: Intent?): List<String> {
            if (data == null) return ArrayList()
            val uris = ArrayList<Uri>()
            // A multiple pick arrives in clipData; the single data URI is used only when clipData
            // gave nothing, so a file is not counted twice.
            data.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
            if (uris.isEmpty()) data.data?.let { uris.add(it) }
            // URIs without a path are dropped, so the list can be shorter than the pick.
            return uris.mapNotNullTo(ArrayList()) { pathOf(it) }
        }

        private fun pathOf(uri: Uri): String? {
            // No scheme, or the file scheme, already names a file on disk, so its path is returned
            // without a copy.
            if (uri.scheme == null || uri.scheme == "file") return uri.path
            val context = com.symevik.youbeier.App.instance
            val name = uri.lastPathSegment?.substringAfterLast('/') ?: "picked"
            // The millisecond prefix keeps copies with the same name apart, for example b.jpg
            // becomes <current ms>_b.jpg under cache/picked.
            val copy = File(context.cacheDir, "picked/" + System.currentTimeMillis() + "_" + name)
            copy.parentFile?.mkdirs()
            // A provider that gives no stream makes only this URI drop out of the result.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { src -> copy.outputStream().use { src.copyTo(it) } }
            return copy.absolutePath
        }
    }
}
