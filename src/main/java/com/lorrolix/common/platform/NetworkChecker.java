/*
 * Answers two device questions through the activity: whether wifi or mobile data is connected or
 * connecting, and whether a package with the given name is installed. Both methods swallow every
 * exception; the network check then answers true and the package check answers false.
 */
package com.lorrolix.common.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorrolix.common.callback.DeviceChecker;

import java.util.ArrayList;
import java.util.List;

/** 网络设备检查器 */
public final class NetworkChecker implements DeviceChecker {
	// Instance Fields ******************************************************************************************************************************************

	/** 活动 */
	private Activity activity;

	// Constructors *********************************************************************************************************************************************

	public NetworkChecker(Activity activity) {
		this.activity = activity;
	}

	// Methods **************************************************************************************************************************************************

	@Override
	public boolean isNetworkConnected() {
		// The default is true, so a failure such as a missing service reports a connection.
		boolean networkConnected = true;
		try {
			ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Devices without wifi or mobile hardware return null here, which counts as not
			// connected.
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean hasWifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean hasMob = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
			// Either link being connected or connecting is enough; the flag is cleared only when
			// both are absent or idle.
			if (!hasWifi && !hasMob) {
				networkConnected = false;
			}
		} catch (Exception e) {
			// 异常时默认为有网络连接
		}
		return networkConnected;
	}

	@Override
	public boolean isAppInstalled(String appPackageName) {
		boolean installed = false;
		try {
			// Flag 0 asks the package manager for basic package info only; the names are collected
			// so that a plain equals lookup can be used.
			List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
			List<String> packageNames = new ArrayList<String>();
			if (packages != null) {
				for (int i = 0; i < packages.size(); i++) {
					packageNames.add(packages.get(i).packageName);
				}
			}
			// This is an exact, case-sensitive match on the package name; a null package list
			// leaves the name list empty and gives false.
			installed = packageNames.contains(appPackageName);
		} catch (Exception e) {
		}
		return installed;
	}
};
