package app.mine

import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.symevik.youbeier.bean.NotePicBean
import com.symevik.youbeier.bean.PasterThemeBean
import d6.ValueCallback
import h4.PageSelectorHelper
import i4.PasterItem
import u5.UnitValue
import java.util.regex.Pattern

@Suppress(
    "ConvertToStringTemplate",
    "DEPRECATION",
    "UnusedPrivateMember",
    "ForbidSlowOperation",
)
class NoteEditFragment2 {

    class DeletePasterAction(
        private val fragment: NoteEditFragment2,
    ) :
        ValueCallback<View, UnitValue> {

        private fun removePasterView(fragment: NoteEditFragment2, view: View) {
            getConfirmDialogFor(fragment).dismiss()
            // Dismisses the confirm dialog before the paster view leaves frameContainer.
            fragment.binding!!.frameContainer.removeView(view)
        }

        fun onDeleteClicked(view: View) {
            getConfirmDialogFor(fragment).setConfirmContent(
                fragment.requireActivity(),
                "删除贴纸",
                "是否删除当前贴纸？",
                "确定"
            ) {
                removePasterView(fragment, view)
            }
            getConfirmDialogFor(fragment).show()
        }

        /**
         * Lets the delete click be passed wherever a ValueCallback is expected.
         */
        override fun invoke(view: View): UnitValue {
            onDeleteClicked(view)
            return UnitValue.INSTANCE
        }
    }

    class PageCounterListener(
        private val pages: ArrayList<NotePicBean>,
        private val fragment: NoteEditFragment2,
    ) :
        PageSelectorHelper.OnPageSelectedListener {
        /**
         * Position can exceed the page count, so it wraps. With 5 pages, position 7 shows "3/5".
         * pages must be non-empty, since modulo by zero throws.
         */
        override fun onPageSelected(position: Int) {
            val index = position % pages.size
            fragment.binding!!.subtitleText.text = (index + 1).toString() + "/" + pages.size
        }
    }

    class PageCounterListenerAlt(
        private val pages: ArrayList<NotePicBean>,
        private val fragment: NoteEditFragment2,
    ) :
        PageSelectorHelper.OnPageSelectedListener {
        override fun onPageSelected(position: Int) {
            val index = position % pages.size
            fragment.binding!!.subtitleText.text = (index + 1).toString() + "/" + pages.size
        }
    }

    /**
     * Tiles the bitmap across dividerView1 in both directions.
     */
    class PreviewTileBackgroundU(
        private val fragment: NoteEditFragment2,
    ) :
        ValueCallback<Bitmap, UnitValue> {

        private fun applyBackground(fragment: NoteEditFragment2, bitmap: Bitmap) {
            val drawable = BitmapDrawable(fragment.resources, bitmap)
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            fragment.binding!!.dividerView1.background = drawable
        }

        fun onBitmapReady(bitmap: Bitmap) {
            // Applied 300 ms later. binding must still be non-null when the runnable runs, or !!
            // throws.
            fragment.binding!!.dividerView1.postDelayed({ applyBackground(fragment, bitmap) }, 300L)
        }

        override fun invoke(bitmap: Bitmap): UnitValue {
            onBitmapReady(bitmap)
            return UnitValue.INSTANCE
        }
    }

    class PreviewTileBackgroundUAlt(
        private val fragment: NoteEditFragment2,
    ) :
        ValueCallback<Bitmap, UnitValue> {

        private fun applyBackground(fragment: NoteEditFragment2, bitmap: Bitmap) {
            val drawable = BitmapDrawable(fragment.resources, bitmap)
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            fragment.binding!!.dividerView1.background = drawable
        }

        fun onBitmapReady(bitmap: Bitmap) {
            fragment.binding!!.dividerView1.postDelayed({ applyBackground(fragment, bitmap) }, 300L)
        }

        override fun invoke(bitmap: Bitmap): UnitValue {
            onBitmapReady(bitmap)
            return UnitValue.INSTANCE
        }
    }

    /**
     * Same tiling as the dividerView1 callbacks, but it targets dividerView3.
     */
    class PreviewTileBackgroundX(
        private val fragment: NoteEditFragment2,
    ) :
        ValueCallback<Bitmap, UnitValue> {

        private fun applyBackground(fragment: NoteEditFragment2, bitmap: Bitmap) {
            val drawable = BitmapDrawable(fragment.resources, bitmap)
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            fragment.binding!!.dividerView3.background = drawable
        }

        fun onBitmapReady(bitmap: Bitmap) {
            fragment.binding!!.dividerView3.postDelayed({ applyBackground(fragment, bitmap) }, 300L)
        }

        override fun invoke(bitmap: Bitmap): UnitValue {
            onBitmapReady(bitmap)
            return UnitValue.INSTANCE
        }
    }

