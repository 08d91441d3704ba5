package com.symevik.youbeier.base.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.common.AppConfig
import event.AppLoginEvent
import event.LoadingEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the screens: creates the presenter, then the views, and receives the app's events while
 * the screen lives.
 */
abstract class NBaseMVPActivity<P, V> : AppCompatActivity() {
    private var presenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createPresenter()
        initView(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** Screens that need a presenter create it here and hand it to attachPresenter. */
    open fun createPresenter() {}

    fun attachPresenter(presenter: P) {
        this.presenter = presenter
    }

    fun getPresenter(): P = presenter!!

    open fun initView(savedInstanceState: Bundle?) {}

    @Subscribe
    open fun wxLoginEvent(event: AppLoginEvent) {}

    /** An answer from the network closes the loading dialog that AppConfig shows. */
    @Subscribe
    fun loadingEvent(event: LoadingEvent) {
        if (event.type == 0) AppConfig.stopLoading()
    }
}
