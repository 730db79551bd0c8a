/*
 * Calls finish right after the base onCreate, so it sets no layout and shows nothing.
 */
package com.minotor.mmzlibrary.baseui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 启动后立即结束的空Activity
 */
public class KeplerBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
