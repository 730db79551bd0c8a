/*
 * Runs the search screen: a SearchEditText bar above a container that shows either SearchFragment
 * or SearchResultFragment. Submitted text, from the launching intent's "keyword" or from the bar's
 * onSearch callback, goes into mSearchText. It is written to search history on a background thread
 * and then passed to the result fragment, which reads it back through getSearchText. The result
 * fragment registers itself as the TextChangedListener, so the activity forwards text-clear and
 * search events to it, and clearing the bar swaps the container back to SearchFragment. The back
 * key and the action button clear the bar while results are shown, and otherwise leave the screen.
 */
package com.dalrira.easybuy.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.db.AppDatabase;
import com.dalrira.easybuy.data.db.entity.SearchHistory;
import com.dalrira.easybuy.ui.BaseActivity;
import com.dalrira.easybuy.ui.MainActivity;
import com.dalrira.easybuy.ui.WelcomeActivity;
import com.dalrira.easybuy.utils.ActivityMgr;
import com.dalrira.easybuy.widget.SearchEditText;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchResultActivity extends BaseActivity
        implements View.OnClickListener, SearchEditText.SearchTextChangedWatcher {
    /**
     * Bundle key that onSaveInstanceState writes mSearchText under and onCreate reads it back
     * from.
     */
    private static final String SEARCH_TEXT = "search_text";

    private SearchEditText mSearchEditText;
    /**
     * The fragment now in the container. onClick and onBackPressed test its type to choose between
     * clearing the text and leaving.
     */
    private Fragment mFragment;
    /**
     * Each fragment is created on first use and the same instance is reused on every later switch,
     * so a re-added SearchResultFragment keeps its fields.
     */
    private SearchFragment mSearchFragment;
    private SearchResultFragment mSearchResultFragment;
    /**
     * Only one listener is held. Registering replaces the previous one, and the result fragment
     * passes null from its onDestroy.
     */
    private TextChangedListener mListener;

    /**
     * Last submitted text. It is saved across recreation and read by the result fragment for its
     * requests.
     */
    private String mSearchText;

    public void registerTextChangedListener(TextChangedListener l) {
        mListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customStatusBar();

        setContentView(R.layout.activity_search_result);

        // This restored text is kept; the launching intent's "keyword" is taken on a first create
        // only.
        if (null != savedInstanceState) {
            mSearchText = savedInstanceState.getString(SEARCH_TEXT);
        }

        String keyword = null;
        Intent intent = getIntent();
        if (null != intent) {
            keyword = intent.getStringExtra("keyword");
        }

        // initViews gets the keyword so it only raises the keyboard when there is nothing to
        // search yet.
        initViews(keyword);

        // Without a keyword the plain SearchFragment is shown. With one, the text goes into the
        // bar, is recorded in history and is searched at once.
        // A recreated activity keeps its restored text and fragments.
        if (TextUtils.isEmpty(keyword)) {
            setDefaultFragment();
        } else if (savedInstanceState == null) {
            mSearchEditText.setText(keyword);
            // Puts the cursor after the keyword, e.g. at 5 for "shoes".
            mSearchEditText.setSelection(keyword.length());
            mSearchText = keyword;
            // Same order as onSearch: store the text, write history, then show the results.
            saveSearchText();
            doSearch(keyword);
        }
    }

    /**
     * Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets
     * setStatusBarColor take effect. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so
     * API 21 and 22 get a solid color from resources instead. Below API 21 the window is left as
     * it is.
     */
    private void customStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(Color.TRANSPARENT);

                View decorView = window.getDecorView();
                int systemUiVisibility = decorView.getSystemUiVisibility();
                int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                // OR-ing keeps the system UI flags already set on the decor view.
                systemUiVisibility |= flags;
                decorView.setSystemUiVisibility(systemUiVisibility);
            } else {
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }
    }

    private void initViews(String keyword) {
        mSearchEditText = findViewById(R.id.edit_query);
        mSearchEditText.setSearchTextChangedWatcher(this);
        if (TextUtils.isEmpty(keyword)) {
            // The keyboard is raised 200 ms after posting, and only when no keyword arrived. With
            // a keyword, doSearch hides it instead.
            mSearchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput();
                }
            }, 200);
        }
        // The action TextView is made visible here and handled in onClick.
        TextView textView = findViewById(R.id.search_bar_action);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SEARCH_TEXT, mSearchText);
    }

    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager has already put the previous fragment back into the
        // container. It is reused, no SearchFragment is added, and mSearchFragment stays null
        // until onTextClear creates one.
        mFragment = fm.findFragmentById(R.id.fragment_container);
        if (null == mFragment) {
            FragmentTransaction transaction = fm.beginTransaction();
            mSearchFragment = new SearchFragment();
            mFragment = mSearchFragment;
            transaction.add(R.id.fragment_container, mFragment);
            // commitAllowingStateLoss does not throw after state has been saved.
            // executePendingTransactions applies the add before this method returns.
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    public SearchEditText getSearchEditText() {
        return mSearchEditText;
    }

    public String getSearchText() {
        return mSearchText;
    }

    @Override
    public void onTextClear() {
        // The listener is told first, so the result fragment empties its adapter before the
        // replace below removes it.
        if (null != mListener) {
            mListener.onTextClear();
        }
        if (null == mSearchFragment) {
            mSearchFragment = new SearchFragment();
        }
        updateFragment(mSearchFragment);
    }

    @Override
    public void onSearch(String searchText) {
        // saveSearchText reads mSearchText, so the assignment must come first.
        mSearchText = searchText;
        saveSearchText();
        doSearch(searchText);
    }

    /**
     * Public and writes no history; onSearch and onCreate call saveSearchText before it. It also
     * sets mSearchText so that direct callers keep the stored text in step with the request.
     */
    public void doSearch(String searchText) {
        hideSoftInput();
        mSearchText = searchText;

        if (Constants.DBG) {
            Log.i(Constants.TAG, "Do search " + mSearchResultFragment);
        }

        if (null == mSearchResultFragment) {
            mSearchResultFragment = new SearchResultFragment();
        }
        // A newly added result fragment has run onCreate inside updateFragment and registered
        // itself as mListener, so the onSearch below reaches it.
        updateFragment(mSearchResultFragment);
        if (null != mListener) {
            mListener.onSearch(searchText);
        }
    }

    /**
     * Database work is kept off the main thread. The task saves the text of its own search, taken
     * when it is queued, and its thread ends after it. The first record with the same text is
     * deleted before inserting, so repeating a term does not add a second copy.
     */
    private void saveSearchText() {
        //Save the keyword in the database
        final String searchText = mSearchText;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase db = AppDatabase.getInstance(SearchResultActivity.this);
                List<SearchHistory> list = db.searchHistoryDao().findHistoryWithName(searchText);
                if (null != list && list.size() > 0) {
                    db.searchHistoryDao().delete(list.get(0));
                }

                SearchHistory history = new SearchHistory();
                history.setSearchText(searchText);
                db.searchHistoryDao().insert(history);
            }
        });
        executor.shutdown();
    }

    private void updateFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Both callers pass a non-null fragment, so the null check only matters for other callers.
        if (fragment != mFragment) {
            mFragment = fragment;
        }
        if (null != mFragment) {
            // replace removes whatever fragment is in the container. The swap is applied before
            // returning, so events forwarded right after reach the new fragment.
            transaction.replace(R.id.fragment_container, mFragment);
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    @Override
    public void onClick(View v) {
        // With results shown, the action clears the bar instead of closing. Otherwise
        // ActivityMgr's count decides whether MainActivity is started first. With one tracked
        // activity it always is. With two, it is only when index 0 is a WelcomeActivity, which is
        // then finished too. This activity removes itself from ActivityMgr after finish.
        switch (v.getId()) {
            case R.id.search_bar_action:
                if (mFragment instanceof SearchResultFragment) {
                    mSearchEditText.getEditableText().clear();
                } else {
                    hideSoftInput();
                    int count = ActivityMgr.getInstance().getActivityCount();
                    if (count == 1) {
                        startMainActivity();
                    } else if (count == 2) {
                        if (ActivityMgr.getInstance().findActivityByIndex(0) != null &&
                                ActivityMgr.getInstance().findActivityByIndex(0) instanceof WelcomeActivity) {
                            startMainActivity();
                            Activity welcomeActivity = ActivityMgr.getInstance().findActivityByIndex(0);
                            // Finishing is skipped when the welcome activity is already finishing
                            // or destroyed.
                            if (!welcomeActivity.isFinishing()
                                    && !welcomeActivity.isDestroyed()) {
                                welcomeActivity.finish();
                            }
                        }
                    }
                    finish();
                    ActivityMgr.getInstance().removeActivity(this);
                }
                break;
            default:
                break;
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Nothing is hidden when no input method is active.
        if (null != imm && imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchEditText.getApplicationWindowToken(), 0);
        }
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // The view needs focus for showSoftInput to target it. SHOW_FORCED keeps the keyboard
            // open until it is hidden explicitly, as hideSoftInput does.
            mSearchEditText.requestFocus();
            imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the setSearchTextChangedWatcher call made in initViews before the activity goes
        // away.
        mSearchEditText.clearSearchTextChangedWatcher();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same decision as the action button in onClick, except the keyboard is not hidden and
        // super.onBackPressed finishes the activity.
        if (mFragment instanceof SearchResultFragment) {
            mSearchEditText.getEditableText().clear();
        } else {
            int count = ActivityMgr.getInstance().getActivityCount();
            if (count == 1) {
                startMainActivity();
            } else if (count == 2) {
                if (ActivityMgr.getInstance().findActivityByIndex(0) != null &&
                        ActivityMgr.getInstance().findActivityByIndex(0) instanceof WelcomeActivity) {
                    startMainActivity();
                    Activity welcomeActivity = ActivityMgr.getInstance().findActivityByIndex(0);
                    if (!welcomeActivity.isFinishing()
                            && !welcomeActivity.isDestroyed()) {
                        welcomeActivity.finish();
                    }
                }
            }
            super.onBackPressed();
            ActivityMgr.getInstance().removeActivity(this);
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent();
        intent.setClass(SearchResultActivity.this, MainActivity.class);
        startActivity(intent);
        // Replaces the default transition with the slide_right animations.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Implemented by SearchResultFragment. onTextClear is sent before the container switches away
     * from it, and onSearch after the result fragment is in place.
     */
    public interface TextChangedListener {
        void onTextClear();

        void onSearch(String searchText);
    }
}
