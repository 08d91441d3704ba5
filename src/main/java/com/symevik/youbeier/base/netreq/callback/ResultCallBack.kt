/*
 * Open base for result listeners; onCompleted receives a ResultState and does nothing unless
 * overridden.
 */
package com.symevik.youbeier.base.netreq.callback

open class ResultCallBack<R> {

    open fun onCompleted(state: ResultState){}
}
