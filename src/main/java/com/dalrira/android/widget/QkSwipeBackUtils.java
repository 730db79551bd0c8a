/*
 * Reaches the hidden Activity methods convertFromTranslucent and convertToTranslucent through
 * reflection, so a swipe-back screen can switch an activity's window between opaque and
 * translucent, and decides whether layouts should mirror for right-to-left locales. A static
 * initializer looks the methods up once, and each convert call repeats the lookup while its cached
 * Method is still null. Reflection failures are caught in every path. convertActivityToTranslucent
 * hands the platform a dynamic proxy of the nested listener interface, and ProxyTranslucentHandler
 * turns that proxy's completion call into onTranslucentComplete on the given drag-helper callback.
 */
package com.dalrira.android.widget;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;

class QkSwipeBackUtils {
    /**
     * Cached reflection handles. Any of them stays null if its lookup failed, and the convert
     * methods then try the lookup again.
     */
    private static Method convertFromTranslucentMethod;
    private static Method convertToTranslucentMethod;
    private static Class<?> translucentConversionListenerClazz;
    private static final String TAG = "QkSwipeBack";

    /**
     * Global switch read by isLayoutRtl and set through enableSupportRtl. It starts as true, so
     * RTL locales mirror unless it is turned off.
     */
    static private boolean layoutRtlEnable = true;

    static {
        // Any failure here, such as a method being absent, is swallowed and leaves the affected
        // fields null.
        try {
            convertFromTranslucentMethod = Activity.class
                    .getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucentMethod.setAccessible(true);

            Class[] classes = Activity.class.getDeclaredClasses();
            // Matches on a substring of the simple name. If several nested classes match, the last
            // one in the returned array wins.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            // Before Lollipop, convertToTranslucent takes only the listener; from Lollipop on, it
            // also takes an ActivityOptions. The invoke calls below pass arguments to fit
            // whichever signature was found.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                convertToTranslucentMethod = Activity.class.getDeclaredMethod("convertToTranslucent",
                        translucentConversionListenerClazz);
                convertToTranslucentMethod.setAccessible(true);
            } else {
                convertToTranslucentMethod = Activity.class.getDeclaredMethod("convertToTranslucent",
                        translucentConversionListenerClazz, ActivityOptions.class);
                convertToTranslucentMethod.setAccessible(true);
            }
        } catch (Throwable t) {
        }
    }

    static void enableSupportRtl(boolean enable) {
        layoutRtlEnable = enable;
    }

    /**
     * True only when support is on and the default locale's layout direction is RTL. For example,
     * an Arabic default locale gives true, while an English one gives false.
     */
    public static boolean isLayoutRtl() {
        return layoutRtlEnable && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    private QkSwipeBackUtils() {
    }

    /**
     * Exceptions from the lookup or from the invoked method are discarded without logging, so a
     * failed conversion leaves no trace.
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            if (convertFromTranslucentMethod == null) {
                convertFromTranslucentMethod = Activity.class
                        .getDeclaredMethod("convertFromTranslucent");
                convertFromTranslucentMethod.setAccessible(true);
            }
            convertFromTranslucentMethod.invoke(activity);
        } catch (Throwable t) {
        }
    }

    /**
     * Unlike the opaque conversion, failures here are logged under TAG with the caught Throwable.
     */
    public static void convertActivityToTranslucent(Activity activity, final QkSwipeBackViewDragHelper.Callback callback) {
        try {
            if (convertToTranslucentMethod == null) {
                Class[] classes = Activity.class.getDeclaredClasses();
                for (Class clazz : classes) {
                    if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                        translucentConversionListenerClazz = clazz;
                    }
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    convertToTranslucentMethod = Activity.class.getDeclaredMethod("convertToTranslucent",
                            translucentConversionListenerClazz);
                    convertToTranslucentMethod.setAccessible(true);
                } else {
                    convertToTranslucentMethod = Activity.class.getDeclaredMethod("convertToTranslucent",
                            translucentConversionListenerClazz, ActivityOptions.class);
                    convertToTranslucentMethod.setAccessible(true);
                }
            }
            // On Lollipop and later, the ActivityOptions argument is passed as null, and a fresh
            // proxy listener is built for each call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                convertToTranslucentMethod.invoke(activity,
                        setTranslucentConversionListener(translucentConversionListenerClazz, callback));
            } else {
                Object object = setTranslucentConversionListener(translucentConversionListenerClazz, callback);
                convertToTranslucentMethod.invoke(activity, object, null);
            }
        } catch (Throwable t) {
            Log.e(TAG, "convertActivityToTranslucent Fail:" + t);
        }
    }

    /**
     * Creates a dynamic proxy of the hidden TranslucentConversionListener interface
     * that forwards completion to the given callback.
     */
    private static Object setTranslucentConversionListener(Class<?> clazz,
                                                           final QkSwipeBackViewDragHelper.Callback callback) {
        Class[] interfaces = new Class[]{clazz};
        return Proxy.newProxyInstance(clazz.getClassLoader(), interfaces, new ProxyTranslucentHandler(callback));
    }

    /**
     * Receives every call made on the proxy. Only onTranslucentConversionComplete with a non-null
     * argument array reaches the callback.
     */
    private static class ProxyTranslucentHandler implements InvocationHandler {

        /**
         * May be null, in which case a completion call does nothing.
         */
        private QkSwipeBackViewDragHelper.Callback mCallback;

        public ProxyTranslucentHandler(QkSwipeBackViewDragHelper.Callback callback) {
            this.mCallback = callback;
        }

        public void onTranslucentConversionComplete(Object object) {
            if (mCallback != null) {
                mCallback.onTranslucentComplete();
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // args is null for methods without parameters, so this check keeps args[0] from
                // being read on such calls.
                if (args != null && method.getName().equals("onTranslucentConversionComplete")) {
                    onTranslucentConversionComplete(args[0]);
                }
            } catch (Exception e) {
                Log.e(TAG, "ProxyTranslucentHandler invoke:" + e);
            }
            // The proxy returns null for whatever method was called on it.
            return null;
        }
    }
}
