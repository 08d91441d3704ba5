package com.symevik.youbeier.base.base

import android.os.Bundle

/** Base of the screens without a presenter: views first, then their data. */
open class YXBaseActivity : NBaseMVPActivity<Any, Any>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    open fun initData() {}
}
