package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.net.HttpStatus;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.AdGame;
import com.lorrolix.common.entity.OnlineConfig;
import com.lorrolix.common.entity.RecommendGame;
import com.google.gson.Gson;
import com.elnevex.match3.Constants;
import com.elnevex.socialize.LevelRecord;
import com.elnevex.socialize.UserInfo;
import com.elnevex.socialize.bmob.entity.BatchReq;
import com.elnevex.socialize.bmob.entity.ChatMessage;
import com.elnevex.socialize.bmob.entity.SingleReq;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static wrappers around the Bmob REST API. Each call sends one HTTP request and reports back
 * through AdCallback with an AdResult. Every request carries the application id and REST key
 * headers.
 */
public class BmobHelper{
	/****************************************用户********************************************************/
	public static void register(UserInfo user, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "register() - user="+user);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(LorroLix.entityHelper.getUrl("URL_USER"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		String makeUser = new Gson().toJson(user);
		httpRequest.setContent(makeUser);
		// The result starts as a failure. Every listener path below overwrites it before the
		// callback is called.
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				// Only status 200 counts as success. Any other code, including other 2xx codes, is
				// reported as a failure with that code in the message.
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					// The callback may be null, and then the outcome is simply dropped.
					if(callback!=null)callback.onResult(result);
					return;
				}
				String bmobUserStr = httpResponse.getResultAsString();
				// The response body is read back as a UserInfo and passed on to the caller as
				// result.data.
				UserInfo bmobUser = new Gson().fromJson(bmobUserStr, UserInfo.class);
				result.success=true;
				result.data=bmobUser;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/**
	 * Sends a partial update of an existing user, built only from the fields that are set.
	 */
	public static void updateUserInfo(UserInfo user, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "updateUserInfo() - user="+user);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.PUT);//upate操作，是HTTP的"PUT"请求；
		// The user must already have an objectId, because it becomes the last segment of the URL.
		String url=LorroLix.entityHelper.getUrl("URL_USER")+"/"+user.getObjectId();
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		// Only non-null fields are put in the map, so a null field leaves the stored value
		// unchanged. If every field is null, the body sent is just {}.
		Map<String, Object> toUpdate = new HashMap<String, Object>();
		if(user.getScore()!=null)toUpdate.put("score", user.getScore());
		if(user.getPassLevel()!=null)toUpdate.put("passLevel", user.getPassLevel());
		
		if(user.getHeadPicUrl()!=null)toUpdate.put("headPicUrl", user.getHeadPicUrl());
		
		if(user.getChannalCode()!=null)toUpdate.put("channalCode", user.getChannalCode());
		
