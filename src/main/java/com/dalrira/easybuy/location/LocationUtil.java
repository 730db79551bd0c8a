package com.dalrira.easybuy.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.PermissionChecker;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalrira.easybuy.EasyBuyApp;

/**
 * Holds one location client for the process. init must run before the listener, option, isStart
 * and hotspot methods, because they use the client without a null check.
 */
public class LocationUtil {

	private static LocationUtil sInstance;
	
	private LocationClientOption mDiyOption;
	private LocationClientOption mDefaultOption;
	private LocationClient mLocationClient;
	private Object objLock;
	private BDAbstractLocationListener mBDAbstractLocationListener;
	
	private LocationUtil() {
		mLocationClient = null;
		objLock = new Object();
	}
	
	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static LocationUtil getInstance() {
		if(sInstance == null) {
			synchronized(LocationUtil.class) {
				if(sInstance == null)
					sInstance = new LocationUtil();
			}
		}
		return sInstance;
	}
	
	/**
	 * Creates the client only on the first call, with the default options. Later calls keep that
	 * client even if they pass another context.
	 */
	public void init(Context context) {
		synchronized (objLock) {
			if(mLocationClient == null) {
				mLocationClient = new LocationClient(context);
				mLocationClient.setLocOption(getDefaultLocationClientOption());
			}
		}
	}
	
	public boolean registerListener(BDAbstractLocationListener listener) {
		boolean isSuccess = false;
		if(listener != null){
			mLocationClient.registerLocationListener(listener);
			isSuccess = true;
		}
		return isSuccess;
	}
	
	public void unregisterListener(BDAbstractLocationListener listener){
		if(listener != null){
			mLocationClient.unRegisterLocationListener(listener);
		}
	}
	
	/**
	 * A running client is stopped before its options are replaced, so the caller must start it
	 * again. The option is also kept as the custom option.
	 */
	public boolean setLocationOption(LocationClientOption option){
		boolean isSuccess = false;
		if(option != null){
			if(mLocationClient.isStarted())
				mLocationClient.stop();
			mDiyOption = option;
			mLocationClient.setLocOption(option);
			isSuccess = true;
		}
		return isSuccess;
	}
	
	/**
	 * Builds the defaults once and then returns that same object, so a caller that changes it also
	 * changes the defaults for later users.
	 */
	public LocationClientOption getDefaultLocationClientOption() {
		if (mDefaultOption == null) {
			mDefaultOption = new LocationClientOption();
			// 设置定位模式，默认高精度
			// LocationMode.Hight_Accuracy：高精度；
			// LocationMode. Battery_Saving：低功耗；
			// LocationMode. Device_Sensors：仅使用设备；
			mDefaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			// 设置是否返回地址信息（默认返回地址信息）
			mDefaultOption.setIsNeedAddress(true);
			// 设置是否需要位置语义化信息
			mDefaultOption.setIsNeedLocationDescribe(false);
			// 设置是否返回位置POI信息
			mDefaultOption.setIsNeedLocationPoiList(true);
			// 设置是否使用GPS
			mDefaultOption.setOpenGps(true);
			// 设置是否需要海拔高度信息
			mDefaultOption.setIsNeedAltitude(false);
			mDefaultOption.SetIgnoreCacheException(false);
			// 设置是否需要设备方向信息
			mDefaultOption.setNeedDeviceDirect(false);
			// 设置应用进程被结束时是否中断定位,默认中断
			mDefaultOption.setIgnoreKillProcess(false);
			// 设置定位请求时间间隔，默认为0表示只定位一次，单位ms,大于1000(1s),则开启间隔定位
			mDefaultOption.setScanSpan(0);
			mDefaultOption.setLocationNotify(false);
		}
		return mDefaultOption;
	}
	
	/**
	 * Creates an empty custom option on first use. It only reaches the client once it is passed to
	 * setLocationOption.
	 */
	public LocationClientOption getOption(){
		if(mDiyOption == null){
			mDiyOption = new LocationClientOption();
		}
		return mDiyOption;
	}
	
	/**
	 * Does nothing before init. It shares the lock with init and stop.
	 */
	public void start(){
		synchronized (objLock) {
			if(null != mLocationClient){
				mLocationClient.start();
			}
		}
	}
	
	public void stop(){
		synchronized(objLock){
			if(null != mLocationClient){
				mLocationClient.stop();
			}
		}
	}
	
	public boolean isStart(){
		return mLocationClient.isStarted();
	}
	
	public boolean requestHotSpotState(){
		return mLocationClient.requestHotSpotState();
	}

	/**
	 * Checks only fine location, and uses the application context.
	 */
	public static boolean isLocationGranted() {
		return PermissionChecker.checkSelfPermission(EasyBuyApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
	}
}
