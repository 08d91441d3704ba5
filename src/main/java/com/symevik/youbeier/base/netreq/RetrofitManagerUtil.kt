/*
 * One shared OkHttpClient and one Retrofit, each built lazily on first use, plus a cache of
 * service proxies. The chained setters (addConverterFactory, addInterceptor, setBaseUrl) and setup
 * must run before the first getHttpClient or getInstance call, because the lazy blocks read the
 * interceptor list, the converter list and baseUrl only once. Retrofit is given the same
 * okHttpClient, so every service call passes through the registered interceptors.
 */
package com.symevik.youbeier.base.netreq

import android.content.Context
import com.symevik.youbeier.App
import com.symevik.youbeier.R
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitManagerUtil {

    var mDebug: Boolean = true
    var baseUrl = "http://127.0.0.1:8888/"
    private val services = HashMap<String, Any>()

    private val okHttpClient: OkHttpClient by lazy {
        // The logger only reads the debug flag; log lines are not written anywhere
        val logging = HttpLoggingInterceptor { mDebug }
        logging.level = HttpLoggingInterceptor.Level.BODY
        val builder = OkHttpClient.Builder()
        // Registered interceptors go in before logging, so the logger sees requests after headers
        // such as CommonInterceptor's have been added.
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }
        builder
            .addInterceptor(logging)

            .retryOnConnectionFailure(true)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
        // Uses the internal cache directory when external storage gives none; the response cache
        // holds 8 × 1024 × 1024 = 8,388,608 bytes.
        val dir = App.instance.externalCacheDir ?: App.instance.cacheDir
        val cache = Cache(dir!!, (1024 * 1024 * 8).toLong())
        builder.cache(cache)
        builder.build()
    }

    private val interceptors = ArrayList<Interceptor>()
    private val converterFactories = ArrayList<Converter.Factory>()

    fun getHttpClient(): OkHttpClient {
        return okHttpClient
    }

    private val retrofit: Retrofit by lazy {
        val builder = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
        // Retrofit uses the first factory that accepts a type, so Scalars handles String and
        // primitive bodies and the Gson factory from setup handles the rest.
        for (converterFactory in converterFactories) {
            builder.addConverterFactory(converterFactory)
        }
        builder
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .build()
    }

    fun addConverterFactory(factory: Converter.Factory): RetrofitManagerUtil {
        converterFactories.add(factory)
        return this
    }

    fun addInterceptor(interceptor: Interceptor): RetrofitManagerUtil {
        interceptors.add(interceptor)
        return this
    }

    /**
     * Keyed by simple class name; the first proxy made for a name is returned on every later call
     * with that name.
     */
    fun <T> getInstance(service: Class<T>): T {
        val serviceName = service.simpleName
        return if (services.containsKey(serviceName)) {
            services[serviceName] as T
        } else {
            val api = retrofit.create(service)
            services[serviceName] = api as Any
            api
        }
    }

    /**
     * isDebug defaults to true, so setup leaves mDebug true.
     */
    fun setBaseUrl(baseUrl: String, isDebug: Boolean = true): RetrofitManagerUtil {
        this.mDebug = isDebug
        this.baseUrl = baseUrl
        return this
    }

    /**
     * Start-up (App.onCreate): JSON answers, the common headers, and the server named by the
     * setting (serverUrl).
     */
    fun setup(context: Context) {
        // Order matters only in that this must run before the first lazy build; the interceptor
        // receives the package name as its type-name header.
        addConverterFactory(GsonConverterFactory.create())
            .addInterceptor(CommonInterceptor(context, context.packageName))
            .setBaseUrl(serverUrl(context))
    }

    /** The local replacement server's base URL: system property youbeier.server, else the string resource local_server. */
    fun serverUrl(context: Context): String =
        System.getProperty("youbeier.server") ?: context.getString(R.string.local_server)
}
