/*
 * Hosts a WebView built in code, loads the URL from the fragment arguments once the view exists,
 * and reports page titles to an OnTitleChangeListener. A nested WebViewListener, attached before
 * each load or reload, receives start, progress, error, title and finish events. It passes them
 * back to this fragment through a weak reference. Those fragment methods switch between the
 * progress bar, the WebView and an error view inflated on first error. Retrying from the error
 * view reloads the current page. onDestroy detaches and destroys the WebView.
 */
package com.dalrira.easybuy.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.widget.ErrorView;

import java.lang.ref.WeakReference;

public class NewsBrowserFragment extends Fragment {

    public static final String BUNDLE_KEY_URL = "url";
    public static final String BUNDLE_KEY_TITLE = "title";

    /**
     * Created in initView, so it is null until onCreateView has run; loadUrl, tryGoBack and the
     * lifecycle forwards all depend on it.
     */
    private WeakWebView mWebView;
    private String mNewsUrl;
    private ProgressBar mProgressBar;
    private ErrorView mErrorView;
    private ViewStub mErrorViewStub;
    private OnTitleChangeListener mOnTitleChangeListener;
    private WebViewListener mWebViewListener;

    /**
     * Packs the URL and a title hint under the keys above for use as fragment arguments.
     */
    public static Bundle buildBundle(String url, String titleHint) {
        Bundle b = new Bundle();
        b.putString(BUNDLE_KEY_URL, url);
        b.putString(BUNDLE_KEY_TITLE, titleHint);
        return b;
    }

