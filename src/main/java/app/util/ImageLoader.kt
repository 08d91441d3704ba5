package app.util

import android.content.Context
import android.os.Environment
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object ImageLoader {
    /**
     * 圆角图片
     */

    fun roundedOptions(radius: Int, placeholderId: Int): RequestOptions {
        // Glide applies these transforms in order: CenterCrop first, then the corner rounding.
        return placeholderOptions(placeholderId)
            .transform(CenterCrop(), RoundedCorners(radius))
    }

    /**
     * 圆角图片
     */
    fun load(
        imageView: ImageView?,
        source: Any?,
        radius: Int,
        placeholderId: Int = 0
    ) {
        // Throws NullPointerException when imageView is null, despite the nullable parameter.
        Glide.with(imageView!!.context)
            .load(source)
            .apply(roundedOptions(radius, placeholderId))
            .into(imageView)

    }

    fun placeholderOptions(placeholderId: Int): RequestOptions {
        val options = RequestOptions()
        // The same drawable is shown while loading and on failure.
        return options.placeholder(placeholderId).error(placeholderId).dontAnimate()
    }


    fun saveToCamera(inputStream: InputStream, context: Context, name: String): File? {
        var file: File? = null
        val filePath =
            Environment.getExternalStorageDirectory().absoluteFile.absolutePath + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "/"
        try {
            val fileDir = File(filePath)
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            file = File(filePath + name)
            // An existing file with the same name is deleted and replaced.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val fos = FileOutputStream(file)

            try {
                val buffer = ByteArray(1024)// 自己定义合适的大小
                var count = inputStream.read(buffer)
                // read returns -1 at end of stream, so the loop also stops there.
                while (count > 0) {
                    fos.write(buffer, 0, count)
                    count = inputStream.read(buffer)
                }
                inputStream.close()
                fos.flush()
                fos.close()
            } catch (e: IOException) {
                inputStream.close()
                fos.close()
                // A partly written file is no saved picture: the caller sees it gone.
                file.delete()
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null only if an exception occurs before file is assigned.
        return file
    }
}
