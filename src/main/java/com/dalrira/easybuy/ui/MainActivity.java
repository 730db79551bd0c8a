/*
 * Hosts the app's three bottom tabs (main, parity, grab) and swaps one fragment into the container
 * at a time, keeping mTabIndex, the bottom bar colours, the search bar and the status bar style in
 * step through switchFragment. On start it restores the saved tab, applies an optional deep-link
 * action from the Intent, asks for permissions and fetches hot goods on a background thread into a
 * static list. onBackPressed reads that list to show a recommendation dialog before allowing exit.
 * Network changes reach it through the app-level listener, which is registered only between
 * onStart and onStop.
 */
package com.dalrira.easybuy.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.bm.EasyBuyBMUtil;
import com.dalrira.easybuy.data.db.entity.ChosenListItem;
import com.dalrira.easybuy.data.network.RequestExecutor;
import com.dalrira.easybuy.data.network.model.ChosenListResult;
import com.dalrira.easybuy.data.network.model.DataResult;
import com.dalrira.easybuy.data.prefs.LocalSetting;
import com.dalrira.easybuy.permission.PermissionUtils;
import com.dalrira.easybuy.ui.dialog.BackAndHotGoodsDialog;
import com.dalrira.easybuy.ui.grabtab.GrabFragment;
import com.dalrira.easybuy.ui.maintab.MainFragment;
import com.dalrira.easybuy.ui.maintab.model.GoodsItem;
import com.dalrira.easybuy.utils.ActivityMgr;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener, EasyBuyApp.NetworkStateListener,
        EasyPermissions.PermissionCallbacks {
    private final static String TAG = "MainActivity";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String TAB_INDEX = "tab_index";
    private static final String ACTIVITY_RECREATED = "activity_recreated";

    /**
     * Tab ids start at 1; updateBottomBar maps them to array slots 0 to 2.
     */
    private static final int TAB_MAIN = 1;
    private static final int TAB_PARITY = 2;
    private static final int TAB_GRAB = 3;

    private static final int NORMAL_COLOR = Color.parseColor("#FF666666");
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FFFE4444");

    /**
     * LocalSetting key for how many recommendation dialogs have been shown; getHotGoods uses it to
     * rotate through the list.
     */
    public static final String RECOMMEND_COUNT = "recommend_count";

    /**
     * Static so it is shared with the static HotGoodsRunnable thread, which only ever assigns a
     * finished list; volatile so the UI thread sees that assignment. onDestroy clears it, so a new
     * instance fetches again.
     */
    private static volatile List<ChosenListItem> mHotGoodsDataList;

    /**
     * Handler on the main thread that runs mClearTask for the double-press exit.
     */
    private final Handler mHandler = new Handler();

    private EasyBuyApp mApp;

    private View mSearchBar;
    private TextView mTabMainIndicator;
    private TextView mTabParityIndicator;
    private TextView mTabGrabIndicator;
    private Fragment mFragment;
    private MainFragment mMainFragment;
    private ParityFragment mParityFragment;
    private GrabFragment mGrabFragment;

    /**
     * Persisted recommendation counter, never negative after onCreate.
     */
    private int mPopCount;
    private int mTabIndex = TAB_MAIN;
    private int mBackPressCount;
    private boolean mInit;
    private boolean mConnected;
    private BackAndHotGoodsDialog mBackAndHotGoodsDialog;

    /**
     * Posted 2000 ms after a first back press, so a second press counts only if it comes within
     * that window.
     */
    private Runnable mClearTask = new Runnable() {
        @Override
        public void run() {
            mBackPressCount = 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 必须先判断是否重新生成Activity, 然后再更改Tab下标.
        boolean recreated = false;
        if (savedInstanceState != null) {
            // Restoring the tab before makeFullScreen makes the first status bar style match the
            // restored tab: any tab other than main asks for a light status bar.
            mTabIndex = savedInstanceState.getInt(TAB_INDEX);
            recreated = savedInstanceState.getBoolean(ACTIVITY_RECREATED, false);
        }

        makeFullScreen(mTabIndex != TAB_MAIN);
        setContentView(R.layout.activity_main);

        initViews();

        // Intent过来切换各个Tab的情况, 在Activity重建的情况下, 不使用传递过来的Intent参数.
        resolveIntent(getIntent(), recreated);

        mApp = (EasyBuyApp) getApplication();

        mConnected = Utils.isNetworkConnected(this);
        mBackAndHotGoodsDialog = new BackAndHotGoodsDialog(this);

        // A negative stored value is clamped to 0 so the modulo in getHotGoods never gives a
        // negative index.
        mPopCount = LocalSetting.getInstance(this).getIntValue(RECOMMEND_COUNT);
        if (mPopCount < 0) {
            mPopCount = 0;
        }

        initHotGoods(mConnected);

        clearOtherActicities();

        // Results come back through onRequestPermissionsResult, which hands them to
        // EasyPermissions and so on to onPermissionsGranted.
        PermissionUtils.requestWriteSdAndLocationPerms(this);
        PermissionUtils.requestReadPhonePerm(this);

        StatsUtil.statsMainUiEnterEvent(this, TAB_MAIN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // The combined request can be granted only in part, so each permission is rechecked before
        // acting. The storage request only starts the copy and the location one only location.
        switch (requestCode) {
            case Constants.REQ_PERMS_WRITE_SD_AND_LOCATION:
                boolean permWriteSd = EasyPermissions.hasPermissions(this, Constants.PERM_WRITE_SD);
                boolean permLocation = EasyPermissions.hasPermissions(this, Constants.PERM_LOCATION);
                if (permWriteSd && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    EasyBuyBMUtil.copyBMAsync(EasyBuyApp.getContext());
                }
                if (permLocation) {
                    mApp.initLocation();
                }
                break;
            case Constants.REQ_PERM_WRITE_SD:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    EasyBuyBMUtil.copyBMAsync(EasyBuyApp.getContext());
                }
                break;
            case Constants.REQ_PERM_LOCATION:
                mApp.initLocation();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    /**
     * 把咱们自己APP里面的除了MainActivity下面的其它Activity都移除
     */
    private void clearOtherActicities() {
        // Keeps the two newest entries in ActivityMgr and finishes everything older; with 5
        // tracked activities, indices 0, 1 and 2 are collected first and then finished, leaving 3
        // and 4. Collecting before finishing keeps the index lookups apart from the finish calls.
        int count = ActivityMgr.getInstance().getActivityCount();
        if (count > 2) {
            Logger.d(TAG, "移除MainActivity下面的其它Activity");
            List<Activity> list = new ArrayList<>();
            for (int i=0; i<count-2; i++) {
                list.add(ActivityMgr.getInstance().findActivityByIndex(i));
            }
            for (Activity activity : list) {
                if (activity != null && activity instanceof Activity &&
                        !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
            list.clear();
        }
    }

    /**
     * An Intent counts only when it is flagged as a deep link and carries a non-empty action_key;
     * a recreated Activity, a null Intent or a missing action falls back to setDefaultFragment.
     * Actions other than start, parity and grab change nothing. For start and grab, repeating the
     * current tab scrolls it to the top.
     */
    private void resolveIntent(Intent intent, boolean recreated) {
        boolean deepLink = false;
        String action = "";
        if (intent != null) {
            deepLink = intent.getBooleanExtra("intent_key_is_deep_link", false);
            action = intent.getStringExtra("action_key");
        }

        if (recreated || !deepLink || TextUtils.isEmpty(action)) {
            setDefaultFragment();
            return;
        }

        // Main tab passes true to switchFragment so the status bar follows the main fragment's own
        // light setting and the search bar is hidden.
        if ("start".equals(action)) {
            if (mMainFragment == null) {
                mMainFragment = new MainFragment();
                mTabIndex = TAB_MAIN;
                mFragment = mMainFragment;
                switchFragment(true);
            } else if (mTabIndex != TAB_MAIN) {
                mTabIndex = TAB_MAIN;
                mFragment = mMainFragment;
                switchFragment(true);
            } else {
                if (mMainFragment != null) {
                    mMainFragment.scrollToTop();
                }
            }
        } else if ("parity".equals(action)) {
            if (mTabIndex != TAB_PARITY) {
                mTabIndex = TAB_PARITY;
                if (mParityFragment == null) {
                    mParityFragment = new ParityFragment();
                }
                mFragment = mParityFragment;
                switchFragment(false);
            } else {
                // Re-selecting parity only rebuilds it when the fragment was never created, for
                // example after a recreation set mTabIndex to parity.
                if (mParityFragment == null) {

                    mTabIndex = TAB_PARITY;
                    mParityFragment = new ParityFragment();
                    mFragment = mParityFragment;
                    switchFragment(false);
                }
            }
        } else if ("grab".equals(action)) {
            if (mGrabFragment == null) {
                mGrabFragment = new GrabFragment();
                mTabIndex = TAB_GRAB;
                mFragment = mGrabFragment;
                switchFragment(false);
            } else if (mTabIndex != TAB_GRAB) {
                mTabIndex = TAB_GRAB;
                mFragment = mGrabFragment;
                switchFragment(false);
            } else {
                if (mGrabFragment != null) {
                    mGrabFragment.scrollToTop();
                }
            }
        }
    }

    /**
     * 初始化热门商品.
     */
    private void initHotGoods(boolean connected) {
        // Fetches only when online and nothing is cached yet; onNetworkStateChanged calls this
        // again when the connection comes back.
        if ((mHotGoodsDataList == null || mHotGoodsDataList.size() <= 0) && connected) {
            new Thread(new HotGoodsRunnable()).start();
        }
    }

    @TargetApi(21)
    private void makeFullScreen(boolean lightStatusBar) {
        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why the search
            // bar keeps a top margin on Lollipop and later.
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (lightStatusBar) {
                    uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.setStatusBarColor(0);
            } else {
                window.setStatusBarColor(lightStatusBar ? getResources().getColor(R.color.status_bar_color) : 0);
            }
            window.getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    private void initViews() {
        mSearchBar = findViewById(R.id.search_bar);

        // 5.0 以下不需要给状态栏预留位置.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSearchBar.getLayoutParams();
            params.topMargin = 0;
            mSearchBar.setLayoutParams(params);
        }

        SearchEditText searchEdit = (SearchEditText) findViewById(R.id.edit_query);
        // No input type and no cursor keeps the keyboard closed, so a tap only reaches onClick and
        // opens the search screen.
        searchEdit.setInputType(InputType.TYPE_NULL);
        searchEdit.setCursorVisible(false);
        searchEdit.setOnClickListener(this);

        mTabMainIndicator = (TextView) findViewById(R.id.tab_first);
        mTabMainIndicator.setOnClickListener(this);
        mTabParityIndicator = (TextView) findViewById(R.id.tab_second);
        mTabParityIndicator.setOnClickListener(this);
        mTabGrabIndicator = (TextView) findViewById(R.id.tab_third);
        mTabGrabIndicator.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAB_INDEX, mTabIndex);
        // Any saved state marks the next onCreate as a recreation, so resolveIntent then ignores
        // the old Intent's deep link.
        outState.putBoolean(ACTIVITY_RECREATED, true);
    }

    private void setDefaultFragment() {
        // After a recreation the FragmentManager has already restored the container's fragment, so
        // only the bar and search bar are refreshed; in that case the per-tab fields stay null
        // until a tab is selected again.
        mFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (mFragment == null) {
            mSearchBar.setVisibility(View.GONE);
            mMainFragment = new MainFragment();
            mFragment = mMainFragment;
            switchFragment(true);
        } else {
            updateBottomBar();
            if (mTabIndex != TAB_MAIN) {
                mSearchBar.setVisibility(View.VISIBLE);
            } else {
                mSearchBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Already-running instance: the new Intent is always treated as fresh, never as a
        // recreation.
        resolveIntent(intent, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        mApp.addNetworkSateListener(this);
    }

    @Override
    public void onStop() {
        mApp.removeNetworkSateListener(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mHotGoodsDataList != null) {
            mHotGoodsDataList.clear();
            mHotGoodsDataList = null;
        }

        if (mGrabFragment != null) {
            mGrabFragment.detachPresenter();
        }
        if (mMainFragment != null) {
            mMainFragment.detachPresenter();
        }

        mApp.closeMmz();

        StatsUtil.statsMainUiExitEvent(this);

        super.onDestroy();
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        // Acts only on a real change, so repeated reports of the same state are ignored; a
        // reconnect restarts the Mmz setup and the hot-goods fetch before the fragments are told.
        if (mConnected != connected) {
            if (connected) {
                mApp.initMmz(true);
                initHotGoods(true);
            }
            if (mGrabFragment != null) {
                mGrabFragment.onNetworkStateChanged(connected);
            }
            if (mMainFragment != null) {
                mMainFragment.onNetworkStateChanged(connected);
            }
            mConnected = connected;
        }
    }

    @Override
    public void onClick(View view) {
        // Tab clicks follow the same rules as the deep-link actions, except that tapping parity
        // again does nothing and opening parity records a stats event.
        switch (view.getId()) {
            case R.id.edit_query:
                Utils.startSearchActivity(this);

                StatsUtil.statsSearchBarClickEvent(this);

                break;
            case R.id.tab_first:
                if (mTabIndex != TAB_MAIN) {
                    mTabIndex = TAB_MAIN;
                    if(mMainFragment == null){
                        mMainFragment = new MainFragment();
                    }
                    mFragment = mMainFragment;
                    switchFragment(true);
                } else {
                    if (mMainFragment != null) {
                        mMainFragment.scrollToTop();
                    }
                }

                break;
            case R.id.tab_second:
                if (mTabIndex != TAB_PARITY) {
                    mTabIndex = TAB_PARITY;
                    if (mParityFragment == null) {
                        mParityFragment = new ParityFragment();
                    }
                    mFragment = mParityFragment;
                    switchFragment(false);

                    StatsUtil.statsComparisonPageShowEvent(this);
                }
                break;
            case R.id.tab_third:
                if (mTabIndex != TAB_GRAB) {
                    mTabIndex = TAB_GRAB;
                    if (mGrabFragment == null) {
                        mGrabFragment = new GrabFragment();
                    }
                    mFragment = mGrabFragment;
                    switchFragment(false);
                } else {
                    if (mGrabFragment != null) {
                        mGrabFragment.scrollToTop();
                    }
                }
                break;
        }
    }

    /**
     * Replaces the container content and runs the transaction at once, so the new fragment is
     * attached before the bars are restyled. commitAllowingStateLoss lets a switch from
     * onNewIntent go ahead after state was saved. A true argument is only passed when mFragment is
     * mMainFragment, so isLightStatusBar is read from the fragment just shown.
     */
    private void switchFragment(boolean lightStatusBar) {
        if (mFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragment_container, mFragment);
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();

            updateBottomBar();

            if (lightStatusBar) {
                customStatusBar(mMainFragment.isLightStatusBar());
                mSearchBar.setVisibility(View.GONE);
            } else {
                customStatusBar(true);
                mSearchBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 自定义状态栏, 6.0 以下通过创建对话框来刷新状态栏.
     */
    public void customStatusBar(boolean lightStatusBar) {
        makeFullScreen(lightStatusBar);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Dialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            dialog.dismiss();
        }
    }

    private void updateBottomBar() {
        // Every tab starts grey and unselected, then the current tab's slot (mTabIndex minus 1) is
        // highlighted; for TAB_PARITY only slot 1 turns red with ic_vs_select. Any other index
        // leaves all three grey.
        int[] colors = {NORMAL_COLOR, NORMAL_COLOR, NORMAL_COLOR};
        int[] icons = {R.drawable.ic_home, R.drawable.ic_vs, R.drawable.ic_hot};
        switch (mTabIndex) {
            case TAB_MAIN:
                colors[0] = HIGHLIGHT_COLOR;
                icons[0] = R.drawable.ic_home_select;
                break;
            case TAB_PARITY:
                colors[1] = HIGHLIGHT_COLOR;
                icons[1] = R.drawable.ic_vs_select;
                break;
            case TAB_GRAB:
                colors[2] = HIGHLIGHT_COLOR;
                icons[2] = R.drawable.ic_hot_select;
                break;
            default:
                break;
        }
        updateIndicator(mTabMainIndicator, icons[0], colors[0]);
        updateIndicator(mTabParityIndicator, icons[1], colors[1]);
        updateIndicator(mTabGrabIndicator, icons[2], colors[2]);
    }

    private void updateIndicator(TextView textView, int drawableId, int color) {
        Drawable drawable = getResources().getDrawable(drawableId);
        // Sets the icon as the top drawable so it sits above the tab label.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        textView.setTextColor(color);
    }

    /**
     * Static so the background thread holds no reference to the Activity; it publishes its result
     * only through the static field.
     */
    private static class HotGoodsRunnable implements Runnable {
        @Override
        @SuppressLint({"LongLogTag"})
        public synchronized void run() {
            if (Constants.DBG) {
                Log.d("MainAcivity#HotGoodsRunnable", "----getHotGoods----");
            }

            // Requests 5 hot goods; a null result, null data or an empty list leaves the cached
            // list unchanged.
            ChosenListResult hotGoodsList = RequestExecutor.getHotGoods(5);
            if (hotGoodsList != null) {
                DataResult<ChosenListItem> chosenListItems = hotGoodsList.getData();
                if (chosenListItems != null) {
                    // Filtered before it is shared, so the UI thread never meets a list in change.
                    List<ChosenListItem> hotGoodsDataList = chosenListItems.getList();
                    if (hotGoodsDataList != null && hotGoodsDataList.size() > 0) {
                        for (int i=0; i<hotGoodsDataList.size(); i++) {
                            ChosenListItem item = hotGoodsDataList.get(i);
                            if (item == null || item.getId() <= 0) {
                                hotGoodsDataList.remove(item);
                                // 删除后下一项移到当前下标, 需重新检查.
                                i--;
                            }
                        }
                        // Published only when non-empty before filtering, so after filtering it
                        // can still be empty; getHotGoods then returns null.
                        mHotGoodsDataList = hotGoodsDataList;
                    }
                }
            }
        }
    }

    /**
     * Picks the item at mPopCount modulo the list size, so each shown dialog moves on by one; with
     * 5 items and mPopCount 7 it returns item 2. Conversion happens on every call, and it returns
     * null when nothing usable is cached.
     */
    private GoodsItem getHotGoods() {
        GoodsItem random = null;
        if (mHotGoodsDataList != null && mHotGoodsDataList.size() > 0) {
            List<GoodsItem> mHotGoodsItemList = Utils.convertToGoodsItems(this, 0, mHotGoodsDataList);
            if (mHotGoodsItemList != null && mHotGoodsItemList.size() > 0) {
                random = mHotGoodsItemList.get(mPopCount % mHotGoodsItemList.size());
            }
        }
        return random;
    }

    @Override
    public void onBackPressed() {
        // The main tab may consume the back press first, for example to close something of its
        // own.
        if (mTabIndex == TAB_MAIN && mMainFragment != null && mMainFragment.onBackPressed()) {
            return;
        } else {
            // While online and a valid hot item exists, back shows the recommendation dialog
            // instead of counting toward exit, and the advanced counter is saved so the next
            // launch continues the rotation.
            if (mConnected && getHotGoods() != null && getHotGoods().id > 0) {
                mBackAndHotGoodsDialog.setGoodsItem(getHotGoods());
                mBackAndHotGoodsDialog.show();
                mPopCount ++;
                LocalSetting.getInstance(this).saveIntValue(RECOMMEND_COUNT, mPopCount);
            } else {
                mBackPressCount++;
                // First press shows the toast and schedules the reset; a second press within 2
                // seconds exits. Later the reset sets the count back to 0.
                if (mBackPressCount == 2) {
                    super.onBackPressed();
                } else {
                    Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                    mHandler.postDelayed(mClearTask, 2000);
                }
            }
        }
    }
}
