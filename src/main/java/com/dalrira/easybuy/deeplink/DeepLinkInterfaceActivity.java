/*
 * Entry point for an incoming deep-link Intent: it validates the Intent's data Uri with
 * DeepLinkUtils and, if the Uri passes, forwards it with a timestamp to DispatchEventActivity and
 * finishes; a rejected or absent Uri just finishes with nothing shown.
 */
package com.dalrira.easybuy.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalrira.easybuy.utils.StatsUtil;

public class DeepLinkInterfaceActivity extends Activity {

    private boolean isDeepLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            doWork(intent);
        }
    }

    private void doWork(Intent intent) {
        isDeepLink = false;
        Uri uri = intent.getData();
        if (DeepLinkUtils.shouldDeepLink(uri)) {
            Intent dispatchIntent = new Intent(this, DispatchEventActivity.class);
            dispatchIntent.putExtra(DeepLinkConstants.INTENT_KEY_IS_DEEP_LINK, true);
            dispatchIntent.putExtra(DeepLinkConstants.INTENT_KEY_DEEP_LINK_URI, uri);
            dispatchIntent.putExtra(DeepLinkConstants.PARAM_TIMESTAMP, System.currentTimeMillis());
            // NEW_TASK and CLEAR_TOP together mean that any activities above an existing
            // DispatchEventActivity in the target task are cleared.
            dispatchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dispatchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dispatchIntent);
            finish();
            // The stats event is recorded after finish(), and only for accepted links.
            StatsUtil.statsDeepLinkInterfaceActivityEvent(getApplicationContext());
        } else {
            finish();
        }
    }
}
