/*
 * Read-only user profile with identity, name, progress and picture fields; as a Comparable, users
 * can be sorted by their implementation's ordering.
 */
package com.elnevex.socialize;

/**
 * 用户信息接口
 *
 */
public interface UserInfo extends Comparable<UserInfo>{

	String getObjectId();
	
	String getChannalUserId();
	
	String getChannalCode();
	
	String getUsername();

	String getFirstName();

	String getLastName();

	String getDisplayName();

	Integer getGender();
	
	Integer getPassLevel();

	Integer getScore();
	
	String getHeadPicUrl();
	
	String getHeadPicFileName();
}
