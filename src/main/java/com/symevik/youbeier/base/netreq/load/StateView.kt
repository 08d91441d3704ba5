package com.symevik.youbeier.base.netreq.load

import com.symevik.youbeier.base.netreq.callback.ResultState

/** A view that shows the outcome of a request. */
interface StateView {
    fun setState(state: ResultState, showState: Boolean)
}