    class PreviewTileBackgroundXAlt(
        private val fragment: NoteEditFragment2,
    ) :
        ValueCallback<Bitmap, UnitValue> {

        private fun applyBackground(fragment: NoteEditFragment2, bitmap: Bitmap) {
            val drawable = BitmapDrawable(fragment.resources, bitmap)
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            fragment.binding!!.dividerView3.background = drawable
        }

        fun onBitmapReady(bitmap: Bitmap) {
            fragment.binding!!.dividerView3.postDelayed({ applyBackground(fragment, bitmap) }, 300L)
        }

        override fun invoke(bitmap: Bitmap): UnitValue {
            onBitmapReady(bitmap)
            return UnitValue.INSTANCE
        }
    }

    /**
     * Caps input by a weighted length in which each CJK ideograph counts two and any other char
     * one. The running weight is kept in fragment.fontIndex between callbacks.
     */
    class LimitTextWatcher(
        private val editText: EditText,
        private val fragment: NoteEditFragment2,
        private val limit: Int,
        private val limitCallback: ValueCallback<in Int, UnitValue>,
    ) :
        TextWatcher {

        private fun showLimitExceeded(
            fragment: NoteEditFragment2,
            limitCallback: ValueCallback<in Int, UnitValue>,
            limit: Int,
            editText: EditText,
            editable: Editable,
        ) {
            try {
                fragment.flag = true
                limitCallback.invoke(limit)
                fragment.fontIndex = 0
                // Moves the caret to the end of the shortened text.
                editText.setSelection(editable.length)
                Toast.makeText(fragment.requireContext(), "内容不能超过" + limit / 2 + "个字噢~", Toast.LENGTH_LONG).show()
            } catch (_: Exception) {
            }
        }

        private fun updateCountText(fragment: NoteEditFragment2, editable: Editable) {
            try {
                fragment.binding!!.labelText1.text = editable.length.toString() + "/400"
            } catch (_: Exception) {
            }
        }

        /**
         * Keeps limit / 2 chars, which weigh at most limit even if all are CJK. With limit 800,
         * 400 chars remain and the toast says 400.
         */
        override fun afterTextChanged(editable: Editable?) {
            if (editable != null && fragment.fontIndex > limit) {
                try {
                    // This delete re-enters the watcher synchronously, so fontIndex is recomputed
                    // for the shortened text before the delayed notice runs.
                    editable.delete(limit / 2, editable.length)
                } catch (_: Exception) {
                }
                // Deferred by 200 ms, so it runs only after the delete and the callbacks it
                // triggered have returned.
                fragment.binding!!.dividerView3.postDelayed({
                    showLimitExceeded(fragment, limitCallback, limit, editText, editable)
                }, 200L)
            }
        }

        /**
         * The tag, when set, must hold an Int, or the cast throws ClassCastException.
         */
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            if (editText.tag != null) {
                fragment.fontIndex = editText.tag as Int
            } else {
                fragment.fontIndex = 0
            }
            fragment.flag = false
        }

        /**
         * Records the weight of the whole new text, e.g. "ab中" weighs 1+1+2 = 4. While flag is set
         * it records 0 instead.
         */
        override fun onTextChanged(charSequence: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
            val weightedLength: Int
            if (fragment.flag) {
                weightedLength = 0
            } else {
                var count = 0
                // CJK characters count as two, everything else as one
                for (charTaken in charSequence.toString().toCharArray()) {
                    // The class spans U+4E00 to U+9FA5. A surrogate pair is two chars, so it
                    // weighs 2 in total.
                    count += if (Pattern.compile("[一-龥]").matcher("" + charTaken)
                            .matches()
                    ) 2 else 1
                }
                weightedLength = count
            }

            fragment.fontIndex = weightedLength
            val editable = fragment.binding!!.searchInput.text
            // The counter shows the raw char count of searchInput, not the weight. It stops
            // updating once that count exceeds 400.
            if (editable.length <= 400) {
                fragment.binding!!.searchInput.post {
                    updateCountText(fragment, editable)
                }
            }
        }
    }

    /**
     * These subclasses keep the full generic list type at runtime, so Gson can build
     * ArrayList<NotePicBean> elements instead of generic maps.
     */
    class NotePicTypeTokenA : TypeToken<ArrayList<NotePicBean>>()

    class NotePicTypeTokenB : TypeToken<ArrayList<NotePicBean>>()

    class PasterItemTypeToken : TypeToken<ArrayList<PasterItem>>()

    class PasterThemeTypeTokenA : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenB : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenC : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenD : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenE : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenF : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenG : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenH : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenI : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenJ : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenK : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenL : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenM : TypeToken<ArrayList<PasterThemeBean>>()
    class PasterThemeTypeTokenN : TypeToken<ArrayList<PasterThemeBean>>()
}