    /**
     * The commit is asynchronous, so the fragment is returned before its view exists. Callers can
     * set the title listener at once, but loadUrl needs onCreateView to have run.
     */
    public static NewsBrowserFragment embed(FragmentActivity activity, int container, Bundle bundle) {
        NewsBrowserFragment f = new NewsBrowserFragment();
        f.setArguments(bundle);

        activity.getSupportFragmentManager().beginTransaction().replace(container, f).commit();

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.news_fragment, container, false);
        initView(fragment);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the WebView is in place before the first URL is loaded.
        getArgumentsData();
        loadNewsPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the WebView suspend and restart its own work with the
        // fragment.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the WebView from its parent, stops loading, disables JavaScript, clears history
        // and unsets the listener so late callbacks stop reaching this fragment, then destroys it.
        // Any exception during teardown is only logged.
        try {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.setTag(null);
            mWebView.setWebViewListener(null);
            mWebView.destroy();
        } catch (Throwable e) {
            Log.e(Constants.TAG, e.toString());
        }

    }

    private void initView(View fragment) {
        ViewGroup webViewContainer = (ViewGroup) fragment.findViewById(R.id.webViewContainer);
        // Built with the host activity as context and sized to fill webViewContainer.
        mWebView = new WeakWebView(getActivity());
        mWebView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
        );
        webViewContainer.addView(mWebView);

        mProgressBar = (ProgressBar) fragment.findViewById(R.id.progressBar);
        mErrorViewStub = (ViewStub) fragment.findViewById(R.id.newsErrorViewStub);

        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // One listener instance is created here and reattached for every load and reload.
        mWebViewListener = new WebViewListener(getContext(), this);

        mWebView.requestFocusFromTouch();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);

        // Wide viewport plus overview mode lays the page out at its viewport width, then zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        CookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages will not load any HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

            // Third-party cookies for this WebView and file-scheme cookies are accepted app-wide
            // on Lollipop and later.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            CookieManager.setAcceptFileSchemeCookies(true);
        }

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void getArgumentsData() {
        Bundle bundle = getArguments();
        // Requires an arguments bundle, as embed provides; a null URL leaves the page blank.
        mNewsUrl = bundle.getString(BUNDLE_KEY_URL);
    }

    private void loadNewsPage() {
        if (mNewsUrl != null) {
            loadUrl(mNewsUrl);
        }
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    /**
     * Returns true when a history step was taken, which lets the activity decide whether back
     * should close the screen.
     */
    public boolean tryGoBack() {
        if (canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void loadUrl(String url) {
        mNewsUrl = url;
        // false clears only the in-memory resource cache, leaving disk cache files in place,
        // before each new load.
        mWebView.clearCache(false);
        mWebView.setWebViewListener(mWebViewListener);
        mWebView.loadUrl(url);
    }

    private void reloadUrl() {
        // Reloads the current page without clearing the cache, unlike loadUrl.
        mWebView.setWebViewListener(mWebViewListener);
        mWebView.reload();
    }

    public void onStartLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Shows the WebView again in case an earlier onError hid it.
        mWebView.setVisibility(View.VISIBLE);
    }

    public void onLoadingFinish(boolean success) {
        // A failed finish changes nothing here; the error view set up by onError stays visible.
        if (success) {
            mProgressBar.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);

            if (mErrorView != null) {
                mErrorView.gone();
            }
        }
    }

    public NewsBrowserFragment setOnTitleChangeListener(OnTitleChangeListener listener) {
        mOnTitleChangeListener = listener;
        return this;
    }

    public void onReceivedTitle(String title) {
        if (mOnTitleChangeListener != null) {
            mOnTitleChangeListener.onTitleChange(title);
        }
    }

    public void onError(int errorCode) {
        mProgressBar.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);

        // A ViewStub can inflate only once, so the inflated ErrorView is kept and reused for later
        // errors.
        if (mErrorView == null) {
            mErrorView = (ErrorView) mErrorViewStub.inflate();
            mErrorView.setOnRetryClickListener(new ErrorView.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    NewsBrowserFragment.this.onRetry();
                }
            });
        }

        // ERROR_BAD_NET shows the bad-request screen when the device is still online, and the
        // no-network screen when it is offline. BAD_RESPONSE and RUNTIME always show bad-request.
        // Other codes only hide the progress bar and WebView.
        if (errorCode == WebViewListener.ERROR_BAD_NET) {
            if (Utils.isNetworkConnected(getContext())) {
                mErrorView.showBadRequestError();
            } else {
                mErrorView.showBadNetError();
            }
        }

        if (errorCode == WebViewListener.ERROR_BAD_RESPONSE
                || errorCode == WebViewListener.ERROR_RUNTIME) {
            mErrorView.showBadRequestError();
        }
    }

    /**
     * The error view shows a loading state until the reload succeeds; onLoadingFinish(true) then
     * hides it via gone().
     */
    public void onRetry() {
        mErrorView.showLoading();
        reloadUrl();
    }

    /**
     * Each callback fetches the fragment from the weak reference and drops the event if it is
     * gone.
     */
    private class WebViewListener extends WeakWebView.WebViewListener {
        WeakReference<NewsBrowserFragment> mFragmentRef;

        WebViewListener(Context context, NewsBrowserFragment fragment) {
            super(context);
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onStart() {
            NewsBrowserFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                fragment.onStartLoading();
            }
        }

        @Override
        public void onProgress(int newProgress) {
            NewsBrowserFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                fragment.mProgressBar.setProgress(newProgress);
                // Reaching 100% hides the bar even before onFinish arrives.
                if (newProgress == 100) {
                    fragment.mProgressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(int errorCode, String description) {
            Log.e(Constants.TAG, String.format("onError code=%d,url=%s", errorCode, description));
            NewsBrowserFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                fragment.onError(errorCode);
            }
        }

        @Override
        public void onReceivedTitle(String title) {
            NewsBrowserFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                fragment.onReceivedTitle(title);
            }
        }

        @Override
        public void onFinish(boolean success) {
            NewsBrowserFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                fragment.onLoadingFinish(success);
            }
        }

        @Override
        public void finishActivity() {
            NewsBrowserFragment fragment = mFragmentRef.get();
            // The cast requires the host to be NewsBrowserActivity; finishing this way also kills
            // the host process.
            if (fragment != null && fragment.getActivity() != null) {
                ((NewsBrowserActivity) fragment.getActivity()).finishAndKillSelf();
            }
        }
    }

    /**
     * Receives page titles as reported by the WebView, which may be empty.
     */
    public interface OnTitleChangeListener {
        void onTitleChange(String title);
    }
}
