/*
 * Holds a response envelope; isSuccess depends only on status being exactly "success".
 */
package com.symevik.youbeier.base.netreq.load

class JsonData<T> {
    var code: Int? = null
    var msg: String? = null
    var status: String? = null
    var data: T? = null
    var body: T? =null
    var result:T? =null
    val isSuccess: Boolean
        get() = ("success" == status)

}
