package com.dalrira.easybuy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrira.easybuy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a list of image links. It opens at INDEX and shows a "current/total"
 * counter.
 */
public class ImagePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String IMAGE_LINKS = "image_links";
    public static final String INDEX = "index";

    private List<String> mImageLinkList;
    private int mIndex;
    private int mListSize;
    private TextView mImageCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_pager);

        customStatusBar();

        Intent intent = getIntent();
        if(intent == null) {
            finish();
        } else {
            mImageLinkList = intent.getStringArrayListExtra(IMAGE_LINKS);
            // Without an index extra, the pager starts at the first image.
            mIndex = intent.getIntExtra(INDEX, 0);
            mListSize = mImageLinkList.size();

            initViews();
        }
    }

    /**
     * From API 21 the window draws the system bar backgrounds itself, which is what lets the
     * status bar be transparent. Older versions keep the default bar.
     */
    private void customStatusBar() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initViews() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        mImageCountView = (TextView) findViewById(R.id.image_count);
        viewPager.setAdapter(new ImageViewAdapter(this));
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(mIndex);

        // The counter is 1-based. For example, index 2 of 5 images shows "3/5".
        mImageCountView.setText(String.format("%d/%d", mIndex + 1, mListSize));

        ImageView cancelButton = (ImageView) findViewById(R.id.cancel_action);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mImageCountView.setText(String.format("%d/%d", position + 1, mListSize));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * One ImageView per link is created up front and kept while the activity lives. destroyItem
     * leaves the views attached, so instantiateItem adds a view only when it has no parent, but it
     * reloads the image every time.
     */
    private class ImageViewAdapter extends PagerAdapter {

        private Context mContext;
        private List<ImageView> imageViewList;

        ImageViewAdapter(Context context) {
            imageViewList = new ArrayList<>();
            // With a null context the list stays empty and the pager has no pages.
            if(context != null) {
                mContext = context;

                for(String url : mImageLinkList) {
                    imageViewList.add(new ImageView(context));
                }
            }
        }

        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the view itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViewList.get(position);
            if(imageView.getParent() == null)
                container.addView(imageView);

            Glide.with(mContext)
                    .load(mImageLinkList.get(position))
                    .centerCrop()
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
