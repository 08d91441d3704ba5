package app.mine

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import cn.bmob.v3.listener.UploadFileListener
import com.google.gson.reflect.TypeToken
import com.symevik.youbeier.bean.NotePicBean
import com.symevik.youbeier.bean.NotePicFaceLipColorBean
import com.symevik.youbeier.bean.NotePicFilterBean
import com.symevik.youbeier.bean.PersionNumReq
import com.symevik.youbeier.bean.ScanImageCheckReq
import app.api.AppHelper
import app.util.ImageUtils.base64ToBitmap
import app.util.ImageUtils.getFileContentAsBase64
import app.util.Utils
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Each EmptyAction object is a no-op, usable wherever a () -> Unit callback is required and
 * nothing should happen.
 */
object EmptyActionB: () -> Unit{
    override operator fun invoke(){

    }
}
object EmptyActionC: () -> Unit{
    override operator fun invoke(){

    }
}
object EmptyActionR: () -> Unit{
    override operator fun invoke(){

    }
}
object EmptyActionD: () -> Unit{
    override operator fun invoke(){

    }
}
object EmptyActionZ: () -> Unit{
    override operator fun invoke(){

    }
}
object EmptyActionXA: () -> Unit{
    override operator fun invoke(){

    }
}
object EmptyActionYA: () -> Unit{
    override operator fun invoke(){

    }
}

/**
 * Runs after a delete. The block upload starts only when the delete succeeded, and onDone runs
 * only when that upload also succeeds; any failure leaves the list untouched.
 */
class ReuploadAfterDeleteR(private val imageRef: Ref.ObjectRef<File?>,private val fragment:PasterEditFragment,private val onDone: () -> Unit):UpdateListener(){
    override fun done(e: BmobException?) {
        if (e==null){
            val bmobFile=BmobFile(imageRef.element)
            bmobFile.uploadblock(object : UploadFileListener() {
                override fun done(e: BmobException?) {
                    if (e==null){
                        // The position is read when the upload finishes, not when it starts. The
                        // item is written into both notePicBeans and the adapter's pics so the two
                        // lists stay in step.
                        val item = fragment.notePicBeans[fragment.curAdjustmentPicPosition]
                        item.notePicUrl = fragment.picUrl
                        item.localUrl=bmobFile.fileUrl
                        fragment.notePicBeans[fragment.curAdjustmentPicPosition] = item
                        fragment.pictureAdapter!!.pics[fragment.curAdjustmentPicPosition] = item
                        fragment.pictureAdapter!!.notifyItemChanged(fragment.curAdjustmentPicPosition)
                        Toast.makeText(fragment.requireContext(),"添加成功~", Toast.LENGTH_LONG).show()
                        this@ReuploadAfterDeleteR.onDone()
                    }
                }

                override fun onProgress(p0: Int?) {
                }

            })
            // This is logged as soon as the upload starts, before its result arrives.
            Log.i("AARF","DDD::文件删除成功::")
        }else{
            Log.i("AARF","DDD::文件删除失败："+e.errorCode+","+ e.message)
        }
    }

}
/**
 * Handles the first upload: the stored copy must pass the image check before the person count is
 * queried.
 */
