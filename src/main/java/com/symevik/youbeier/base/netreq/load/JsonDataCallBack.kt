/*
 * Adds response hooks to ResultCallBack; every hook defaults to doing nothing.
 */
package com.symevik.youbeier.base.netreq.load

import com.symevik.youbeier.base.netreq.callback.ResultCallBack

abstract class JsonDataCallBack<T> : ResultCallBack<JsonData<T>>() {

    open fun onSuccess(result: T) {}
    open fun onSuccess(data: JsonData<T>) {}
    /**
     * Returning true keeps the observer from reporting STATE_FAIL.
     */
    open fun onFail(data: JsonData<T>): Boolean {
        return false
    }
}
