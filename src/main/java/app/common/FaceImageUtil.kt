/*
 * Checks a chosen photo and turns a picked date into an age. compressImage compresses the image
 * into a "Paster" folder under the app's files directory, sends the result Base64-encoded to
 * AppConfig.queryPersonNumber, and then checks the person count, the human label and the age group
 * in that order. It calls checkSuccess(1) only when every check passes. Each failure shows a Toast
 * and does not call the callback. createDatePicker returns a DateTimePicker whose selection is
 * reduced to whole years before today and passed to selectTime.
 */
package app.common

import android.content.Context
import android.widget.Toast
import app.compress.CompressListener
import app.compress.ImageCompressor
import app.util.DateUtils
import app.util.ImageUtils
import com.symevik.youbeier.bean.PersionNumReq
import com.symevik.youbeier.widget.DateTimePicker
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FaceImageUtil {

    companion object{
        /**
         * Work finishes later, inside the listener callbacks. The caller hears only about success:
         * a compression error, a null file or any failed check ends without calling checkSuccess.
         */
        fun compressImage(context: Context, age: Int, imagePath: String, checkSuccess: (Int) -> Unit) {
            val path = context.filesDir.absolutePath + "/Paster"
            val file = File(path)
            // The folder is created first so that the directory given to setTargetDir exists
            // before the compressor writes into it.
            if (!file.exists()) {
                file.mkdirs()
            }
            ImageCompressor.with(context).load(imagePath).setFocusAlpha(true).ignoreBy(300).setTargetDir(path).setCompressListener(object : CompressListener {
                override fun onStart() {}
                override fun onError(e: Throwable?) {
                    Toast.makeText(context, "图片读取失败，请重新选择图片~", Toast.LENGTH_LONG).show()
                }

                override fun onFileReady(file: File?) {
                    file?.run {
                        val req = PersionNumReq().apply {
                            // The compressed file, not the original imagePath, is what gets
                            // encoded and sent.
                            baseUrl = ImageUtils.getFileContentAsBase64(this@run.absolutePath, true)
                        }
                        AppConfig.queryPersonNumber(context, req){
                            var checkType = 0  //0 未检测到 ； 1 检测正常 ； 2检测到多个
                            // A person_num of 0 gives 0 and exactly 1 goes on to the label check.
                            // Any other value, negatives included, gives 2.
                            checkType = when (it.person_num) {
                                0 -> 0
                                1 -> {
                                    // Only the first person_info entry is read. Any label other
                                    // than the exact string 正常人体 is treated the same as no face.
                                    when(it.person_info[0].attributes.is_human.name){
                                        "正常人体"->1
                                        else -> 0
                                    }

                                }
                                else -> 2
                            }
                            if (checkType==0){
                                Toast.makeText(context, "图片检测不到人脸噢，不符合内容，请选择您真实照片~", Toast.LENGTH_LONG).show()
                                return@queryPersonNumber
                            }
                            if (checkType==2){
                                Toast.makeText(context, "图片检测到多张人脸噢，不符合内容，请选择您真实照片~", Toast.LENGTH_LONG).show()
                                return@queryPersonNumber
                            }

                            // This line is reached only when checkType is 1, so person_num was 1
                            // and this is the same entry whose label was checked above.
                            val ageTypeStr = it.person_info[0].attributes.age.name
                            // 中年 46-69 ，青年 18-45 ，其余年龄段均不通过
                            var ageMatches = false
                            // Only 青年 and 中年 can pass. A null or any other group leaves
                            // ageMatches false. For example, age 50 fails with 青年 and passes with
                            // 中年.
                            ageTypeStr?.let {
                               when(it){
                                   "幼儿"-> {}
                                   "青少年"-> {}
                                   "青年"-> ageMatches = age in 18..45
                                   "中年"-> ageMatches = age in 46..69
                                   "老年"-> {}
                               }
                            }
                            if (!ageMatches){
                                Toast.makeText(context, "图片检测到年龄与您选择的年龄不符，请重新选择时间或选择您真实照片~", Toast.LENGTH_LONG).show()
                                return@queryPersonNumber
                            }
                            // The argument is always 1, because this call is reached only after
                            // every check has passed.
                            checkSuccess(1)
                        }
                    }
                }
            }).launch()


        }
        /**
         * The picker runs from 1960-01-01 06:00:00 to the end of the current day. The date string
         * is built with Locale.CHINA so the digits and separators stay fixed.
         */
        fun createDatePicker(context: Context, selectTime: (Int) -> Unit): DateTimePicker {
            // 选择1960年至今天的日期，回调所选日期距今的年数
            val nowDateTime = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()) + " 23:59:59"
            val picker = DateTimePicker(context, DateTimePicker.OnTimeSelectedListener {
                val date: Date
                // The selected string is turned into epoch milliseconds by DateUtils and compared
                // against the current time.
                val dateTimestamp = DateUtils.getDateTime(it)
                date = Date(dateTimestamp)
                val lastTime = date.time

                val newDateTime = System.currentTimeMillis()

                val diff = DateUtils.dateDiff(lastTime, newDateTime)

                // Integer division truncates the result of dateDiff, so 7300 gives 20 and 7299
                // gives 19.
                val year = diff / 365
                selectTime(year)
            }, "1960-01-01 06:00:00", nowDateTime)

            picker.setShowTime(true)
            picker.setLoop(true)
            return picker
        }
    }
}
