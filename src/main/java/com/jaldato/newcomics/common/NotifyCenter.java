/*
 * Bound service that watches connectivity: onCreate registers networkReceiver for
 * CONNECTIVITY_ACTION broadcasts and onDestroy unregisters it. A client binds, reaches the
 * instance through LocalBinder.getService and then calls setStateListener. NetworkCheckTask, a
 * TimerTask, asks ConnectivityManager about the mobile and wifi networks and records the result in
 * the static AppConfig.netSort (-1 none, 0 mobile, 1 wifi) and AppConfig.networkType. It reports
 * each transition through sendSortEvent, then stores the verdict in connected and passes it to the
 * listener.
 */
package com.jaldato.newcomics.common;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.util.NetworkUtil;

import java.util.HashMap;
import java.util.TimerTask;

public class NotifyCenter extends Service {

	private Binder binder = new LocalBinder();
	/**
	 * Starts as true, so the service counts as connected until a NetworkCheckTask run decides
	 * otherwise; only that task writes it.
	 */
	private boolean connected  = true;
	private NetworkStateListener stateListener;

	/**
	 * Built with this service when the object is constructed, before onCreate registers it;
	 * onDestroy must unregister this same instance.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	public interface NetworkStateListener {
		/**
		 * 我们用它来监听网络状态(true表示网络通,false表示网络不通)
		 */
		public void onNetworkChanged(boolean connected);
	}

	public class LocalBinder extends Binder {
		// 获取所对应的Service
		public NotifyCenter getService() {
			return NotifyCenter.this;
		}
	}

	public void setStateListener(NetworkStateListener stateListener) {
		this.stateListener = stateListener;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		// 注册广播接收器,来监听网络状态的变化
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(networkReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(networkReceiver);
	}
	
	//用户更网络类型状态
	protected void sendSortEvent(int oldSort, int newSort){
		// Reports only when reporting is enabled and the sort moved between two different values
		// of -1, 0 and 1. Each of the six ordered pairs gets its own code: mobile to none (0 to
		// -1) sends sort 1, and wifi to mobile (1 to 0) sends sort 6. Equal pairs such as 1 to 1
		// match no branch and send nothing.
		if(1 == AppConfig.reportEnabled){
			HashMap<String, Integer> params = new HashMap<String, Integer>();
			boolean ok = false;
			if(0 == oldSort && -1 == newSort){
				ok = true;
				params.put("sort", 1);
			}else if(1 == oldSort && -1 == newSort){
				ok = true;
				params.put("sort", 2);
			}else if(-1 == oldSort && 0 == newSort){
				ok = true;
				params.put("sort", 3);
			}else if(-1 == oldSort && 1 == newSort){
				ok = true;
				params.put("sort", 4);
			}else if(0 == oldSort && 1 == newSort){
				ok = true;
				params.put("sort", 5);
			}else if(1 == oldSort && 0 == newSort){
				ok = true;
				params.put("sort", 6);
			}
			if(ok){
				ApiClient.report(9002, params, null, null);
			}
		}
	}
	
	/**
	 * 检测网络状态
	 *
	 */
	class NetworkCheckTask extends TimerTask {
		private Context context;

		public NetworkCheckTask(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			// The listener is called on every run, not only when the state flips, and on the
			// Timer's thread rather than the main thread.
			if (isNetworkAvailable()) {
				connected = true;
			} else {
				connected = false;
			}
			if (stateListener != null) {
				stateListener.onNetworkChanged(connected);
			}
		}
		
		// network sort: -1 none, 0 mobile, 1 wifi
		private boolean isNetworkAvailable() {
			// getNetworkInfo returns null for a network type the device lacks, which is why the
			// branches below check for null before reading a state.
			ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo mobileNetInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
			NetworkInfo wifiNetInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
			int oldSort = AppConfig.netSort;
			if(mobileNetInfo == null && wifiNetInfo == null){
				AppConfig.netSort = -1;
				sendSortEvent(oldSort, AppConfig.netSort);
				return false;
			}else{
				AppConfig.networkType = NetworkUtil.getNetworkType(context);
				if(wifiNetInfo == null){
					if(mobileNetInfo.getState().equals(NetworkInfo.State.CONNECTED)){
						AppConfig.netSort = 0;
						sendSortEvent(oldSort, AppConfig.netSort);
						return true;
					}else{
						AppConfig.netSort = -1;
						sendSortEvent(oldSort, AppConfig.netSort);
						return false;
					}
				}else{
					if(mobileNetInfo == null){
						if(wifiNetInfo.getState().equals(NetworkInfo.State.CONNECTED)){
							AppConfig.netSort = 1;
							sendSortEvent(oldSort, AppConfig.netSort);
							return true;
						}else{
							AppConfig.netSort = -1;
							sendSortEvent(oldSort, AppConfig.netSort);
							return false;
						}
					}else{
						// When both networks exist, wifi wins: a connected wifi sets sort 1 even
						// if mobile is connected too.
						if(wifiNetInfo.getState().equals(NetworkInfo.State.CONNECTED)){
							AppConfig.netSort = 1;
							sendSortEvent(oldSort, AppConfig.netSort);
						}else if(mobileNetInfo.getState().equals(NetworkInfo.State.CONNECTED)){
							AppConfig.netSort = 0;
							sendSortEvent(oldSort, AppConfig.netSort);
						}else{
							AppConfig.netSort = -1;
							sendSortEvent(oldSort, AppConfig.netSort);
							return false;
						}
						return true;
					}
				}
			}
		}
	}
}
