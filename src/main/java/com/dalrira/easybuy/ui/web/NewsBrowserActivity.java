/*
 * Shows a full-screen in-app web page with a title bar whose back arrow closes the screen. The URL
 * and title come from the launching intent (or a later one via onNewIntent) and are handed to an
 * embedded NewsBrowserFragment. Page titles flow back through onTitleChange. The activity records
 * its process id at creation and ends that process in onDestroy when it was closed by a back press
 * with no web history left, or by finishAndKillSelf.
 */
package com.dalrira.easybuy.ui.web;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrira.easybuy.R;
import com.dalrira.easybuy.ui.BaseActivity;

public class NewsBrowserActivity extends BaseActivity implements NewsBrowserFragment.OnTitleChangeListener {
    /**
     * Captured in onCreate so onDestroy can end this same process.
     */
    private int mPid;
    /**
     * Set only by a back press with no web history left or by finishAndKillSelf; onDestroy reads
     * it to decide whether to kill the process.
     */
    private boolean mShouldKillSelf;

    private NewsBrowserFragment mBrowserFragment;
    private String mUrl;
    private String mTitle;

    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPid = Process.myPid();
        // Window flags and system UI visibility are set before the content view is inflated.
        makeFullScreen();
        setContentView(R.layout.activity_news_browser);
        // The title bar must be wired before handleIntent, which writes the intent title into
        // mTitleView.
        setupTitleBar();
        Intent intent = getIntent();
        // With no intent there is nothing to show, so the activity finishes without creating the
        // fragment.
        if (intent != null) {
            handleIntent(intent);
            mBrowserFragment = NewsBrowserFragment.embed(this, R.id.newsContainer,
                    NewsBrowserFragment.buildBundle(mUrl, mTitle));
            mBrowserFragment.setOnTitleChangeListener(this);
        } else {
            finish();
        }
    }

    private void setupTitleBar() {
        View titleBarLayout = findViewById(R.id.title_bar);
        mTitleView = (TextView) titleBarLayout.findViewById(R.id.title);
        // Alpha 0xCC (204 of 255) gives roughly 80% opaque black text.
        mTitleView.setTextColor(Color.parseColor("#CC000000"));
        ImageView indicatorImg = (ImageView) titleBarLayout.findViewById(R.id.indicator);
        indicatorImg.setImageResource(R.drawable.ic_back_black);
        indicatorImg.setVisibility(View.VISIBLE);
        indicatorImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setting mShouldKillSelf, so unlike a final back press this path
                // does not kill the process.
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the existing fragment and WebView for the new URL; if the new intent has no
        // title, the previous title stays shown.
        handleIntent(intent);
        mBrowserFragment.loadUrl(mUrl);
    }

    private void handleIntent(Intent intent) {
        mUrl = intent.getStringExtra("url");
        mTitle = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }
    }

    private void makeFullScreen() {
        Window window = getWindow();
        // Lollipop and later draw content behind a status bar. From M on, the bar is transparent
        // with dark icons (LIGHT_STATUS_BAR). Before M, a solid colour from resources is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            final int flag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(Color.TRANSPARENT);
                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));

                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            window.getDecorView().setSystemUiVisibility(flag);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history. Only when there is no earlier page is the process
        // marked for killing and the activity finished.
        if (!mBrowserFragment.tryGoBack()) {
            mShouldKillSelf = true;
            super.onBackPressed();
        }
    }

    /**
     * Called from the fragment's WebViewListener.finishActivity.
     */
    public void finishAndKillSelf() {
        mShouldKillSelf = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShouldKillSelf) {
            // Ends the whole process that hosts this activity, including anything else running in
            // it.
            Process.killProcess(mPid);
        }
    }

    @Override
    public void onTitleChange(String title) {
        // Empty page titles are ignored so the intent's title stays visible.
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
    }
}
