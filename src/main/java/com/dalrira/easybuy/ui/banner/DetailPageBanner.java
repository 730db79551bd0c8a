/*
 * Runs the banner over plain image URL strings, paired with DetailPageBannerAdapter.
 */
package com.dalrira.easybuy.ui.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.List;

public class DetailPageBanner extends BaseBanner<String> {

    public DetailPageBanner(Context context) {
        super(context, null);
    }

    public DetailPageBanner(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public DetailPageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected BaseAdapter getAdapter(Context mContext,List<String> imgUrls) {
        return new DetailPageBannerAdapter(mContext, imgUrls);
    }


    @Override
    protected boolean compareListDifferent(List<String> newList, List<String> oldList) {
        // The first call, while the stored list is still empty, always rebuilds.
        if(oldList == null || oldList.isEmpty()){
            return true;
        }

        if(newList.size() != oldList.size()){
            return true;
        }else {
            for(int i = 0;i < newList.size(); i++){
                // An empty or null entry counts as a change, so a list containing one is rebuilt
                // on every call even when it is identical; other entries are compared in order
                // with equals.
                if(TextUtils.isEmpty(newList.get(i))){
                    return true;
                }else if(!newList.get(i).equals(oldList.get(i))){
                    return true;
                }
            }
        }

        return false;
    }




}
