package com.symevik.youbeier.douyinapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.symevik.youbeier.R;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("DYEA","DDD:===========================:");
        setContentView(R.layout.activity_dou_yin_entry);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // Runs after setContentView so the layout exists; the launching intent is passed on with
        // this activity, which implements IApiEventHandler.
        douYinOpenApi.handleIntent(getIntent(),this);
    }
}