class UploadCallbackR(
    private val fragment: PasterEditFragment,
    private val bmobFile: BmobFile,
    private val imageFile: File
) : UploadFileListener() {
    override fun done(e: BmobException?) {
        if (e == null) {
            Log.i(
                "DDSSC",
                "DDD::notePicBeans:file:message:0000000=getFileUrl:" + bmobFile.fileUrl + ":"
            )
            val req = ScanImageCheckReq()
            req.url = bmobFile.fileUrl
            AppHelper.checkScanImage(fragment.requireContext(), req) { info ->
                if (info.porn!="pass" || info.terrorism!="pass" ||info.live!="pass" || info.logo!="pass"){
                    Toast.makeText(fragment.requireContext(),
                        "您上传的图片存在违规内容，请更换图片噢~",
                        Toast.LENGTH_LONG).show()
                }else{
                    val req = PersionNumReq()

                    // The two calls differ only in the flag: the request gets the true form and
                    // resultText keeps the false form.
                    req.baseUrl= getFileContentAsBase64(imageFile.absolutePath, true)

                    fragment.resultText = getFileContentAsBase64(imageFile.absolutePath, false)

                    AppHelper.queryPersonNumber(fragment.requireContext(),
                        req){
                        val muteFcBean = NotePicBean()
                        val tempfile = BmobFile()
                        tempfile.url = bmobFile.fileUrl
                        // The stored copy was only needed for the checks, so it is deleted here.
                        // The loading dialog closes when the delete answers, whether or not it
                        // succeeded. The code below does not wait for it.
                        tempfile.delete(object : UpdateListener() {
                            override fun done(e: BmobException?) {
                                getLoadingDialogOf(fragment).dismiss()
                                if (e==null){
                                    Log.i("AARF","DDD::文件删除成功::")
                                }else{
                                    Log.i("AARF","DDD::文件删除失败："+e.errorCode+","+ e.message)
                                }
                            }
                        })
                        // Zero people gives 0. Exactly one gives 1 only when is_human.name equals
                        // the given label, otherwise 0. Two or more give 2.
                        when(it.person_num){
                            0->{
                                fragment.picType=0
                            }
                            1->{
                                if (it.person_info[0].attributes.is_human.name=="正常人体"){
                                    fragment.picType=1
                                }else{
                                    fragment.picType=0
                                }
                            }
                            else->{
                                fragment.picType=2
                            }
                        }
                        muteFcBean.setNotePicType(fragment.picType)
                        muteFcBean.setNotePicUrl(fragment.resultText)
                        muteFcBean.setSelected(false)
                        // The new picture goes to the front. Every entry is then cleared and index
                        // 0 selected, so exactly one picture is selected.
                        fragment.notePicBeans.add(0, muteFcBean)
                        for (pic in fragment.notePicBeans) {
                            pic.setSelected(false)
                            fragment.notePicBeans[fragment.notePicBeans.indexOf(pic)] = pic
                        }
                        fragment.notePicBeans[0].setSelected(true)
                        fragment.notePicBeans[fragment.notePicBeans.indexOf( fragment.notePicBeans[0])] =
                            fragment.notePicBeans[0]
                        fragment.pictureAdapter!!.setPics(fragment.notePicBeans)
                        // The span count equals the list size, so every picture sits in one row:
                        // three pictures give three columns. The list always holds at least the
                        // inserted item, so the count is never zero.
                        val gridLayoutManager = GridLayoutManager(fragment.requireContext(),
                            fragment.notePicBeans.size
                        )
                        fragment.binding!!.recyclerList.setLayoutManager(gridLayoutManager)
                        fragment.binding!!.recyclerList.setAdapter(fragment.pictureAdapter)
                        Log.i("DDSSC",
                            "DDD::notePicBeans:::" + Utils.gson.toJson(fragment.notePicBeans) + ":"
                        )
                        fragment.binding!!.delParentView.visibility=View.VISIBLE
                        fragment.setResult(fragment.resultText)
                        fragment.binding!!.coverImage.setImageBitmap(base64ToBitmap(fragment.picUrl))
                        fragment.curEditIndex = 0
                        // a picture without a person gets the fifth label selected
                        if (fragment.picType == 0) {
                            fragment.curLabelIndex = 4
                            // labelText6 gets a style of its own; labels 5, 7, 8 and 9 share the
                            // other style.
                            fragment.binding!!.labelText7.setTextColor(Color.parseColor("#FF4F00"))
                            fragment.binding!!.labelText7.setBackgroundResource(2131230869)
                            fragment.binding!!.labelText8.setTextColor(Color.parseColor("#FF4F00"))
                            fragment.binding!!.labelText8.setBackgroundResource(2131230869)
                            fragment.binding!!.labelText5.setTextColor(Color.parseColor("#FF4F00"))
                            fragment.binding!!.labelText5.setBackgroundResource(2131230869)
                            fragment.binding!!.labelText9.setTextColor(Color.parseColor("#FF4F00"))
                            fragment.binding!!.labelText9.setBackgroundResource(2131230869)
                            fragment.binding!!.labelText6.setTextColor(Color.parseColor("#ffffff"))
                            fragment.binding!!.labelText6.setBackgroundResource(2131230868)
                            refreshLabelViews(fragment)
                            fragment.binding!!.adjustParentView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } else {
            getLoadingDialogOf(fragment).dismiss()
            // Posting through a view queues the toast on that view's message queue, 10 ms later.
            fragment.binding!!.labelText7.postDelayed({
                Toast.makeText(
                    fragment.requireContext(),
                    "上传失败，请稍候再试~",
                    Toast.LENGTH_LONG
                ).show()
            }, 10)

            Log.i("DDSSC", "DDD::notePicBeans:file:message:0000000:" + e.errorCode + "::::" + e.message + ":")
        }
    }

    override fun onProgress(value: Int?) {
    }
}

/**
 * Gson needs these subclasses to keep the element type when it reads the lists.
 */
class NotePicFilterTokenR :TypeToken<ArrayList<NotePicFilterBean?>?>()
class NotePicFaceLipColorTokenR :TypeToken<ArrayList<NotePicFaceLipColorBean?>?>()
