/*
 * Shows a grid of businesses read from three parallel resource arrays (name, link, logo) and opens
 * the tapped business's link in a web view through MmzApiManager. The list is built on a
 * background AsyncTask once per fragment instance, because the root view is cached and initViews
 * and runTask run only on first inflation. The progress view acts as a busy flag: it is shown when
 * a link opens, blocks further taps while visible, and is hidden again in onResume and onStop.
 */
package com.dalrira.easybuy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.minotor.mmzlibrary.api.MmzApiManager;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class ParityFragment extends Fragment {
    private DataAdapter mDataAdapter;
    private GridView mGridView;

    private Activity  mActivity;
    private View mRootView;
    private ProgressView mProgressView;
    /**
     * Shared by the background builder and the adapter; the adapter is attached only after the
     * build finishes in onPostExecute.
     */
    private List<DataItem> mDataList = new ArrayList<>();

    /**
     * One grid cell: display name, link handed to the web view, and logo drawable.
     */
    private static class DataItem {
        String business;
        String businessLink;
        Drawable logo;
    }

    private class DataAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        DataAdapter(Activity activity) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder is stored in the tag of each newly inflated cell, so recycled cells
            // skip findViewById.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.business_item, parent, false);
                viewHolder.businessLogo = (TextView) convertView.findViewById(R.id.business_icon);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            DataItem item = mDataList.get(position);
            viewHolder.businessLogo.setText(item.business);
            // The logo is drawn above the name as the TextView's top drawable.
            viewHolder.businessLogo.setCompoundDrawablesRelativeWithIntrinsicBounds(null, item.logo, null, null);

            return convertView;
        }
    }

    private static class ViewHolder {
        TextView businessLogo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for resources and for the liveness check in onPostExecute, which must not touch the
        // grid once the Activity is finishing or destroyed.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the same root view on later calls keeps the grid and its data after the
        // fragment is switched out and back in.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.tab_parity, container, false);
            initViews();
            runTask();
        }

        return mRootView;
    }

    private void initViews() {
        mProgressView = (ProgressView) mRootView.findViewById(R.id.progress_view);
        mGridView = (GridView) mRootView.findViewById(R.id.grid_view);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataItem item = (DataItem) mDataAdapter.getItem(position);
                if (item != null) {
                    try {
                        // 设个条件, 连续点, 会重复地加载.
                        if (mProgressView.getVisibility() == View.VISIBLE) {
                            Log.i(Constants.TAG, "Jumping.");
                            return;
                        } else {
                            mProgressView.showLoading();

                            MmzApiManager.startWebView(mActivity, item.businessLink);

                            StatsUtil.statsComparisonPageClickEvent(mActivity, item.business);
                        }
                    } catch (Exception e) {
                        Log.e(Constants.TAG, e.toString());
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the busy state on returning from the web view, so the grid takes taps again.
        mProgressView.cancelLoading();
    }

    @Override
    public void onStop() {
        mProgressView.cancelLoading();
        super.onStop();
    }

    @SuppressLint("StaticFieldLeak")
    private void runTask() {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                generateData();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The first build creates and attaches the adapter; a later build only refreshes
                // it.
                if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    if (mDataAdapter == null) {
                        mDataAdapter = new DataAdapter(mActivity);
                        mGridView.setAdapter(mDataAdapter);
                    } else {
                        mDataAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cell count comes from the name array, so the link and logo arrays must have at least as many
     * entries. The list is cleared first so a rebuild replaces items instead of adding duplicates,
     * and the TypedArray is recycled once the drawables have been read.
     */
    private void generateData() {
        Resources resources = mActivity.getResources();
        String[] name = resources.getStringArray(R.array.business_list);
        String[] link = resources.getStringArray(R.array.business_link_list);
        TypedArray icon = resources.obtainTypedArray(R.array.business_logo_list);
        int count = name.length;
        mDataList.clear();
        for (int i=0; i<count; i++) {
            DataItem item = new DataItem();
            item.business = name[i];
            item.businessLink = link[i];
            item.logo = icon.getDrawable(i);
            mDataList.add(item);
        }
        icon.recycle();
    }
}
