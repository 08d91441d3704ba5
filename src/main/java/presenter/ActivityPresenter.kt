package presenter

import android.content.Context
import com.symevik.youbeier.R
import com.symevik.youbeier.base.netreq.RetrofitManagerUtil
import com.symevik.youbeier.base.netreq.api.KevenApi
import com.symevik.youbeier.base.netreq.load.loadResult
import contract.WordSerchView
import io.reactivex.disposables.CompositeDisposable

/**
 * The screens' presenter: the calls that reach the app's backend for them.
 */
class ActivityPresenter {
    private val disposables = CompositeDisposable()

    /** Splits/merges word through the dictionary service; the rows go to showWords. */
    fun searchWord(context: Context, word: String, view: WordSerchView) {
        RetrofitManagerUtil.getInstance(KevenApi::class.java)
            .noneWordDictionary(context.getString(R.string.word_dictionary_key), word)
            .loadResult(disposables, null, { view.showWords(it.list) }, { false })
    }

    /** The readings of texts, for the row at pos. */
    fun loadPinyin(context: Context, texts: String, pos: Int, view: WordSerchView) {
        RetrofitManagerUtil.getInstance(KevenApi::class.java)
            .wordPYDictionary(context.getString(R.string.word_dictionary_key), texts)
            .loadResult(disposables, null, { view.updatePinyin(pos, it.pyybs) }, { false })
    }
}
