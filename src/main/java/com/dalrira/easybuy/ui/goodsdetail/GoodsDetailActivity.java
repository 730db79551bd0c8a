/*
 * Shows one goods item's detail screen by hosting a single GoodsDetailFragment, built from the
 * goods id, type, caller tag and source read from intent extras. startGoodsDetail writes those
 * extras under the keys onCreate reads back. Around the fragment, the activity styles the status
 * bar and cancels the fragment's progress loading on resume and stop. On back it opens
 * MainActivity when this screen has no main screen behind it, judged by ActivityMgr's activity
 * count.
 */
package com.dalrira.easybuy.ui.goodsdetail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalrira.easybuy.R;
import com.dalrira.easybuy.ui.BaseActivity;
import com.dalrira.easybuy.ui.MainActivity;
import com.dalrira.easybuy.ui.WelcomeActivity;
import com.dalrira.easybuy.utils.ActivityMgr;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.StatsUtil;

public class GoodsDetailActivity extends BaseActivity {
	private static final String TAG = "GoodsDetailActivity";

	private GoodsDetailFragment mDetailFragment;

	/**
	 * Keys must match the ones onCreate reads; no source extra is written here, so onCreate reads
	 * it as null.
	 */
	public static void startGoodsDetail(Context context, long goods_id, String goods_type, String callerTag){
		Intent intent = new Intent();
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("goods_type", goods_type);
		intent.putExtra("goods_detail_caller", callerTag);
		intent.setClass(context, GoodsDetailActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String buyerSource = intent.getStringExtra("e_commerce_source");

		// A missing goods id reads as 0.
		long goodsId = intent.getLongExtra("goods_id", 0);
		String goodsType = intent.getStringExtra("goods_type");
		String callerTag = intent.getStringExtra("goods_detail_caller");

		customStatusBar();

		setContentView(R.layout.activity_goods_detail);
			
		setFragment(goodsId, goodsType, buyerSource, callerTag);

		Logger.e("Coupon", ">>>>>>>>>>Coupon to GoodsDetail.");
		StatsUtil.statsMiddlePageShowEvent(this, goodsType, callerTag);
	}

	/**
	 * API 23 and up gets a transparent bar with the light flag, so its icons draw dark; API 21 and
	 * 22 get a solid colour resource; older versions keep the theme's bar. The runtime checks keep
	 * these calls off older devices.
	 */
	@TargetApi(21)
	private void customStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			window.setStatusBarColor(Color.TRANSPARENT);
			View decor = window.getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else {
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
		}
	}
	}
	
	private void setFragment(long goodsId, String goodsType, String buyerSource, String callerTag){
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Reuses a fragment the manager restored after recreation, so a new one with these
		// arguments is added only on a first start; the pending transactions run at once so it is
		// attached before onCreate returns.
		mDetailFragment = (GoodsDetailFragment)fragmentManager.findFragmentById(R.id.detail_container);
		if(mDetailFragment == null){
			mDetailFragment = GoodsDetailFragment.newInstance(goodsId, goodsType, buyerSource, callerTag);
			transaction.add(R.id.detail_container, mDetailFragment);
			transaction.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if(mDetailFragment != null){
			Logger.d(TAG, "onResume>>>>>>>>>>cancelProgressLoading");
			mDetailFragment.cancelProgressLoading();
		}
	}

	@Override
	public void onStop() {
		if(mDetailFragment != null){
			Logger.d(TAG, "onStop>>>>>>>>>>cancelProgressLoading");
			mDetailFragment.cancelProgressLoading();
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Count 1 means ActivityMgr tracks only this activity, so MainActivity is started to stay
		// behind it; count 2 with WelcomeActivity at index 0 does the same and also finishes the
		// welcome screen. Other counts just go back.
		int count = ActivityMgr.getInstance().getActivityCount();
		if( count == 1){
			startMainActivity();
		}else if(count == 2){
			if(ActivityMgr.getInstance().findActivityByIndex(0) != null &&
					ActivityMgr.getInstance().findActivityByIndex(0) instanceof WelcomeActivity){
				startMainActivity();

				Activity welcome = ActivityMgr.getInstance().findActivityByIndex(0);
				if(!welcome.isFinishing() && !welcome.isDestroyed()){
					welcome.finish();
				}
			}
		}
		super.onBackPressed();
		ActivityMgr.getInstance().removeActivity(this);
	}

	private void startMainActivity(){
		Intent it = new Intent();
		it.setClass(this, MainActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}
