package com.symevik.youbeier;

import android.app.Application;

import com.symevik.youbeier.base.netreq.RetrofitManagerUtil;

/**
 * The application: holds the instance that settings and the network layer reach through
 * App.instance / App.getInstance().
 */
public class App extends Application {
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RetrofitManagerUtil.INSTANCE.setup(this);
    }
}
