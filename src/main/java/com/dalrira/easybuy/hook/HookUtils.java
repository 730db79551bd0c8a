/*
 * Ensures that android.webkit.WebViewFactory holds a provider instance, using reflection on
 * framework members. On API 22 and above, if the static sProviderInstance is null, it asks the
 * factory for the provider class, builds an instance with a new WebViewDelegate, and stores it in
 * that field. Below API 22, or when an instance already exists, it returns without changes, and
 * any reflective failure is caught and logged.
 */
package com.dalrira.easybuy.hook;

import android.os.Build;

import com.dalrira.easybuy.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * WebViewFactory中的sProviderInstance成员为null时，通过反射创建provider实例并赋值。
 */
public class HookUtils {
    private static final String TAG = "HookUtils";

    public static void hookWebView() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 22) {
            Logger.i(TAG, "Don't need to Hook WebView");
            return;
        }
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            if (sProviderInstance != null) {
                Logger.d(TAG, "sProviderInstance isn't null");
                return;
            }

            Method getProviderClassMethod;
            // API 23 and later expose the provider class through getProviderClass, and API 22
            // through getFactoryClass.
            if (sdkInt > 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            } else if (sdkInt == 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
            } else {
                Logger.i(TAG, "Don't need to Hook WebView");
                return;
            }

            getProviderClassMethod.setAccessible(true);
            // The method is static, so the argument passed to invoke is ignored.
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
            if (providerConstructor != null) {
                providerConstructor.setAccessible(true);
                Constructor<?> declaredConstructor = delegateClass.getDeclaredConstructor();
                declaredConstructor.setAccessible(true);
                // The delegate is built through its declared no-arg constructor, made accessible
                // first, and is then passed to the provider's delegate-taking constructor.
                sProviderInstance = providerConstructor.newInstance(declaredConstructor.newInstance());
                Logger.d(TAG, "sProviderInstance:{}---" + sProviderInstance);
                // sProviderInstance is static, so Field.set ignores its first argument and writes
                // the class-level value.
                field.set("sProviderInstance", sProviderInstance);
            }
            Logger.d(TAG, "Hook done!");
        } catch (Throwable e) {
            Logger.e(TAG, e.toString());
        }

    }
}
