/*
 * Passes a URL, carried in a Message's data bundle under the "url" key, to
 * ShopGoodsDetailActivity.isNeedNewWebPage on the thread this handler runs on. The activity is
 * held only by a weak reference, so a queued message does not keep it alive, and once it has been
 * collected the message is dropped.
 */
package com.minotor.mmzlibrary.baseui.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.minotor.mmzlibrary.baseui.ShopGoodsDetailActivity;

import java.lang.ref.WeakReference;

public class UrlMessageHandler extends Handler {
    private WeakReference<Context> contextRef;

    public UrlMessageHandler(Context mContext) {
        try {
            contextRef = new WeakReference<>(mContext);
        } catch (ClassCastException e) {
            throw new ClassCastException(mContext + " must implement BrowserController");
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String targetUrl = msg.getData().getString("url");
        // The referenced context must be a ShopGoodsDetailActivity, because any other context
        // makes this cast throw.
        ShopGoodsDetailActivity statusActivity = (ShopGoodsDetailActivity) contextRef.get();
        if (statusActivity != null) {
            statusActivity.isNeedNewWebPage(targetUrl);
        }
    }
}
