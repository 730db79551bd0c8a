/*
 * Shows search history from the app database, with a hot-word header fetched from the network, in
 * a list whose rows can be swiped away. All database and network work goes through runTask, which
 * runs the chosen job on an AsyncTask thread and then reloads the full history. onPostExecute then
 * attaches the hot-word header, the history label and the clear footer, and switches between the
 * list and the error view. removeItem turns a list position into a history index by allowing for
 * the hot-word header and the history label.
 */
package com.dalrira.easybuy.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.db.AppDatabase;
import com.dalrira.easybuy.data.db.entity.SearchHistory;
import com.dalrira.easybuy.data.network.RequestExecutor;
import com.dalrira.easybuy.data.network.model.HotWordItem;
import com.dalrira.easybuy.data.network.model.HotWordListResult;
import com.dalrira.easybuy.data.network.model.HotWordResult;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.widget.ErrorView;
import com.dalrira.easybuy.widget.HotWordContainer;
import com.dalrira.easybuy.widget.SearchEditText;
import com.dalrira.easybuy.widget.SlideListView;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements SlideListView.RemoveListener {

    /**
     * Job ids for runTask; each job ends by reading the full history again, and any id other than
     * clear or delete pulls hot words.
     */
    private static final int JOB_PULL = 1;
    private static final int JOB_CLEAR = 2;
    private static final int JOB_DELETE = 3;

    private TextView mHeaderView;
    private TextView mFooterView;
    private SearchEditText mSearchEditText;
    private SlideListView mListView;
    private ErrorView mErrorView;
    private List<String> mHotWordList;
    private List<SearchHistory> mDataList;
    private SearchResultActivity mActivity;
    private AppDatabase mAppDatabase;
    /**
     * Record whether the history label and footer, and the hot-word header, are attached, so each
     * is added or removed once and removeItem can offset positions.
     */
    private boolean mHeaderAndFooterAdded;
    private boolean mHotWordAdded;
    private View mRootView;
    /**
     * Index into mDataList of the entry to delete, computed by removeItem and copied by runTask.
     */
    private int mIndex;
    private DataAdapter mDataAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SearchResultActivity; the activity and database are looked up once
        // per fragment instance.
        if(mActivity == null){
            mActivity = (SearchResultActivity) getActivity();
            mAppDatabase = AppDatabase.getInstance(mActivity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept across view re-creation, so initViews runs once per fragment.
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.search_fragment, container, false);
            initViews();
        }
        // Loading shows only before any history or hot words exist; every view creation reloads
        // through JOB_PULL.
        if(mDataList == null && mHotWordList == null) {
            mErrorView.showLoading();
        }
        runTask(JOB_PULL);
        return mRootView;
    }

    private void initViews() {
        mListView = (SlideListView) mRootView.findViewById(android.R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the headers and footer, which were added with null data, so
                // they give null and are skipped.
                SearchHistory searchHistory = (SearchHistory) mListView.getAdapter().getItem(position);
                if(searchHistory != null){
                    String text = searchHistory.getSearchText();
                    mSearchEditText.setText(text);
                    // The cursor moves to the end of the text before the search starts.
                    mSearchEditText.setSelection(text.length());
                    mActivity.doSearch(text);
                }
            }
        });
        mListView.setRemoveListener(this);
        // mListView must be found first, because generateFooterView enables its footer dividers.
        generateHeaderView();
        generateFooterView();
        mSearchEditText = mActivity.getSearchEditText();
        mErrorView = (ErrorView) mRootView.findViewById(R.id.error_view);
    }

    @Override
    public void removeItem(int position) {
        // Example: with hot words, list position 3 gives 3 - 1 - 1 = 1, the second history entry;
        // without them, position 1 gives 0.
        mIndex = position;
        if(mHotWordAdded){
            mIndex--;
        }
        mIndex--;
        runTask(JOB_DELETE);
    }

    private void generateHeaderView(){
        int padding = getResources().getDimensionPixelSize(R.dimen.hot_word_margin);
        mHeaderView = new TextView(mActivity);
        mHeaderView.setText(getString(R.string.search_history));
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.label_text_size));
        mHeaderView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        // Half the padding goes above and below the text, with no end padding.
        mHeaderView.setPadding(padding, padding / 2, 0, padding / 2);
        mHeaderView.setTextColor(getResources().getColor(R.color.label_text_color));
        mHeaderView.setGravity(Gravity.CENTER_VERTICAL);
    }

    private void generateFooterView(){
        mFooterView = new TextView(mActivity);
        mFooterView.setText(getString(R.string.clear_history));
        mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.search_history_text_size));
        mFooterView.setTextColor(getResources().getColor(R.color.highlight_color));
        mFooterView.setHeight(getResources().getDimensionPixelSize(R.dimen.search_list_item_height));
        mFooterView.setGravity(Gravity.CENTER);
        // The divider drawable is drawn below the footer text.
        mFooterView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,
                getResources().getDrawable(R.drawable.list_item_divider));
        mListView.setFooterDividersEnabled(true);
        mFooterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes every stored history entry, then reloads.
                runTask(JOB_CLEAR);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void addHotWordContainerView(){
        // Added once, and only for a non-empty hot-word list, as a header that cannot be selected.
        if(mHotWordList != null && mHotWordList.size() > 0 && !mHotWordAdded){
            mHotWordAdded = true;
            HotWordContainer container = new HotWordContainer(mActivity);
            container.setHotWordList(mHotWordList, mSearchEditText);
            mListView.addHeaderView(container, null, false);
            // A history label added by an earlier load moves below the hot words.
            if (mHeaderAndFooterAdded) {
                mListView.removeHeaderView(mHeaderView);
                mListView.addHeaderView(mHeaderView, null, false);
            }
        }
    }

    private void addHeaderAndFooterView(){
        if(!mHeaderAndFooterAdded){
            mHeaderAndFooterAdded = true;
            mListView.addHeaderView(mHeaderView, null, false);
            mListView.addFooterView(mFooterView, null, true);
        }
    }

    private void removeHeaderAndFooterView(){
        if(mHeaderAndFooterAdded) {
            mHeaderAndFooterAdded = false;
            mListView.removeHeaderView(mHeaderView);
            mListView.removeFooterView(mFooterView);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void runTask(final int jobId) {
        // Taken now, so a later removeItem or reload cannot change the entry this task deletes.
        final List<SearchHistory> dataList = mDataList;
        final int index = mIndex;
        // doInBackground runs on the shared thread pool, so several tasks can overlap;
        // onPostExecute runs on the main thread.
        AsyncTask<Void, Void, List<SearchHistory>> asyncTask
                = new AsyncTask<Void, Void, List<SearchHistory>>() {

            @Override
            protected List<SearchHistory> doInBackground(Void... params) {
                if(jobId == JOB_CLEAR) {
                    mAppDatabase.searchHistoryDao().deleteAll();
                }else if(jobId == JOB_DELETE) {
                    // index was set by removeItem before this task started.
                    SearchHistory searchHistory = dataList.get(index);
                    if (searchHistory != null) {
                        mAppDatabase.searchHistoryDao().delete(searchHistory);
                    }
                }else {
                    pullHotWordList();
                }
                // Every job returns the full history list, which becomes mDataList.
                return mAppDatabase.searchHistoryDao().getAll();
            }

            @Override
            protected void onPostExecute(List<SearchHistory> data) {
                // View updates are skipped once the activity is finishing or destroyed.
                if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                mErrorView.cancelLoading();
                // Hot words are added first so that their header sits above the history label.
                addHotWordContainerView();
                mDataList = data;
                if(mDataList != null && mDataList.size() > 0){
                    addHeaderAndFooterView();
                }else{
                    // Empty history removes the label and the clear footer.
                    removeHeaderAndFooterView();
                }
                // With neither hot words nor history, the error view replaces the list with the
                // no-history message.
                if(!mHotWordAdded && (mDataList == null || mDataList.size() == 0)){
                    mListView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.showNoSearchHistory();
                }else{
                    mListView.setVisibility(View.VISIBLE);
                    mErrorView.setVisibility(View.GONE);
                    // The adapter reads mDataList directly, so after it is first created a change
                    // notification is enough.
                    if(mDataAdapter == null){
                        mDataAdapter = new DataAdapter(mActivity);
                        mListView.setAdapter(mDataAdapter);
                    }else{
                        mDataAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void pullHotWordList(){
        // Fetches on the background thread until a non-empty list is stored; an empty or missing
        // result leaves mHotWordList null, so the next pull tries again.
        if(Utils.isNetworkConnected(mActivity) && mHotWordList == null){
            HotWordListResult result = RequestExecutor.getHotWordList();
            if(result != null){
                HotWordResult wordResult = result.getData();
                if(wordResult != null) {
                    List<HotWordItem> hotWordList = wordResult.getList();
                    if (hotWordList != null && hotWordList.size() > 0) {
                        mHotWordList = new ArrayList<>();
                        for (HotWordItem item : hotWordList) {
                            // Only the query text of each item is kept.
                            mHotWordList.add(item.getQuery());
                        }
                    }
                }
            }
        }
    }

    private class DataAdapter extends BaseAdapter{
        private LayoutInflater mInflater;

        DataAdapter(Activity activity){
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through a ViewHolder kept in the view tag, so findViewById runs
            // only for new rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.search_history_item, parent, false);
                holder.history = (TextView) convertView.findViewById(R.id.search_history);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SearchHistory searchHistory = mDataList.get(position);
            holder.history.setText(searchHistory.getSearchText());
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView history;
    }
}
