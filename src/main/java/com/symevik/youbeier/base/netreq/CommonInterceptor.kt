/*
 * Adds two headers to every request passing through the chain: system with the fixed value
 * android, and type-name with the typeName given at construction, while the rest of the request is
 * forwarded unchanged.
 */
package com.symevik.youbeier.base.netreq

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class CommonInterceptor(var context: Context, var typeName: String) : Interceptor {

    private var mContext: Context

    init {
        this.mContext = context
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        val body = request.body()

        builder.addHeader("system", "android")
        builder.addHeader("type-name", typeName)

        val newRequest = builder.build()

        return chain.proceed(newRequest)
    }

}
