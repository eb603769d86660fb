/*
 * Wraps ShareSDK platforms for social sign-in: logging in, reading the signed-in user's profile
 * and paging through Facebook friends, turning raw response maps into SocializeUser objects. Each
 * method fetches the named platform, calls SSOSetting(true), installs a new PlatformActionListener
 * and only then starts the request, so the answer reaches that listener. The listener tells
 * requests apart by action code: 1 for authorization, 2 for the friend list and 8 for user info.
 * Login and profile results reach an AdCallback through an AdResult, and friend pages reach a
 * FriendsCallback.
 */
package com.lorrolix.socialize2;

import static com.lorrolix.socialize.SocializeConstants.MODULE_NAME;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.socialize.FriendsCallback;
import com.elnevex.socialize.UserInfo;
import com.elnevex.socialize.bmob.entity.SocializeUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SocializePlatformHelper {

	/**
	 * 读取平台好友
	 * @param pageSize 每页的记录数
	 * @param pageNum 页码
	 * @param friends
	 * @param context
	 * @param platformName 平台名称
	 * @param callback
	 */
	public static void getFriends(final int pageSize, final int pageNum,final List<UserInfo> friends, final Context context,final String platformName,final FriendsCallback callback) {
		Gdx.app.log(MODULE_NAME, "SocializePlatformHelper.getFriends() - pageSize=" + pageSize + ",pageNum=" + pageNum+",platformName="+platformName);
		Platform platform = ShareSDK.getPlatform(context, platformName);
		platform.SSOSetting(true);
		// A new listener is set for every page; the recursive call for the next page installs its
		// own before listing again.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				// A failed friend request ends the listing; a failed authorization is followed by the
				// friend request's own answer.
				Log.e(MODULE_NAME, "onError() - platform=" + platform + ",action=" + action + ",t=" + t.getMessage(),t);
				if (action == 2 && callback != null) {
					callback.onComplete();
				}
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				Gdx.app.log(MODULE_NAME, "SocializePlatformHelper.getFriends.onComplete() - platform=" + platform + ",action=" + action);
				if (action == 2) {//获取好友列表
					 // Only Facebook friend lists are parsed; a friend-list answer from any other
					 // platform triggers neither onPage nor onComplete.
					 if(Facebook.NAME.equals(platform.getName())){
						 @SuppressWarnings("unchecked")
						List<Map<String,Object>> dataList=(List<Map<String,Object>>)res.get("data");
						if(dataList!=null&&dataList.size()>0){
							 Gdx.app.log(MODULE_NAME, "onComplete() - dataList.size="+dataList.size());
							 List<UserInfo> users=new ArrayList<UserInfo>();
							 for(Map<String,Object> m:dataList){
								    SocializeUser user=new SocializeUser();
									user.setChannalUserId((String)m.get("id"));
									user.setUsername((String)m.get("username"));
									String gender=(String)m.get("gender");
									// Case-insensitive: "male" gives 0, "Female" gives 1, and
									// anything else, null included, gives -1.
									user.setGender("male".equalsIgnoreCase(gender)?0:("female".equalsIgnoreCase(gender)?1:-1));//male：男士，female：女士，
									user.setFirstName((String)m.get("first_name"));
									user.setLastName((String)m.get("last_name"));
									user.setDisplayName((String)m.get("name"));
									@SuppressWarnings("unchecked")
									Map<String,Object> picture=(Map<String,Object>)m.get("picture");
									if(picture!=null){
										@SuppressWarnings("unchecked")
										Map<String,String> dataMap=(Map<String,String>)picture.get("data");
										if(dataMap!=null){
											user.setHeadPicUrl(dataMap.get("url"));
										}
									}
									users.add(user);
							 }
							 // The caller's list gathers every page, while onPage receives only
							 // this page's users.
							 friends.addAll(users);
							 if(callback!=null&&users.size()>0){
								 callback.onPage(users);
							 }
							// A short page means the list is exhausted; a full page triggers a
							// request for the next page, so pages chain until one returns fewer
							// than pageSize entries. An empty or missing list only completes.
							if(dataList.size()<pageSize){
								 if(callback!=null&&dataList.size()<pageSize){
									 callback.onComplete();
								 }
							 }else{
								 getFriends(pageSize,pageNum+1,friends,context,platformName,callback);
							 }
						}else if(callback!=null){
							callback.onComplete();
						}
					  }
				}
				 
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Gdx.app.log(MODULE_NAME, "SocializePlatformHelper.getFriends.onCancel() - platform=" + platform + ",action=" + action);
				if (action == 2 && callback != null) {
					callback.onComplete();
				}
			}
		});
		// Authorization starts only when the stored user id is null or empty; listFriend is called
		// straight after in either case, and the listener's action-2 branches end the listing.
		String userId=platform.getDb().getUserId();
		if(userId==null||"".equals(userId)){//没有验证过，再验证一次
			platform.authorize();
		}
		platform.listFriend(pageSize, pageNum, null);//列举好友信息
	}
	
	/**
	 * 登陆
	 * @param context
	 * @param platformName 平台名称
	 * @param callback
	 */
	public static void login(final Context context,final String platformName, final AdCallback callback) {
		Gdx.app.log(MODULE_NAME, "SocializePlatformHelper.login() - context=" + context + ",platformName="+platformName);
		Platform platform = ShareSDK.getPlatform(context, platformName);
		platform.SSOSetting(true);
		// One AdResult is shared by all three listener methods; it starts as a failure with
		// message "error", and each branch overwrites the message, plus success on completion,
		// before passing it on.
		final AdResult result = new AdResult();
		result.success = false;
		result.message = "error";
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Log.e(MODULE_NAME, "SocializePlatformHelper.login.onError() - platform=" + platform + ",action=" + action + ",t=" + t.getMessage(),t);
				// Any error, whatever the action, reports "Network error!" with success still
				// false.
				if (callback != null) {
					result.message = "Network error!";
					callback.onResult(result);
				}
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				Gdx.app.log(MODULE_NAME, "SocializePlatformHelper.login.onComplete() - platform=" + platform + ",action=" + action);
				// Only an authorization answer reports success; completions with other action
				// codes are logged and otherwise ignored.
				if (action == 1) {//授权
					Gdx.app.log(MODULE_NAME, "login success,res=" + res);
					if (callback != null) {
						result.success = true;
						result.message = "success";
						callback.onResult(result);
					}
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Gdx.app.log(MODULE_NAME, "SocializePlatformHelper.login.onCancel() - platform=" + platform + ",action=" + action);
				if (callback != null) {
					result.message = "You canceled!";
					callback.onResult(result);
				}
			}
		});
		// Unlike the other two methods, authorization runs without checking for a stored user id.
		platform.authorize();
	}

	/**
	 * Reads the signed-in user's profile from the named platform and, on success, hands a
	 * SocializeUser to callback in AdResult.data; errors and cancels arrive as failed results
	 * carrying a message.
	 */
	public static void getCurrUser(final Context context,final String platformName, final AdCallback callback) {
		Gdx.app.log(MODULE_NAME, "SocializePlatformHelper.getCurrUser() - context=" + context + ",platformName="+platformName);
		Platform platform = ShareSDK.getPlatform(context, platformName);
		platform.SSOSetting(true);
		final AdResult result = new AdResult();
		result.success = false;
		result.message = "error";
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Log.e(MODULE_NAME, "SocializePlatformHelper.getCurrUser.onError() - platform=" + platform + ",action=" + action + ",t=" + t.getMessage(),t);
				if (callback != null) {
					result.message = "Network error!";
					callback.onResult(result);
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				Log.i(MODULE_NAME, "SocializePlatformHelper.getCurrUser.onComplete() - platform=" + platform + ",action=" + action+",res="+res);
				if (action == 8) {//获取用户资料
					// Profiles are mapped only for Sina Weibo, channel code "1", and Facebook,
					// code "2"; other platforms and other action codes give no callback.
					if(SinaWeibo.NAME.equals(platform.getName())){
						SocializeUser user=new SocializeUser();
						user.setChannalCode("1");
						// The id goes through toString, so a non-String value such as a number
						// still becomes text; a missing id stays null.
						user.setChannalUserId(res.get("id")!=null?res.get("id").toString():null);
						user.setUsername((String)res.get("name"));
						String gender=((String)res.get("gender"));
						// Weibo gender uses "m" and "f", mapped case-insensitively to 0 and 1; any
						// other value, null included, gives -1.
						user.setGender("m".equalsIgnoreCase(gender)?0:("f".equalsIgnoreCase(gender)?1:-1));
						user.setFirstName("");
						user.setLastName("");
						user.setDisplayName((String)res.get("screen_name"));
						user.setHeadPicUrl((String)res.get("profile_image_url"));
						// The head picture file name reuses the channel user id, so it is null
						// when the answer lacked an id.
						user.setHeadPicFileName(user.getChannalUserId());
						if (callback != null) {
							result.success = true;
							result.message = "success";
							result.data=user;
							callback.onResult(result);
						}
						Gdx.app.log(MODULE_NAME, "SocializePlatformHelper.getCurrUser() - user="+user);
					}else if(Facebook.NAME.equals(platform.getName())){
						SocializeUser user=new SocializeUser();
						user.setChannalCode("2");
						user.setChannalUserId((String)res.get("id"));
						user.setUsername((String)res.get("name"));
						String gender=((String)res.get("gender"));
						user.setGender("male".equalsIgnoreCase(gender)?0:("female".equalsIgnoreCase(gender)?1:-1));//male：男士，female：女士，
						user.setFirstName((String)res.get("first_name"));
						user.setLastName((String)res.get("last_name"));
						// The display name here comes from first_name, whereas Weibo uses
						// screen_name.
						user.setDisplayName((String)res.get("first_name"));
						
						// This follows the same picture.data.url path as the friend list; a
						// missing level leaves the URL unset.
						Map<String,Object> picture=(Map<String,Object>)res.get("picture");
						if(picture!=null){
							Map<String,String> dataMap=(Map<String,String>)picture.get("data");
							if(dataMap!=null){
								user.setHeadPicUrl(dataMap.get("url"));
							}
						}
						user.setHeadPicFileName(user.getChannalUserId());
						if (callback != null) {
							result.success = true;
							result.message = "success";
							result.data=user;
							callback.onResult(result);
						}
					}
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Gdx.app.log(MODULE_NAME, "SocializePlatformHelper.getCurrUser.onCancel() - platform=" + platform + ",action=" + action);
				if (callback != null) {
					result.message = "You canceled!";
					callback.onResult(result);
				}
			}
		});
		
		String userId=platform.getDb().getUserId();
		Gdx.app.log(MODULE_NAME, "getCurrUser() - userId="+userId);
		// With no stored id, authorize is started and showUser(null) follows at once; otherwise
		// showUser asks for the stored id directly.
		if(userId==null||"".equals(userId)){
			platform.authorize();
			platform.showUser(null);//获取用户资料
		}else{
			platform.showUser(userId);
		}
	}
	
}
