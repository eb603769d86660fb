package com.elnevex.socialize;

import com.lorrolix.common.AdCallback;

/**
 * 网络扩展组件上下文
 *
 */
public final class SocializeContext {

	
	//用户登录服务
	public static LoginService login;
	
	//用户信息持久化工具类
	public static IStorageHelper storage;
	
	//上传闯关信息
	public static LevelSubmitter levelSubmitter;
	
	//通用回调
	public static AdCallback callback;
}
