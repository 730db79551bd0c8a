package com.dalrira.easybuy.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dalrira.easybuy.utils.ActivityMgr;

/**
 * Base of the app's screens: each one is counted in ActivityMgr from onCreate to onDestroy, so
 * the screens can tell what lies below them.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMgr.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityMgr.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
