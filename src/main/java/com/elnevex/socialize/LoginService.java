package com.elnevex.socialize;

/**
 * 登录服务接口
 *
 */
public interface LoginService {
	
	/**
	 * Starts the login chain.
	 */
	void login();

	/**
	 * Ends the current session.
	 */
	void logout();

	boolean isLoggedIn();
	
}
