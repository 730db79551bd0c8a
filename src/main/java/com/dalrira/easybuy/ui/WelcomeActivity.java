/*
 * Launch screen that either opens MainActivity, shows a first-run guide pager, asks for permission
 * through a dialog, or routes a deep link to a target activity. onCreate picks the path, and the
 * permission and network paths end in runTask, either directly or via onPermissionGranted.
 * ScheduleTask calls getOperationData on a worker thread after posting a 4-second fallback on
 * mHandler. When it finishes, onPostExecute clears that fallback and navigates at once. onDestroy
 * clears mHandler and cancels the task, so neither navigates after the activity is gone.
 */
package com.dalrira.easybuy.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.cloud.DirectCloudManager;
import com.dalrira.easybuy.data.prefs.LocalSetting;
import com.dalrira.easybuy.deeplink.DeepLinkParamsEntity;
import com.dalrira.easybuy.ui.dialog.PermissionGrantDialog;
import com.dalrira.easybuy.ui.goodsdetail.GoodsDetailActivity;
import com.dalrira.easybuy.ui.search.SearchResultActivity;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.utils.WeakAsyncTask;
import com.dalrira.easybuy.widget.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements EasyBuyApp.PermissionGrantedObserver {

    private static final String TAG = "WelcomeActivity";

    /**
     * LocalSetting key; the start button stores 1 there, and any other stored value means the
     * guide is still to be shown.
     */
    private static final String GUIDE_SHOWN = "guide_shown";

    /**
     * GuideAdapter's switch only fills positions 0 to 2, and onPageSelected treats position 2 as
     * the last page, so changing this count needs both updated.
     */
    private static final int PAGE_COUNT = 3;

    /**
     * Created with the activity on the main thread, so runnables that ScheduleTask posts from its
     * worker thread still run on the main thread.
     */
    private final Handler mHandler = new Handler();

    private List<GuidePage> mViewList = new ArrayList<>();

    private LinearLayout mIndicatorContainer;

    private Button mStartBtn;

    /**
     * Starts at 0, which is the page whose indicator initIndicatorContainer highlights first.
     */
    private int mCurrentPosition;

    private boolean mGuideShown;

    private boolean mPermissionGranted;

    private boolean isDeepLink;

    private PermissionGrantDialog mPermissionDialog;

    private EasyBuyApp mApp;

    private ScheduleTask mScheduleTask;

    /**
     * Compared with PermissionGrantDialog.SHOW; an equal value blocks the fast path and forces the
     * permission dialog.
     */
    private int mHintNextTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApp = (EasyBuyApp) getApplication();
        mPermissionGranted = mApp.isPermissionGranted();
        mHintNextTime = LocalSetting.getInstance(this).getIntValue(PermissionGrantDialog.HINT_NEXT_TIME);

        mGuideShown = LocalSetting.getInstance(this).getIntValue(GUIDE_SHOWN) == 1;

        isDeepLink = false;
        // A missing intent or missing extra leaves isDeepLink false, so the launch is treated as a
        // normal start.
        Intent intent = getIntent();
        if (intent != null) {
            isDeepLink = intent.getBooleanExtra("intent_key_is_deep_link", false);
        }

        if (!isDeepLink) {
            // Fast path: guide already seen, permission granted, hint flag not SHOW and no network.
            // Main is opened at once with no welcome layout and no ScheduleTask, because there is
            // nothing to fetch.
            if (mGuideShown && mPermissionGranted && (mHintNextTime != PermissionGrantDialog.SHOW) && !Utils.isNetworkConnected(this)) {
                startMainActivity();
                finish();
            } else {
                customStatusBar();
                setContentView(R.layout.activity_welcome);
                // On first run the guide pager replaces the welcome container, and ScheduleTask
                // will not navigate on its own; only the start button leaves this screen.
                if (!mGuideShown) {
                    initGuidePage();
                } else {
                    findViewById(R.id.welcome_container).setVisibility(View.VISIBLE);
                }
                // This runs whether or not the guide is shown, so operation data is fetched while
                // the user pages through the guide.
                checkPermissionGranted();
            }
        } else {
            // With no network there is nothing to fetch, so the link is routed at once without
            // setting any layout.
            if (!Utils.isNetworkConnected(this)) {
                dispatchDeepLink();
            } else {
                // With network, a deep link skips both the guide and the permission check and
                // waits for ScheduleTask, which routes it after the fetch or after 4 seconds.
                customStatusBar();
                setContentView(R.layout.activity_welcome);
                findViewById(R.id.welcome_container).setVisibility(View.VISIBLE);
                runTask();
            }
        }
    }

    private void initGuidePage() {
        initPageViewList();
        findViewById(R.id.guide_page_container).setVisibility(View.VISIBLE);
        ViewPager vp = (ViewPager) findViewById(R.id.view_pager);
        mIndicatorContainer = (LinearLayout) findViewById(R.id.page_indicator);
        vp.setAdapter(new GuideAdapter());
        vp.setCurrentItem(0);
        vp.addOnPageChangeListener(new PageChangeListener());
        // Must follow the findViewById above, because it reads mIndicatorContainer.
        initIndicatorContainer();
        mStartBtn = (Button) findViewById(R.id.start_btn);
        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before navigating so the next launch skips the guide.
                LocalSetting.getInstance(WelcomeActivity.this).saveIntValue(GUIDE_SHOWN, 1);
                if (isDeepLink) {
                    dispatchDeepLink();
                } else {
                    startMainActivity();
                    finish();
                }
            }
        });
    }

    /**
     * Called before setContentView; makes the window fullscreen and, on API 23 and later, draws a
     * transparent status bar with dark icons.
     */
    private void customStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(ui);
        }
    }

    private void checkPermissionGranted() {
        // A stored HINT_NEXT_TIME value of SHOW forces the permission dialog even when permission
        // is already granted.
        if (mPermissionGranted && mHintNextTime != PermissionGrantDialog.SHOW) {
            runTask();
        } else {
            // The observer is registered before the dialog is shown so that a grant made from the
            // dialog reaches onPermissionGranted.
            mApp.addPermissionGrantObserver(this);
            mPermissionDialog = new PermissionGrantDialog(this);
            mPermissionDialog.showPermissionDialog();
        }
    }

    @Override
    public void onPermissionGranted() {
        // Posted to the UI thread so the dialog and the new task are handled there whichever
        // thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPermissionGranted = true;
                if (mPermissionDialog != null) {
                    mPermissionDialog.dismissDialog();
                    mPermissionDialog = null;
                }
                runTask();
            }
        });
    }

    /**
     * Fallback navigation that ScheduleTask posts 4000 ms ahead when the guide was already seen;
     * onPostExecute removes it if the fetch finishes first.
     */
    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            startMainActivity();
            finish();
        }
    };

    @Override
    public void onDestroy() {
        // Drops any pending fallback so it cannot start MainActivity after this activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mScheduleTask != null && !mScheduleTask.isCancelled()) {
            mScheduleTask.cancel(true);
            mScheduleTask = null;
        }
        super.onDestroy();
    }

    /**
     * Runs inside ScheduleTask.doInBackground, so it executes on a worker thread, and the task's
     * completion depends on it returning.
     */
    private void getOperationData() {
        DirectCloudManager manager = new DirectCloudManager();
        manager.register(this, null);
    }

    /**
     * THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing behind other
     * AsyncTasks on the default serial executor.
     */
    private void runTask() {
        mScheduleTask = new ScheduleTask(this);
        mScheduleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Routes on the first path segment: ["search"] opens SearchResultActivity with the keyword,
     * and ["goods_details"] opens GoodsDetailActivity. Any other value, for example
     * ["home","cart"], opens MainActivity with action_key "cart". The optional params query value
     * is URL-safe Base64 of JSON, and each branch finishes this activity.
     */
    private void dispatchDeepLink() {
        Logger.d(TAG, "dispatchDeepLink");
        Intent intent = getIntent();
        if (intent == null) {
            Logger.w(TAG, "intent is null");
            finish();
            return;
        }

        // The uri extra is dereferenced without a null check.
        Uri uri = intent.getParcelableExtra("intent_key_deep_link_uri");
        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }

        Intent i = new Intent();
        String key = paths.get(0);
        String params = uri.getQueryParameter("params");
        DeepLinkParamsEntity paramsEntity = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                // URL_SAFE expects '-' and '_' in place of '+' and '/'; the bytes are turned into
                // text with the platform default charset.
                String result = new String(Base64.decode(params, Base64.URL_SAFE));
                Logger.d(TAG, result);
                if (!TextUtils.isEmpty(result)) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.disableHtmlEscaping().create();
                    paramsEntity = gson.fromJson(result, DeepLinkParamsEntity.class);
                }
            } catch (Exception e) {
                Logger.w(TAG, e.getMessage());
                e.printStackTrace();
            }
        }

        // Guarantees a non-null entity so the getters below can be called; an empty entity yields
        // its default field values.
        if (paramsEntity == null) {
            paramsEntity = new DeepLinkParamsEntity();
        }

        // Keys match case-insensitively, so "Search" and "SEARCH" also open the search screen.
        if ("search".equalsIgnoreCase(key)) {
            i.setClass(this, SearchResultActivity.class);
            i.putExtra("keyword", paramsEntity.getKeyword());
        } else if ("goods_details".equalsIgnoreCase(key)) {
            i.setClass(this, GoodsDetailActivity.class);
            i.putExtra("goods_id", paramsEntity.getGoodsId());
            i.putExtra("goods_type", paramsEntity.getGoodsType());
            i.putExtra("goods_detail_caller", "deeplink");
        } else {
            String action = null;
            try {
                // A single path segment leaves action null, which is still put into the intent.
                if (paths.size() > 1) {
                    action = paths.get(1);
                }
            } catch (Exception e) {
                Logger.w(TAG, "action is null");
            }
            i.putExtra("action_key", action);
            i.setClass(this, MainActivity.class);
        }
        // Tells the target that it was opened from a deep link and whether the launching intent
        // carried FLAG_ACTIVITY_NEW_TASK.
        i.putExtra("intent_key_is_deep_link", true);
        i.putExtra("has_flag_new_task",
                (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        String source = paramsEntity.getSource();
        i.putExtra("source", source);
        startActivity(i);
        StatsUtil.statsDeepLinkEvent(getApplicationContext(), source, key);
        finish();
    }

    private void startMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    private void initPageViewList() {
        GuidePage guidePage;
        for (int i = 0; i < PAGE_COUNT; i++) {
            guidePage = new GuidePage(this);
            mViewList.add(guidePage);
        }
    }

    /**
     * Requires page_indicator to hold an ImageView child for each guide position, since children
     * are cast by index.
     */
    private void initIndicatorContainer() {
        ImageView view = (ImageView) mIndicatorContainer.getChildAt(mCurrentPosition);
        view.setImageResource(R.drawable.guide_page_select_shape);
    }

    /**
     * Swaps the highlighted indicator; moving from page 0 to page 1 sets child 0 to the unselected
     * drawable and child 1 to the selected one.
     */
    private void setSelectedIndex(int oldPosition, int currentPosition) {
        if (oldPosition < 0 || oldPosition >= PAGE_COUNT) {
            return;
        }

        if (oldPosition != currentPosition) {
            ImageView oldView = (ImageView) mIndicatorContainer.getChildAt(oldPosition);
            oldView.setImageResource(R.drawable.guide_page_unselect_page);

            ImageView newView = (ImageView) mIndicatorContainer.getChildAt(currentPosition);
            newView.setImageResource(R.drawable.guide_page_select_shape);
        }
    }

    /**
     * Takes the activity in its constructor and receives an activity as the first argument of each
     * callback, reading its fields directly.
     */
    static class ScheduleTask extends WeakAsyncTask<Void, Void, Void, WelcomeActivity> {

        ScheduleTask(WelcomeActivity activity) {
            super(activity);
        }

        @Override
        protected Void doInBackground(final WelcomeActivity welcomeActivity, Void... params) {
            // Posts a 4-second fallback so routing still happens if getOperationData takes long;
            // the fallback is posted first, so it counts down while the fetch runs.
            if (welcomeActivity.isDeepLink) {
                welcomeActivity.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        welcomeActivity.dispatchDeepLink();
                    }
                }, 4000L);
            } else if (welcomeActivity.mGuideShown) {
                welcomeActivity.mHandler.postDelayed(welcomeActivity.mTask, 4000L);
            }

            welcomeActivity.getOperationData();
            return null;
        }

        @Override
        protected void onPostExecute(final WelcomeActivity welcomeActivity, Void aVoid) {
            // If the fallback already fired, finish() has marked the activity as finishing, so
            // this check prevents navigating a second time.
            if (!welcomeActivity.isFinishing() && !welcomeActivity.isDestroyed()) {
                if (welcomeActivity.isDeepLink) {
                    // Removes the pending fallback before routing so it cannot dispatch the link
                    // again.
                    welcomeActivity.mHandler.removeCallbacksAndMessages(null);
                    welcomeActivity.dispatchDeepLink();
                } else if (welcomeActivity.mGuideShown) {
                    welcomeActivity.mHandler.removeCallbacksAndMessages(null);
                    welcomeActivity.startMainActivity();
                    welcomeActivity.finish();
                }
            }
        }
    }

    /**
     * Reuses the views held in mViewList instead of creating new ones per position.
     */
    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GuidePage view = mViewList.get(position);
            ViewParent parent = view.getParent();
            // Android throws when adding a view that still has a parent, so a reused page is
            // detached from its old container first.
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }

            switch (position) {
                case 0:
                    view.setGuideBackground(R.drawable.guide_page1);
                    view.setGuideTitle(R.string.guide_page1_title);
                    view.setGuideMessage(R.string.guide_page1_message);
                    break;
                case 1:
                    view.setGuideBackground(R.drawable.guide_page2);
                    view.setGuideTitle(R.string.guide_page2_title);
                    view.setGuideMessage(R.string.guide_page2_message);
                    break;
                case 2:
                    view.setGuideBackground(R.drawable.guide_page3);
                    view.setGuideTitle(R.string.guide_page3_title);
                    view.setGuideMessage(R.string.guide_page3_message);
                    break;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages stay attached here; instantiateItem detaches one before adding it again.
            return;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            return;
        }

        @Override
        public void onPageSelected(int position) {
            // Only the last page, index 2, shows the start button; INVISIBLE hides the indicator
            // but keeps its layout space.
            mStartBtn.setVisibility((position == 2) ? View.VISIBLE : View.GONE);
            mIndicatorContainer.setVisibility((position == 2) ? View.INVISIBLE : View.VISIBLE);
            // The old position is kept so setSelectedIndex can clear its highlight.
            int prePosition = mCurrentPosition;
            mCurrentPosition = position;
            setSelectedIndex(prePosition, mCurrentPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            return;
        }
    }
}
