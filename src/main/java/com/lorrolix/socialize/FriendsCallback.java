/*
 * Receives friend lists one page at a time, plus a completion signal.
 */
package com.lorrolix.socialize;

import com.elnevex.socialize.UserInfo;

import java.util.List;

public interface FriendsCallback {
	
	void onComplete();
	
	void onPage(List<UserInfo> list);
}
