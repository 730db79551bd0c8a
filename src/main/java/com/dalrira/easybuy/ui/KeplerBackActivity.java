package com.dalrira.easybuy.ui;

import android.os.Bundle;

/**
 * Finishes as soon as it is created, so opening it just returns to the screen underneath.
 */
public class KeplerBackActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
