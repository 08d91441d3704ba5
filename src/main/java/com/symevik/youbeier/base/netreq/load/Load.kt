/*
 * Lets callers load a JsonData Observable using lambdas instead of a subclassed JsonDataCallBack.
 * Every public overload wraps its lambdas in an anonymous callback and passes it to loadJsonData.
 * The overloads differ in where the completion state goes: a StateView, or a plain completion
 * callback. loadResultJson also receives the whole JsonData when body is set.
 */
package com.symevik.youbeier.base.netreq.load

import com.symevik.youbeier.base.netreq.callback.ResultState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

private fun <T> Observable<JsonData<T>>.loadJsonData(
    disposables: CompositeDisposable,
    callBack: JsonDataCallBack<T>,
    showHintToast: Boolean = true
) {
    // Network work runs on the io scheduler, while JsonDataObserver's callbacks run on the main
    // thread.
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(JsonDataObserver(disposables, callBack, showHintToast))
}

fun <T> Observable<JsonData<T>>.loadResult(
    disposables: CompositeDisposable,
    view: StateView?,
    onSuccess: (T) -> Unit,
    onFail: (JsonData<T>) -> Boolean,
    showState: Boolean = true,
    showHintToast: Boolean = true
) {
    loadJsonData(disposables, object : JsonDataCallBack<T>() {
        override fun onSuccess(result: T) {
            onSuccess.invoke(result)
        }

        override fun onFail(data: JsonData<T>): Boolean {
            return onFail.invoke(data)
        }

        // With a null view, completion states are dropped silently.
        override fun onCompleted(state: ResultState) {
            if (view != null) {
                view.setState(state, showState)
            }
        }
    }, showHintToast)
}

fun <T> Observable<JsonData<T>>.loadResultJson(
    disposables: CompositeDisposable,
    view: StateView?,
    onSuccess: (T) -> Unit,
    onSuccessJsonData: (JsonData<T>) -> Unit,
    onFail: (JsonData<T>) -> Boolean,
    showState: Boolean = true,
    showHintToast: Boolean = true
){
    loadJsonData(disposables, object : JsonDataCallBack<T>() {
        override fun onSuccess(result: T) {
            onSuccess.invoke(result)
        }
        // Fires only when body is non-null, right after onSuccess(result).
        override fun onSuccess(data: JsonData<T>) {
            onSuccessJsonData.invoke(data)
        }
        override fun onFail(data: JsonData<T>): Boolean {
            return onFail.invoke(data)
        }

        override fun onCompleted(state: ResultState) {
            if (view != null) {
                view.setState(state, showState)
            }
        }
    }, showHintToast)
}

fun <T> Observable<JsonData<T>>.loadResult(
    disposables: CompositeDisposable,
    onCompletedResp: () -> Unit,
    onSuccess: (T) -> Unit,
    onFail: (JsonData<T>) -> Boolean,
    showState: Boolean = true,
    showHintToast: Boolean = true
) {
    loadJsonData(disposables, object : JsonDataCallBack<T>() {
        override fun onSuccess(result: T) {
            onSuccess.invoke(result)
        }

        override fun onFail(data: JsonData<T>): Boolean {
            return onFail.invoke(data)
        }

        // Fires for both success and failure, but the ResultState is discarded, so the caller
        // cannot tell them apart.
        override fun onCompleted(state: ResultState) {
            onCompletedResp.invoke()
        }
    }, showHintToast)
}
