/*
 * Outcome codes passed to ResultCallBack.onCompleted; ResultObserver's error path produces only
 * STATE_NO_NET or STATE_SERVICE_ERROR.
 */
package com.symevik.youbeier.base.netreq.callback

enum class ResultState {
    STATE_UNKNOWN,
    STATE_SUCCESS,
    STATE_FAIL,
    STATE_NO_NET,
    STATE_SERVICE_ERROR
}
