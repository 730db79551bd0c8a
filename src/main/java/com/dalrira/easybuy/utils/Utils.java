/*
 * Static helpers for an Android shopping client: reading vendor system properties by reflection,
 * checking the network and installed packages, hashing the device identifier, opening landing
 * pages, and turning database rows into view items with formatted prices and relative update
 * times. The public startShow picks one route for a link: a partner web view, a deep-link
 * activity, or, through the private startShow, an in-app page or an external browser.
 * convertToGrabItems relies on getConvertTime and convertToRelativeTime, which measure age against
 * the current clock. Nothing is kept between calls except three time constants.
 */
package com.dalrira.easybuy.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.minotor.mmzlibrary.api.MmzApiManager;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.db.entity.ChosenListItem;
import com.dalrira.easybuy.data.db.entity.GrabListItem;
import com.dalrira.easybuy.ui.grabtab.GrabItem;
import com.dalrira.easybuy.ui.maintab.model.GoodsItem;
import com.dalrira.easybuy.ui.search.SearchItem;
import com.dalrira.easybuy.ui.search.SearchResultActivity;
import com.dalrira.easybuy.ui.web.NewsBrowserActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Utils {
    /**
     * Millisecond spans used by convertToRelativeTime; one day is 86,400,000, well inside int
     * range.
     */
    private static final int ONE_DAY = 24 * 60 * 60 * 1000;
    private static final int ONE_HOUR = 60 * 60 * 1000;
    private static final int ONE_MINUTE = 60 * 1000;

    public static int getAnalysisInterval() {
        int res = 5;
        String interval = "";
        try {
            // The property is read through the hidden android.os.SystemProperties.get(String) by
            // reflection; any failure leaves the text empty and the default 5 stands.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get",
                    String.class);
            interval = (String)get.invoke(c, "easybuy.analysis.interval");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(interval)) {
            try {
                // A non-numeric value such as "abc" throws before assignment, so 5 is kept; a
                // negative value such as "-3" is clamped to 0.
                res = Integer.valueOf(interval);
                if (res < 0) {
                    res = 0;
                }
            } catch (NumberFormatException e) {

            }
        }

        return res;
    }

    public static String getChannelNum(Context context) {
        String channelnum = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get",
                    String.class);
            channelnum = (String)get.invoke(c, "ro.vendor.channel.number");
        } catch (Exception e) {
        }
        // An empty or unreadable property falls back to QKChannel.getStoreValue, which is given
        // the channel string resource.
        if (TextUtils.isEmpty(channelnum)) {
            channelnum = QKChannel.getStoreValue(context, context.getResources().getString(R.string.channel));
        }
        return channelnum;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Service.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Any connected active network counts, whatever its transport; isWifiConnected narrows
        // this to TYPE_WIFI.
        if (info != null && info.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            int nType = network.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    // Lower-case hex MD5 of the IMEI, or "" when it is unavailable
    public static String getM1(Context context) {
        String imei = null;
        String m1 = "";

        imei = getImei(context);

        // No permission or no identifier gives the empty string without any hashing.
        if (TextUtils.isEmpty(imei)) {
            return m1;
        }

        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            digester.update(imei.getBytes());
            byte[] bytes = digester.digest();
            StringBuilder sb = new StringBuilder("");
            for (byte b : bytes) {
                // Bytes are signed, so adding 256 maps them to 0..255, and the zero pad keeps two
                // digits per byte: -1 becomes "ff" and 10 becomes "0a", giving 32 characters in
                // all.
                int temp = b < 0 ? b + 256 : b;
                if (temp < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(temp));
            }
            m1 = sb.toString();
        } catch (Exception e) {
            // On a digest failure m1 is still "", so callers never receive a partial hash.
            e.printStackTrace();
        }
        return m1;
    }

    private static String getImei(Context ctx) {
        // From Lollipop on, the call is refused up front without READ_PHONE_STATE; older releases
        // skip the check.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)&&(ctx.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED )) {
            Log.e(Constants.TAG, "Has no permission to read phone state");
            return null;
        }
        TelephonyManager tm = (TelephonyManager) ctx.
                getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                String imei = "";
                // Both accessors are looked up by reflection: before Lollipop the no-argument
                // getDeviceId, afterwards getImei for slot 0. A missing method or a failed
                // invocation is logged and yields null.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Method getIme = tm.getClass().getMethod("getDeviceId");
                    imei = (String) getIme.invoke(tm);
                } else {
                    Method getIme = tm.getClass().getMethod("getImei", int.class);
                    imei = (String) getIme.invoke(tm, 0);
                }
                return imei;
            } catch (Exception e) {
                Log.e(Constants.TAG, "Exception is" + e.toString());
            }
        }
        return null;
    }

    public static boolean isCTAMode() {
        int mode = 0;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get",
                    String.class);
            // parseInt throws on a missing or non-numeric value, which leaves mode at 0 and the
            // result false; only 1 or 2 give true.
            mode = Integer.parseInt((String) get.invoke(c, "persist.qiku.defaultmode"));
        } catch (Exception e) {
        }
        if (mode == 1 || mode == 2) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean shouldShowPermissionDialog() {
        int mode = 0;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get",
                    String.class);
            // This uses the same reflective read as isCTAMode, but only a value that parses to
            // exactly 1 gives true.
            mode = Integer.parseInt((String) get.invoke(c, "persist.qiku.express.dialog"));
        } catch (Exception e) {
        }
        if (mode == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isApkInstalled(Context context, String pkg){
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // An unknown package throws NameNotFoundException, which is logged and reported as not
            // installed.
            packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(Constants.TAG, e.toString());
        }
        if (packageInfo ==null){
            return false;
        }else {
            return true;
        }
    }

    public static void startSearchActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchResultActivity.class);
        context.startActivity(intent);
    }

    /**
     * The first route that applies wins. An exact match in business_link_list goes to
     * MmzApiManager.startWebView. Next comes a deep link that some activity resolves. Otherwise
     * the openType route runs through the private overload. An ActivityNotFoundException from
     * these launches is logged rather than thrown.
     */
    public static void startShow(Context context, int openType, String landingUrl, String deepLinkUrl) {
        try {
            if (Constants.DBG) {
                Log.i(Constants.TAG, String.format("Open type is %d,Landing url is %s,deep link url is %s",
                        openType, landingUrl, deepLinkUrl));
            }
            if (isPartnerLink(context, landingUrl)) {
                MmzApiManager.startWebView(context, landingUrl);
            } else {
                if (!TextUtils.isEmpty(deepLinkUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(deepLinkUrl));
                    // The deep link is resolved first so that no unhandled intent is launched; an
                    // empty or unresolvable deep link falls back to the landing URL.
                    if (isActivityValid(context, intent)) {
                        context.startActivity(intent);
                    } else {
                        startShow(context, openType, landingUrl);
                    }
                } else {
                    startShow(context, openType, landingUrl);
                }
            }
        } catch (ActivityNotFoundException e) {
            Log.e(Constants.TAG, e.toString());
        }
    }

    private static boolean isPartnerLink(Context context, String link) {
        String[] partnerLinks = context.getResources().getStringArray(R.array.business_link_list);
        for (String partnerLink : partnerLinks) {
            // Matching is exact string equality, so a trailing slash or a different query string
            // makes the link non-partner.
            if (partnerLink.equals(link)){
                return true;
            }
        }
        return false;
    }

    private static void startShow(Context context, int openType, String landingUrl) {
        // Type 2 opens an external browser; 1 and any other value open the in-app
        // NewsBrowserActivity.
        switch (openType) {
            case 1:
                startWebView(context, landingUrl);
                break;
            case 2:
                startBrowser(context, landingUrl);
                break;
            default:
                startWebView(context, landingUrl);
                break;
        }
    }

    private static void startWebView(Context context, String landingUrl) {
        Intent intent = new Intent();
        intent.setClass(context, NewsBrowserActivity.class);
        intent.putExtra("url", landingUrl);
        context.startActivity(intent);
    }

    private static void startBrowser(Context context, String landingUrl) {
        try {
            // The URL is parsed as an intent URI, so an intent: string may carry its own action,
            // data and extras.
            Intent intent = Intent.parseUri(landingUrl, Intent.URI_INTENT_SCHEME);
            // Adding BROWSABLE and clearing any component named in the URI leaves the system to
            // choose a browsable handler instead of a fixed class.
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            // NEW_TASK lets the launch work from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Passing this package name as the browser application id lets a browser reuse one tab
            // for links from this app.
            intent.putExtra("com.android.browser.application_id", context.getPackageName());
            context.startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static boolean isActivityValid(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // With flags 0 the query is not limited to MATCH_DEFAULT_ONLY; one match is enough to
        // launch.
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        if (activities != null && activities.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds one GoodsItem per row, in order, and then fills in its display text: the price status
     * label, the original price through the origin_price format string, and the discounted price
     * with a ¥ prefix, so 9.9 becomes "¥9.9". An empty input gives an empty list.
     */
    public static List<GoodsItem> convertToGoodsItems(Context context, int sourceType,
                                                      List<ChosenListItem> chosenListItems) {
        List<GoodsItem> goodsItems = new ArrayList<>();
        for (ChosenListItem item : chosenListItems) {
            GoodsItem goodsItem = new GoodsItem(item.getId(), sourceType, item.getTitle(), item.getPic(),
                    item.getPrice_status(), item.getPrice(), item.getCoupon_money(),
                    item.getShop_name(), item.getData_type(), item.getDiscounted_price());
            goodsItem.setPriceStatus(getPriceStatus(context, goodsItem.price_status));
            goodsItem.setFormatPrice(context.getString(R.string.origin_price, goodsItem.price));
            goodsItem.setDiscountPrice("¥" + goodsItem.discounted_price);
            goodsItems.add(goodsItem);
        }
        return goodsItems;
    }

    public static List<GrabItem> convertToGrabItems(Context context, List<GrabListItem> grabListItems) {
        List<GrabItem> grabItems = new ArrayList<>();
        for (GrabListItem item : grabListItems) {
            // The status code and update time become display text before the GrabItem is built,
            // and the promotional price gets the ¥ prefix.
            String priceStatus = getPriceStatus(context, item.getPrice_status());
            String updateTime = getConvertTime(context, item.getUpdate_time());
            GrabItem grabItem = new GrabItem(item.getId(), item.getTitle(), item.getPic(),
                    priceStatus, item.getData_type(), updateTime, item.getShop_name(),
                    "¥" + item.getProm_price(), item.getCoupon_money(), item.getDiscounted_type_txt());
            grabItems.add(grabItem);
        }
        return grabItems;
    }

    /**
     * Unlike the other converters this needs no Context: it copies the fields and only adds the ¥
     * prefix to the discounted price.
     */
    public static List<SearchItem> convertToSearchItems(List<ChosenListItem> chosenListItems) {
        List<SearchItem> searchItems = new ArrayList<>();
        for (ChosenListItem item : chosenListItems) {
            SearchItem searchItem = new SearchItem(item.getId(), item.getTitle(), item.getPic(), item.getPrice(),
                    item.getCoupon_money(), item.getShop_name(), item.getData_type(), "¥" + item.getDiscounted_price());
            searchItems.add(searchItem);
        }
        return searchItems;
    }

    public static String getPriceStatus(Context context, int price_status) {
        String priceStatus = null;
        // Codes 1 to 5 map to their price_status strings; any other code gives null, which the
        // converters store unchanged.
        switch (price_status) {
            case 1:
                priceStatus = context.getResources().getString(R.string.price_status_1);
                break;
            case 2:
                priceStatus = context.getResources().getString(R.string.price_status_2);
                break;
            case 3:
                priceStatus = context.getResources().getString(R.string.price_status_3);
                break;
            case 4:
                priceStatus = context.getResources().getString(R.string.price_status_4);
                break;
            case 5:
                priceStatus = context.getResources().getString(R.string.price_status_5);
                break;
            default:
                break;
        }
        return priceStatus;
    }

    static String getConvertTime(Context context, String updateTime) {
        String result = updateTime;
        // The text is parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone, and its age is
        // measured against the current clock; unparseable text is logged and returned as given.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(updateTime);
            if (date != null) {
                long time = date.getTime();
                long delta = System.currentTimeMillis() - time;
                result =  convertToRelativeTime(context, delta, updateTime);
            }
        } catch (ParseException e) {
            Log.e(Constants.TAG, e.toString());
            e.printStackTrace();
        }
        return result;
    }

    // Older than two days keeps the original timestamp text
    private static String convertToRelativeTime(Context context, long delta, String relativeTime) {
        if (delta > 172800_000) {
            return relativeTime;
        }

        // Bands are checked from oldest to newest. Over 24 h gives yesterday_before, and over 23 h
        // up to 24 h gives yesterday. From 1 h up to 23 h gives hour_before with whole hours, so 3
        // h 40 min gives 3. From 1 min up to 1 h gives minute_before with whole minutes. Under a
        // minute, or a future time with a negative delta, keeps the original text.
        if (delta > ONE_DAY) {
            return context.getString(R.string.yesterday_before);
        } else if (delta > ONE_DAY -  ONE_HOUR) {
            return context.getString(R.string.yesterday);
        } else if (delta >= ONE_HOUR){
            return context.getString(R.string.hour_before, delta / ONE_HOUR);
        } else if (delta >= ONE_MINUTE) {
            return context.getString(R.string.minute_before, delta / ONE_MINUTE);
        }

        return relativeTime;
    }

    public static SpannableString getStrikeThroughString(String string) {
        SpannableString spannableString = new SpannableString(string);
        // The span covers the whole text; with INCLUSIVE_EXCLUSIVE, text inserted at the start
        // would also be struck through but text appended at the end would not.
        spannableString.setSpan(new StrikethroughSpan(), 0,
                spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static void deleteUpgradePkg(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            // Only the path part of the URI is used, so a file: URI maps straight to the file;
            // empty input or a missing file does nothing.
            Uri local = Uri.parse(uri);
            File pkgFile = new File(local.getPath());
            if (pkgFile.exists()) {
                pkgFile.delete();
            }
        }
    }

   public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display size, including the areas taken by system bars.
        display.getRealMetrics(dm);
        return dm;
    }

    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are scanned, and each class name must equal serviceName
        // exactly, so the fully qualified name is needed.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(100);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    public static String getCurrentProcessName(final Context context) {
        final int pid = Process.myPid();
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        // This process is found by matching its pid among the running app processes; null is
        // returned when no entry matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : infos) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return null;
    }

    public static int dp2px(int dp) {
        // The system-wide display metrics are used rather than a Context, and the cast truncates:
        // at density 1.5, 3 dp gives 4 px; at density 3, 16 dp gives 48 px.
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
        return px;
    }
}
