/*
 * Turns each JsonData emission into callback calls. It first posts a LoadingEvent(0). Then a
 * "success" status goes to the success hooks, and any other status goes to onFail. If onFail does
 * not return true, the observer reports STATE_FAIL through onCompleted.
 */
package com.symevik.youbeier.base.netreq.load

import android.util.Log
import event.LoadingEvent
import com.symevik.youbeier.base.netreq.callback.ResultObserver
import com.symevik.youbeier.base.netreq.callback.ResultState
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

class JsonDataObserver<T>(
    disposables: CompositeDisposable,
    callBack: JsonDataCallBack<T>?,
    showHintToast: Boolean = true
) :
    ResultObserver<JsonData<T>, JsonDataCallBack<T>>(disposables, callBack, showHintToast) {
    override fun onNext(data: JsonData<T>) {
        Log.i("DDDS", "=====onNext===::::${data.isSuccess}")
        EventBus.getDefault().post(LoadingEvent(0))
        if (data.isSuccess) {
            // The success state is reported only when showHintToast is true.
            if(showHintToast)callBack?.onCompleted(ResultState.STATE_SUCCESS)
            // body takes priority over data. Only when body is set do both onSuccess overloads
            // fire. A success with both fields null calls no onSuccess.
            if (data.body != null) {
                callBack?.onSuccess(data.body!!)
                callBack?.onSuccess(data)
            } else if (data.data != null) {
                callBack?.onSuccess(data.data!!)
            }
        } else {
            if (callBack?.onFail(data) != true) callBack?.onCompleted(ResultState.STATE_FAIL)
        }
    }
}
