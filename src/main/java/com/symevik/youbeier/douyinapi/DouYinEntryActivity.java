package com.symevik.youbeier.douyinapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.symevik.youbeier.R;

import u0.a_2;

public class DouYinEntryActivity extends Activity implements a_2 {

    z0.a_2 entryController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("DYEA","DDD:===========================:");
        setContentView(R.layout.activity_dou_yin_entry);
        entryController = y0.a_2.a(this);
        // Runs after setContentView so the layout exists; the launching intent is passed on with
        // this activity, which implements u0.a_2.
        entryController.d(getIntent(),this);
    }
}
