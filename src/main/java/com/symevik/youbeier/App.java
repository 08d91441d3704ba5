package com.symevik.youbeier;

import android.app.Application;

import ad.AdManager;
import com.symevik.youbeier.base.netreq.RetrofitManagerUtil;

/**
 * The application: holds the instance that settings and the network layer reach through
 * App.instance / App.getInstance().
 */
public class App extends Application {
    public static App instance;
    private final AdManager adManager = new AdManager();

    public static App getInstance() {
        return instance;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RetrofitManagerUtil.INSTANCE.setup(this);
    }
}
