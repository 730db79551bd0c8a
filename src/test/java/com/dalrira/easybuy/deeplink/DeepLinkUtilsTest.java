package com.dalrira.easybuy.deeplink;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkUtilsTest {

    private static Uri link(String host, String cmd, String json) {
        Uri.Builder b = new Uri.Builder().scheme("easybuy").authority(host).appendPath(cmd);
        if (json != null) {
            b.appendQueryParameter(DeepLinkConstants.PARAMS, Base64.encodeToString(
                    json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP));
        }
        return b.build();
    }

    @Test
    public void acceptsTheThreeCommandsWithTheirParams() {
        assertTrue(DeepLinkUtils.shouldDeepLink(link(DeepLinkConstants.HOST, "index", null)));
        assertTrue(DeepLinkUtils.shouldDeepLink(link(DeepLinkConstants.HOST, "SEARCH", "{\"keyword\":\"phone\"}")));
        assertTrue(DeepLinkUtils.shouldDeepLink(link(DeepLinkConstants.HOST, "goods_details",
                "{\"goods_id\":12345678901,\"goods_type\":\"tb\"}")));
    }

    @Test
    public void refusesAnotherHostOrCommand() {
        assertFalse(DeepLinkUtils.shouldDeepLink(null));
        assertFalse(DeepLinkUtils.shouldDeepLink(link("com.example.other", "index", null)));
        assertFalse(DeepLinkUtils.shouldDeepLink(link(DeepLinkConstants.HOST, "pay", null)));
        assertFalse(DeepLinkUtils.shouldDeepLink(Uri.parse("easybuy://" + DeepLinkConstants.HOST)));
    }

    @Test
    public void refusesMissingOrBadParams() {
        assertFalse(DeepLinkUtils.shouldDeepLink(link(DeepLinkConstants.HOST, "search", null)));
        assertFalse(DeepLinkUtils.shouldDeepLink(link(DeepLinkConstants.HOST, "search", "{\"keyword\":\"\"}")));
        assertFalse(DeepLinkUtils.shouldDeepLink(link(DeepLinkConstants.HOST, "goods_details",
                "{\"goods_id\":0,\"goods_type\":\"tb\"}")));
        assertFalse(DeepLinkUtils.shouldDeepLink(link(DeepLinkConstants.HOST, "goods_details",
                "{\"goods_id\":7}")));
        assertFalse(DeepLinkUtils.shouldDeepLink(link(DeepLinkConstants.HOST, "search", "not json")));
        assertFalse(DeepLinkUtils.shouldDeepLink(Uri.parse("easybuy://" + DeepLinkConstants.HOST
                + "/search?params=%%%")));
    }
}