		if(user.getDisplayName()!=null)toUpdate.put("displayName", user.getDisplayName());
		if(user.getFirstName()!=null)toUpdate.put("firstName", user.getFirstName());
		if(user.getGender()!=null)toUpdate.put("gender", user.getGender());
		if(user.getHeadPicFileName()!=null)toUpdate.put("headPicFileName", user.getHeadPicFileName());
		if(user.getLastName()!=null)toUpdate.put("lastName", user.getLastName());
		if(user.getUsername()!=null)toUpdate.put("username", user.getUsername());
		String updateUserStr = new Gson().toJson(toUpdate);
		httpRequest.setContent(updateUserStr);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				// The response body is read but not passed on. The callback receives only the
				// success flag.
				String updateUserSuccessStr = httpResponse.getResultAsString();
				result.success=true;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/**
	 * Looks up a user by channalUserId with a where clause on the query string.
	 */
	public static void getBmobUserByChannalUserId(String channalUserId, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "getBmobUserByChannalUserId() - channalUserId="+channalUserId);
		Map<String, Object> where=new HashMap<String, Object>();
		where.put("channalUserId", channalUserId);
		String whereJson=new Gson().toJson(where);
		// The where clause is a JSON object and has to be URL-encoded to travel as a query
		// parameter. This single-argument URLEncoder.encode uses the platform default charset.
		String url=LorroLix.entityHelper.getUrl("URL_USER")+"?where="+URLEncoder.encode(whereJson);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String user = httpResponse.getResultAsString();
				// The whole response body is parsed directly as one UserInfo.
				UserInfo object = new Gson().fromJson(user, UserInfo.class);
				result.success=true;
				result.data=object;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/**
	 * Fetches one user by objectId.
	 */
	public static void getBmobUser(String userId, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "getBmobUser() - objectId="+userId);
		String url=LorroLix.entityHelper.getUrl("URL_USER")+"/"+userId;
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String user = httpResponse.getResultAsString();
				// The user is fetched by objectId, so the body is a single object and maps
				// straight onto UserInfo.
				UserInfo object = new Gson().fromJson(user, UserInfo.class);
				result.success=true;
				result.data=object;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/**
	 * Users ordered by passLevel, then score, both descending.
	 * @param page 1 based
	 * @param pageSize users per page
	 */
	public static void getUserTopRank(int page, int pageSize, final AdCallback callback){
		// The page is 1-based, so skip is (page-1)*pageSize. For example, page 3 with pageSize 20
		// gives limit=20 and skip=40, which covers ranks 41 to 60. The order string is encoded
		// because it contains a comma.
		String url=LorroLix.entityHelper.getUrl("URL_USER")+"?order="+URLEncoder.encode("-passLevel,-score")+"&limit="+pageSize+"&skip="+((page-1)*pageSize);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		httpRequest.setUrl(url);
		
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String responseString = httpResponse.getResultAsString();
				// The body is parsed untyped first because the records sit inside a "results"
				// array. Gson returns null for an empty body, and the branch below reports that as
				// a failure.
				Map<String, Object> json=new Gson().fromJson(responseString, Map.class);
				if(json==null){
					result.success=false;
					result.errorMessage="userList is null";
				}
				else{
					// Each element is a generic map. Writing it back to JSON and reading it as
					// UserInfo gives typed fields without a wrapper class for the response.
					List<Map<String, Object>> list=(List<Map<String, Object>>)json.get("results");
					List<UserInfo> userList=new ArrayList<UserInfo>();
					for(Map<String, Object> obj:list){
						String jsonStr=new Gson().toJson(obj);
						UserInfo userInfo = new Gson().fromJson(jsonStr, UserInfo.class);
						userList.add(userInfo);
					}
					result.success=true;
					result.data=userList;
				}
				if(callback!=null)callback.onResult(result);
				
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/**
	 * 如果已经有10个人的passLevel大于当前用户passLevel，表示当前用户就是（或即将是）第11位。
	 * @param callback
	 */
	public static void getUserRankPosition(final int passLevel, final int score, final AdCallback callback){
		// Both conditions must hold, so only users at or above this passLevel and also at or above
		// this score are counted. For example, passLevel 12 and score 3400 counts a user at
		// 12/3400 or 15/5000, but not one at 15/2000.
		String where="{\"$and\": [ {\"passLevel\":{\"$gte\":"+passLevel+"}},  {\"score\":{\"$gte\":"+score+"} }] }";
		// The query asks for the count only: limit=0 returns no rows, and count=1 adds a "count"
		// field to the response.
		String url=LorroLix.entityHelper.getUrl("URL_USER")+"?where="+URLEncoder.encode(where)+"&limit=0&count=1";
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		httpRequest.setUrl(url);
		
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String responseString = httpResponse.getResultAsString();
				Map<String, Object> json=new Gson().fromJson(responseString, Map.class);
				if(json==null){
					result.success=false;
					result.errorMessage="count is null";
				}
				else{
					// Gson reads every JSON number in an untyped Map as a Double, so the count
					// arrives as, say, 11.0 and is cut to the Integer 11 before it is handed to
					// the callback.
					Double count=(Double)json.get("count");
					result.success=true;
					Integer xx=count.intValue();
					result.data=xx;
				}
				if(callback!=null)callback.onResult(result);
				
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/****************************************关卡级别数据********************************************************/
	public static void saveLevelData(LevelRecord levelData, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "saveLevelData() - levelData="+levelData);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(LorroLix.entityHelper.getUrl("URL_LEVEL_DATA"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		String json = new Gson().toJson(levelData);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String levelDataStr = httpResponse.getResultAsString();
				// The server reply is parsed as a LevelRecord and passed to the callback as
				// result.data.
				LevelRecord bmobs = new Gson().fromJson(levelDataStr, LevelRecord.class);
				result.success=true;
				result.data=bmobs;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/**
	 * Sends a partial update of an existing level record, identified by its objectId.
	 */
	public static void updateLevelData(LevelRecord levelData, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "updateLevelData() - levelData="+levelData);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.PUT);//upate操作，是HTTP的"PUT"请求；
		String url=LorroLix.entityHelper.getUrl("URL_LEVEL_DATA")+"/"+levelData.getObjectId();
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		Map<String, Object> toUpdate = new HashMap<String, Object>();
		// Only non-null fields are sent, as in updateUserInfo, so null fields keep their stored
		// values.
		if(levelData.getLevel()!=null)toUpdate.put("level", levelData.getLevel());
		if(levelData.getScore()!=null)toUpdate.put("score", levelData.getScore());
		if(levelData.getStarNum()!=null)toUpdate.put("starNum", levelData.getStarNum());
		
		String updateUserStr = new Gson().toJson(toUpdate);
		httpRequest.setContent(updateUserStr);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String successStr = httpResponse.getResultAsString();
				result.success=true;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/**
	 * Level records of one level, highest score first.
	 * @param level the level
	 * @param top maximum number of records
	 */
	public static void getLevelDataTopRank(int level,int top, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "getLevelDataTopRank() - level="+level+",top="+top);
		Map<String, Object> where=new HashMap<String, Object>();
		where.put("level", level);
		String whereJson=new Gson().toJson(where);
		// This returns the highest score first. At most `top` records come back.
		String url=LorroLix.entityHelper.getUrl("URL_LEVEL_DATA")+"?where="+URLEncoder.encode(whereJson)+"&order="+URLEncoder.encode("-score")+"&limit="+top;
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String responseString = httpResponse.getResultAsString();
				Map<String, Object> json=new Gson().fromJson(responseString, Map.class);
				if(json==null){
					result.success=false;
					result.errorMessage="userList is null";
				}
				else{
					List<Map<String, Object>> list=(List<Map<String, Object>>)json.get("results");
					List<LevelRecord> userList=new ArrayList<LevelRecord>();
					for(Map<String, Object> obj:list){
						String jsonStr=new Gson().toJson(obj);
						LevelRecord levelData = new Gson().fromJson(jsonStr, LevelRecord.class);
						userList.add(levelData);
					}
					result.success=true;
					result.data=userList;
				}
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/**
	 * All level records of a user ordered by level, at most 250.
	 * @param userId the user
	 */
	public static void getUserAllLevelData(String userId, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "getUserAllLevelData() - userId="+userId);
		Map<String, Object> where=new HashMap<String, Object>();
		where.put("userId", userId);
		String whereJson=new Gson().toJson(where);
		// Records come back in ascending level order. At most 250 are returned, so any further
		// records are not included.
		String url=LorroLix.entityHelper.getUrl("URL_LEVEL_DATA")+"?where="+URLEncoder.encode(whereJson)+"&order=level&limit=250";
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String responseString = httpResponse.getResultAsString();
				Map<String, Object> json=new Gson().fromJson(responseString, Map.class);
				if(json==null){
					result.success=false;
					result.errorMessage="userList is null";
				}
				else{
					List<Map<String, Object>> list=(List<Map<String, Object>>)json.get("results");
					List<LevelRecord> userList=new ArrayList<LevelRecord>();
					for(Map<String, Object> obj:list){
						String jsonStr=new Gson().toJson(obj);
						LevelRecord levelData = new Gson().fromJson(jsonStr, LevelRecord.class);
						userList.add(levelData);
					}
					result.success=true;
					result.data=userList;
				}
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	
	/****************************************批量操作********************************************************/
	/**
	 * 批量保存关卡数据。
	 * @param levelDatas
	 * @param callback
	 */
	public static void batchSaveLevelDatas(List<LevelRecord> levelDatas, final AdCallback callback){
		// levelDatas must not be null, because its size is logged before any request is built.
		Gdx.app.log(Constants.TAG, "batchSaveLevelDatas() - levelDatas.size="+levelDatas.size());
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);//批量操作，是HTTP的"POST"请求
		httpRequest.setUrl(LorroLix.entityHelper.getUrl("URL_BATCH"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		// The whole list goes in one request to the batch endpoint instead of one request per
		// record.
		BatchReq batchReqObject = parseToBatchReqObject(levelDatas);
		Gdx.app.log(Constants.TAG, "batchSaveLevelDatas() - batchReqObject="+batchReqObject);
		String json = new Gson().toJson(batchReqObject);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String responseString = httpResponse.getResultAsString();
				result.success=true;
				// The raw batch response text is passed on unparsed. Results for individual
				// entries have to be read from this string.
				result.data=responseString;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/**
	 * 将云服务对象封装到批量请求对象
	 * 
	 * @param levelDatas
	 * @return
	 */
	private static BatchReq parseToBatchReqObject(List<LevelRecord> levelDatas){
		BatchReq req = new BatchReq();
		List<SingleReq> list = new ArrayList<SingleReq>();
		for(LevelRecord levelData:levelDatas){
			SingleReq request = new SingleReq();
			request.setBody(levelData);
			request.setMethod("POST");
			// Each record becomes its own POST entry in the batch. An empty list produces a batch
			// with no requests.
			request.setPath("/1/classes/LevelData");
			list.add(request);
		}
		req.setRequests(list);
		return req;
	}
	
	public static void saveLevelDatasAndUpdateUserInfo(List<LevelRecord> levelDatas, UserInfo user, final AdCallback callback){
		// levelDatas and user must not be null, because both are used in the log line and in the
		// batch.
		Gdx.app.log(Constants.TAG, "saveLevelDatasAndUpdateUserInfo() - levelDatas.size="+levelDatas.size()+",user="+user);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);//批量操作，是HTTP的"POST"请求
		httpRequest.setUrl(LorroLix.entityHelper.getUrl("URL_BATCH"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		// The level inserts and the user update are sent together in a single batch request.
		BatchReq batchReqObject = parseToInsertAndUpdateBatchReqObject(levelDatas, user);
		Gdx.app.log(Constants.TAG, "saveLevelDatasAndUpdateUserInfo() - batchReqObject="+batchReqObject);
		String json = new Gson().toJson(batchReqObject);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String responseString = httpResponse.getResultAsString();
				result.success=true;
				result.data=responseString;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/**
	 * 将云服务对象封装到批量请求对象
	 * 
	 * @param levelDatas
	 * @param user
	 * @return
	 */
	private static BatchReq parseToInsertAndUpdateBatchReqObject(List<LevelRecord> levelDatas, UserInfo user){
		BatchReq req = new BatchReq();
		List<SingleReq> list = new ArrayList<SingleReq>();
		
		for(LevelRecord levelData:levelDatas){
			SingleReq request = new SingleReq();
			request.setBody(levelData);
			request.setMethod("POST");
			request.setPath("/1/classes/LevelData");
			list.add(request);
		}
		// The user update is appended after all the level inserts, so it is always the last entry
		// in the batch.
		SingleReq request = new SingleReq();
		Map<String, Object> toUpdate = new HashMap<String, Object>();
		// Only score and passLevel are sent for the user here. Any other user field changes must
		// go through updateUserInfo.
		if(user.getScore()!=null)toUpdate.put("score", user.getScore());
		if(user.getPassLevel()!=null)toUpdate.put("passLevel", user.getPassLevel());
		
		request.setBody(toUpdate);
		request.setMethod("PUT");
		// The class paths in batch entries are written out in full here. They do not come from
		// entityHelper, unlike the single-record URLs.
		request.setPath("/1/classes/SocializeUser/"+user.getObjectId());
		list.add(request);
		
		req.setRequests(list);
		return req;
	}
	
	/**
	 * Updates one level record and the user's score and passLevel in one batch request.
	 * @param levelData
	 * @param user
	 * @param callback
	 */
	public static void updateLevelDatasAndUpdateUserInfo(LevelRecord levelData, UserInfo user, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "updateLevelDatasAndUpdateUserInfo() - levelData="+levelData+",user="+user);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);//批量操作，是HTTP的"POST"请求
		httpRequest.setUrl(LorroLix.entityHelper.getUrl("URL_BATCH"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		// The level update and the user update are sent together in one batch request.
		BatchReq batchReqObject = parseToUpdateAndUpdateBatchReqObject(levelData, user);
		Gdx.app.log(Constants.TAG, "updateLevelDatasAndUpdateUserInfo() - batchReqObject="+batchReqObject);
		String json = new Gson().toJson(batchReqObject);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String responseString = httpResponse.getResultAsString();
				result.success=true;
				// The raw batch response is returned as is, so results for each entry are not
				// checked here.
				result.data=responseString;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	private static BatchReq parseToUpdateAndUpdateBatchReqObject(LevelRecord levelData, UserInfo user){
		BatchReq req = new BatchReq();
		List<SingleReq> list = new ArrayList<SingleReq>();
		
		// The level record update goes first and the user update second. Each entry sends only the
		// fields that are not null.
		SingleReq request = new SingleReq();
		Map<String, Object> toUpdate = new HashMap<String, Object>();
		if(levelData.getLevel()!=null)toUpdate.put("level", levelData.getLevel());
		if(levelData.getScore()!=null)toUpdate.put("score", levelData.getScore());
		if(levelData.getStarNum()!=null)toUpdate.put("starNum", levelData.getStarNum());
		request.setBody(toUpdate);
		request.setMethod("PUT");
		// The level record must already have an objectId, because the PUT path ends with that id.
		request.setPath("/1/classes/LevelData/"+levelData.getObjectId());
		list.add(request);
		
		request = new SingleReq();
		toUpdate = new HashMap<String, Object>();
		if(user.getScore()!=null)toUpdate.put("score", user.getScore());
		if(user.getPassLevel()!=null)toUpdate.put("passLevel", user.getPassLevel());
		
		request.setBody(toUpdate);
		request.setMethod("PUT");
		request.setPath("/1/classes/SocializeUser/"+user.getObjectId());
		list.add(request);
		req.setRequests(list);
		return req;
	}
	
	/*************************************聊天***********************************/
	
	public static void saveChatMessage(ChatMessage message, final AdCallback callback){
		// The whole ChatMessage is serialized as the body of a new record.
		Gdx.app.log(Constants.TAG, "saveChatMessage() - levelData="+message);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(LorroLix.entityHelper.getUrl("URL_CHAT_MESSAGE"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setContent(new Gson().toJson(message));
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				// The reply is not parsed. The callback only learns whether the save succeeded.
				String saveSuccess = httpResponse.getResultAsString();
				result.success=true;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	public static void getAllUnreadMessages(String userId, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "getAllUnreadMessages() - userId="+userId);
		Map<String, Object> where=new HashMap<String, Object>();
		where.put("receiver", userId);
		where.put("state", 0);
		String whereJson=new Gson().toJson(where);
		// This returns the oldest unread messages first, at most 100 per call.
		String url=LorroLix.entityHelper.getUrl("URL_CHAT_MESSAGE")+"?where="+URLEncoder.encode(whereJson)+"&order=createdAt&limit=100";
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String responseString = httpResponse.getResultAsString();
				
				Map<String, Object> json=new Gson().fromJson(responseString, Map.class);
				if(json==null){
					result.success=false;
					result.errorMessage="list is null";
				}
				else{
					// Each generic map is converted to a ChatMessage by writing it to JSON and
					// reading it back.
					List<Map<String, Object>> list=(List<Map<String, Object>>)json.get("results");
					List<ChatMessage> messageList=new ArrayList<ChatMessage>();
					for(Map<String, Object> obj:list){
						String jsonStr=new Gson().toJson(obj);
						ChatMessage chatMessage = new Gson().fromJson(jsonStr, ChatMessage.class);
						messageList.add(chatMessage);
					}
					result.success=true;
					result.data=messageList;
				}
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/**
	 * Marks a single message as read by its objectId.
	 */
	public static void markMessageReaded(String messageObjectId, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "markMessageReaded() - messageObjectId="+messageObjectId);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.PUT);//upate操作，是HTTP的"PUT"请求
		httpRequest.setUrl(LorroLix.entityHelper.getUrl("URL_CHAT_MESSAGE")+"/"+messageObjectId);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		Map<String, Object> values = new HashMap<String, Object>();
		// Only the state field changes. Setting it to 1 takes the message out of the state 0
		// queries used for unread messages.
		values.put("state", 1);
		String json = new Gson().toJson(values);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String responseString = httpResponse.getResultAsString();
				result.success=true;
				result.data=responseString;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	public static void getLatelyUnreadMessages(String senderUserId,String receiverUserId, final AdCallback callback){
		// All three conditions must match: messages from this sender to this receiver that are
		// still unread.
		Map<String, Object> where=new HashMap<String, Object>();
		where.put("sender", senderUserId);
		where.put("receiver", receiverUserId);
		where.put("state", 0);
		String whereJson=new Gson().toJson(where);
		// This returns the oldest matches first, at most 100.
		String url=LorroLix.entityHelper.getUrl("URL_CHAT_MESSAGE")+"?where="+URLEncoder.encode(whereJson)+"&order=createdAt&limit=100";
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String responseString = httpResponse.getResultAsString();
				
				Map<String, Object> json=new Gson().fromJson(responseString, Map.class);
				if(json==null){
					result.success=false;
					result.errorMessage="list is null";
				}
				else{
					List<Map<String, Object>> list=(List<Map<String, Object>>)json.get("results");
					List<ChatMessage> messageList=new ArrayList<ChatMessage>();
					for(Map<String, Object> obj:list){
						String jsonStr=new Gson().toJson(obj);
						ChatMessage chatMessage = new Gson().fromJson(jsonStr, ChatMessage.class);
						messageList.add(chatMessage);
					}
					result.success=true;
					result.data=messageList;
				}
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/**
	 * Loads the conversation between two users, messages in both directions.
	 */
	public static void getLatelyMessages(String senderUserId, String receiverUserId, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "getLatelyMessages() - userId="+senderUserId);
		// user ids are written as escaped JSON string literals
		String sender=new Gson().toJson(senderUserId);
		String receiver=new Gson().toJson(receiverUserId);
		// The $or matches messages in either direction between the two users, so one query returns
		// both sides of the conversation, oldest first.
		String whereJson="{\"$or\":[{\"sender\":"+sender+",\"receiver\":"+receiver
				+"}, {\"receiver\":"+sender+",\"sender\":"+receiver+"}]}";
		String url=LorroLix.entityHelper.getUrl("URL_CHAT_MESSAGE")+"?where="+URLEncoder.encode(whereJson)+"&order=createdAt&limit=100";
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String responseString = httpResponse.getResultAsString();
				
				Map<String, Object> json=new Gson().fromJson(responseString, Map.class);
				if(json==null){
					result.success=false;
					result.errorMessage="list is null";
				}
				else{
					// The results are converted in the order the server returned them, so
					// createdAt order is preserved.
					List<Map<String, Object>> list=(List<Map<String, Object>>)json.get("results");
					List<ChatMessage> messageList=new ArrayList<ChatMessage>();
					for(Map<String, Object> obj:list){
						String jsonStr=new Gson().toJson(obj);
						ChatMessage chatMessage = new Gson().fromJson(jsonStr, ChatMessage.class);
						messageList.add(chatMessage);
					}
					result.success=true;
					result.data=messageList;
				}
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/****************************************广告********************************************************/
	public static void saveAdGame(AdGame bean, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "saveAdGame() - bean="+bean);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(LorroLix.entityHelper.getUrl("URL_AD_GAME"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		// The bean is sent whole, and any null fields are left out of Gson's output.
		String json = new Gson().toJson(bean);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String successStr = httpResponse.getResultAsString();
				result.success=true;
				// The raw response text of the create call is returned as result.data.
				result.data=successStr;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/****************************************推荐游戏********************************************************/
	public static void saveRecommendGame(RecommendGame bean, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "saveRecommendGame() - bean="+bean);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(LorroLix.entityHelper.getUrl("URL_RECOMMEND_GAME"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		// The bean is serialized whole into a new record.
		String json = new Gson().toJson(bean);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String successStr = httpResponse.getResultAsString();
				result.success=true;
				result.data=successStr;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
	
	/****************************************在线配置********************************************************/
	public static void saveOnlineConig(OnlineConfig bean, final AdCallback callback){
		Gdx.app.log(Constants.TAG, "saveOnlineConig() - bean="+bean);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(LorroLix.entityHelper.getUrl("URL_ONLINE_CONFIG"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.entityHelper.getAppId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.entityHelper.getApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.maxRetryCount);
		// The bean is posted as a new record. Nothing here updates an existing configuration.
		String json = new Gson().toJson(bean);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.errorMessage="error";
		LorroLix.network.sendHttpRequest(httpRequest, new HttpResponseListener(){
			@Override
			public void handleHttpResponse(HttpResponse httpResponse){
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode!=HttpStatus.SC_OK){
					result.success=false;
					result.errorMessage="request failed due to status code: "+statusCode;
					if(callback!=null)callback.onResult(result);
					return;
				}
				String successStr = httpResponse.getResultAsString();
				result.success=true;
				// The raw response text is returned as result.data for the caller to parse.
				result.data=successStr;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void failed(Throwable t){
				Gdx.app.error(Constants.TAG, "", t);
				result.success=false;
				result.errorMessage="failed:";
				result.throwable=t;
				if(callback!=null)callback.onResult(result);
			}

			@Override
			public void cancelled(){
				result.success=false;
				result.errorMessage="error";
				if(callback!=null)callback.onResult(result);
			}
		});
	}
}
