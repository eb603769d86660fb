package com.lorrolix.common.callback;

/**
 * 设备检查
 * 
 * 
 */
public interface DeviceChecker {
	/** 网络是否已连接 */
	public boolean isNetworkConnected();

	/** 是否安装了指定应用 */
	public boolean isAppInstalled(String appPackageName);
}
