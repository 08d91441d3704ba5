/*
 * Abstract RxJava Observer that adds each subscription to the caller's CompositeDisposable, so
 * disposing that container cancels all pending requests together. onError sorts the failure into a
 * ResultState, posts an ErrorEvent on the default EventBus and then passes the state to the
 * callback. onNext is left to subclasses and onComplete does nothing, so here the callback hears
 * only about errors.
 */
package com.symevik.youbeier.base.netreq.callback

import android.accounts.NetworkErrorException
import event.ErrorEvent
import com.google.gson.JsonSyntaxException
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

abstract class ResultObserver<R, C : ResultCallBack<in R>>(
    var disposables: CompositeDisposable,
    var callBack: C?,
    var showHintToast:Boolean = true
) : Observer<R> {

    override fun onSubscribe(d: Disposable) {
        disposables.add(d)
    }

    override fun onError(e: Throwable) {
        var resultState = ResultState.STATE_SERVICE_ERROR

        // ConnectException is a SocketException, so a refused connection gives STATE_NO_NET and
        // ErrorEvent(-1). SocketTimeoutException is not a SocketException, so it reaches the next
        // branch: it posts -1 but leaves STATE_SERVICE_ERROR. HTTP status and JSON parse failures
        // post -2. Any other throwable posts nothing and reports STATE_SERVICE_ERROR.
        if (e is TimeoutException || e is ConnectException || e is NetworkErrorException || e is SocketException
                || e is UnknownHostException) {
            resultState = ResultState.STATE_NO_NET
            EventBus.getDefault().post(ErrorEvent(-1))
        } else if (e is SocketTimeoutException) {
            EventBus.getDefault().post(ErrorEvent(-1))
        } else if (e is HttpException) {
            if (showHintToast) e.code()
            EventBus.getDefault().post(ErrorEvent(-2))
        } else if(e is JsonSyntaxException){
            EventBus.getDefault().post(ErrorEvent(-2))
        }
        if(callBack != null) callBack!!.onCompleted(resultState)

    }

    override fun onComplete() {}
}
