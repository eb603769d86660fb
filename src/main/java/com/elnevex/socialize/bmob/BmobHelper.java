/*
 * Wraps calls to the Bmob REST API for game users, per-level records, chat messages, and a few
 * catalogue records such as ad games, recommended games and online config. Each public method
 * builds one libGDX HttpRequest from an endpoint in bmobParams, the application id and REST key
 * headers, and the configured timeout. It adds either a Gson JSON body or a URL-encoded where,
 * order and limit query, then passes the request to the network object with a listener for that
 * operation. The listener gets a result object preset to failure plus the caller's AdCallback, and
 * no method returns anything, so every outcome reaches the caller through that callback. The batch
 * methods build BatchReq objects of SingleReq entries with private builders and post them to one
 * batch URL, so level record writes and the user's score and passLevel change go out in a single
 * request. The class has no fields, so calls share no state.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.AdGame;
import com.lorrolix.common.entity.OnlineConfig;
import com.lorrolix.common.entity.RecommendGame;
import com.google.gson.Gson;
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
 * Every method is static and independent of the others, so they can be called in any order; the
 * only link between them is that the same stored objectIds are used both to read and to update
 * records.
 */
public class BmobHelper{
	/****************************************用户********************************************************/
	public static void register(UserInfo user, final AdCallback callback){
		// The log tag is fully qualified because the imported GameConfig, used here for the
		// timeout, is a different class with the same simple name.
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "register() - user="+user);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		// The endpoint comes from bmobParams rather than a literal, and the application id and
		// REST key headers that follow go on every request in this class.
		httpRequest.setUrl(LorroLix.bmobParams.getParam("URL_USER"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		// Content-Type is set only on requests that send a JSON body; the GET queries below leave
		// it out.
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		// Gson skips null fields by default, so a user with unset properties posts only the ones
		// that hold values.
		String userJson = new Gson().toJson(user);
		httpRequest.setContent(userJson);
		// The result starts out as a failure with message "error" and is handed, with the
		// callback, to the listener that receives the response; every method below ends with this
		// same pattern.
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new RegisterListener(result, callback));
	}
	
	public static void updateUserInfo(UserInfo user, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "updateUserInfo() - user="+user);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.PUT);//upate操作，是HTTP的"PUT"请求；
		// The record is addressed by appending its objectId to the user URL, so user must already
		// carry that id; string concatenation would turn a null id into the text null.
		String url=LorroLix.bmobParams.getParam("URL_USER")+"/"+user.getObjectId();
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		// Only non-null properties enter the map, so a caller can change just score and passLevel
		// by leaving every other field null; with nothing set, the body sent is {}.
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
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new UpdateUserInfoListener(result, callback));
	}
	
	public static void getBmobUserByChannalUserId(String channalUserId, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "getBmobUserByChannalUserId() - channalUserId="+channalUserId);
		Map<String, Object> where=new HashMap<String, Object>();
		where.put("channalUserId", channalUserId);
		String whereJson=new Gson().toJson(where);
		// The where filter is JSON that is URL-encoded into the query string; for channalUserId
		// abc it becomes where=%7B%22channalUserId%22%3A%22abc%22%7D, and the result may hold no
		// rows.
		String url=LorroLix.bmobParams.getParam("URL_USER")+"?where="+URLEncoder.encode(whereJson);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new GetBmobUserByChannalUserIdListener(result, callback));
	}
	
	public static void getBmobUser(String userId, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "getBmobUser() - objectId="+userId);
		// Reads one user by the objectId appended to the path, with no where clause, unlike the
		// channalUserId query above.
		String url=LorroLix.bmobParams.getParam("URL_USER")+"/"+userId;
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new GetBmobUserListener(result, callback));
	}
	
	/**
	 * Users ordered by passLevel, then score, both descending.
	 * @param page 1 based
	 * @param pageSize users per page
	 */
	public static void getUserTopRank(int page, int pageSize, final AdCallback callback){
		// skip turns the 1-based page into an offset: page 3 with pageSize 20 gives
		// limit=20&skip=40, the users ranked 41 to 60, while page 1 skips nothing. The minus signs
		// make both keys descending, so users tied on passLevel are ordered by higher score, and
		// the comma is encoded as %2C.
		String url=LorroLix.bmobParams.getParam("URL_USER")+"?order="+URLEncoder.encode("-passLevel,-score")+"&limit="+pageSize+"&skip="+((page-1)*pageSize);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		httpRequest.setUrl(url);
		
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new GetUserTopRankListener(result, callback));
	}
	
	/**
	 * 如果已经有10个人的passLevel大于当前用户passLevel，表示当前用户就是（或即将是）第11位。
	 * @param callback
	 */
	public static void getUserRankPosition(final int passLevel, final int score, final AdCallback callback){
		// Counts the users ranked at or above this one in the leaderboard order (-passLevel,-score):
		// a higher passLevel, or the same passLevel and at least this score. For example, passLevel
		// 12 and score 3400 counts users at 12/3400, 15/5000 and 15/2000, but not one at 12/3000.
		String where="{\"$or\": [ {\"passLevel\":{\"$gte\":"+(passLevel+1)+"}},  {\"passLevel\":"+passLevel+",\"score\":{\"$gte\":"+score+"} }] }";
		// limit=0 together with count=1 asks the server for the number of matches without
		// returning any rows, so the response carries only the count.
		String url=LorroLix.bmobParams.getParam("URL_USER")+"?where="+URLEncoder.encode(where)+"&limit=0&count=1";
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		httpRequest.setUrl(url);
		
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new GetUserRankPositionListener(passLevel, score, result, callback));
	}
	
	/****************************************关卡级别数据********************************************************/
	public static void saveLevelData(LevelRecord levelData, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "saveLevelData() - levelData="+levelData);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(LorroLix.bmobParams.getParam("URL_LEVEL_DATA"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		// Creates a new level record by posting the whole LevelRecord as serialized by Gson, so
		// its null fields are left out of the body.
		String json = new Gson().toJson(levelData);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new SaveLevelDataListener(result, callback));
	}
	
	public static void updateLevelData(LevelRecord levelData, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "updateLevelData() - levelData="+levelData);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.PUT);//upate操作，是HTTP的"PUT"请求；
		// As in updateUserInfo, the record is addressed by the objectId it must already hold, and
		// only non-null level, score and starNum are sent; other LevelRecord properties are never
		// part of this update.
		String url=LorroLix.bmobParams.getParam("URL_LEVEL_DATA")+"/"+levelData.getObjectId();
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		Map<String, Object> toUpdate = new HashMap<String, Object>();
		if(levelData.getLevel()!=null)toUpdate.put("level", levelData.getLevel());
		if(levelData.getScore()!=null)toUpdate.put("score", levelData.getScore());
		if(levelData.getStarNum()!=null)toUpdate.put("starNum", levelData.getStarNum());
		
		String updateLevelStr = new Gson().toJson(toUpdate);
		httpRequest.setContent(updateLevelStr);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new UpdateLevelDataListener(result, callback));
	}
	
	/**
	 * Level records of one level, highest score first.
	 * @param level the level
	 * @param top maximum number of records
	 */
	public static void getLevelDataTopRank(int level,int top, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "getLevelDataTopRank() - level="+level+",top="+top);
		Map<String, Object> where=new HashMap<String, Object>();
		where.put("level", level);
		String whereJson=new Gson().toJson(where);
		// Filters on one level, sorts by score descending and keeps the first top rows. For level
		// 7 and top 10, the query asks for the ten highest level-7 scores; no skip is sent, so it
		// always reads from the top.
		String url=LorroLix.bmobParams.getParam("URL_LEVEL_DATA")+"?where="+URLEncoder.encode(whereJson)+"&order="+URLEncoder.encode("-score")+"&limit="+top;
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new GetLevelDataTopRankListener(result, callback));
	}
	
	/**
	 * All level records of a user ordered by level, at most 250.
	 * @param userId the user
	 */
	public static void getUserAllLevelData(String userId, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "getUserAllLevelData() - userId="+userId);
		Map<String, Object> where=new HashMap<String, Object>();
		where.put("userId", userId);
		String whereJson=new Gson().toJson(where);
		// Sorts by level ascending with a fixed limit of 250, so a user with more records gets
		// back only the 250 lowest levels.
		String url=LorroLix.bmobParams.getParam("URL_LEVEL_DATA")+"?where="+URLEncoder.encode(whereJson)+"&order=level&limit=250";
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new GetUserAllLevelDataListener(result, callback));
	}
	
	
	/****************************************批量操作********************************************************/
	/**
	 * 批量保存关卡数据。
	 * @param levelDatas
	 * @param callback
	 */
	public static void batchSaveLevelDatas(List<LevelRecord> levelDatas, final AdCallback callback){
		// levelDatas must not be null, because its size is read for this log line before anything
		// else happens.
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "batchSaveLevelDatas() - levelDatas.size="+levelDatas.size());
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);//批量操作，是HTTP的"POST"请求
		httpRequest.setUrl(LorroLix.bmobParams.getParam("URL_BATCH"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		// The list becomes one batch body with a POST entry per record, so all records are created
		// in a single request to the batch URL.
		BatchReq batchReqObject = parseToBatchReqObject(levelDatas);
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "batchSaveLevelDatas() - batchReqObject="+batchReqObject);
		String json = new Gson().toJson(batchReqObject);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new BatchSaveLevelDatasListener(result, callback));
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
		// Entries keep the list order, and each carries the record as its body and a literal class
		// path; an empty list yields a batch with no entries.
		for(LevelRecord levelData:levelDatas){
			SingleReq request = new SingleReq();
			request.setBody(levelData);
			request.setMethod("POST");
			request.setPath("/1/classes/LevelData");
			list.add(request);
		}
		req.setRequests(list);
		return req;
	}
	
	public static void saveLevelDatasAndUpdateUserInfo(List<LevelRecord> levelDatas, UserInfo user, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "saveLevelDatasAndUpdateUserInfo() - levelDatas.size="+levelDatas.size()+",user="+user);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);//批量操作，是HTTP的"POST"请求
		httpRequest.setUrl(LorroLix.bmobParams.getParam("URL_BATCH"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		// The body mixes inserts for the level records with one update of the user, so new records
		// and the user's totals are sent in one request.
		BatchReq batchReqObject = parseToInsertAndUpdateBatchReqObject(levelDatas, user);
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "saveLevelDatasAndUpdateUserInfo() - batchReqObject="+batchReqObject);
		String json = new Gson().toJson(batchReqObject);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new SaveLevelDatasAndUpdateUserInfoListener(result, callback));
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
		// The user entry is added after all level inserts, so it is always the last element of the
		// batch. It writes only score and passLevel and leaves the other user fields out even when
		// they are set; user must carry its objectId, which goes into the path.
		SingleReq request = new SingleReq();
		Map<String, Object> toUpdate = new HashMap<String, Object>();
		if(user.getScore()!=null)toUpdate.put("score", user.getScore());
		if(user.getPassLevel()!=null)toUpdate.put("passLevel", user.getPassLevel());
		
		request.setBody(toUpdate);
		request.setMethod("PUT");
		// The class paths in batch entries are written out in full here. They do not come from
		// bmobParams, unlike the single-record URLs.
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
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "updateLevelDatasAndUpdateUserInfo() - levelData="+levelData+",user="+user);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);//批量操作，是HTTP的"POST"请求
		httpRequest.setUrl(LorroLix.bmobParams.getParam("URL_BATCH"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		// Builds a two-entry batch with the level record update first and the user update second.
		BatchReq batchReqObject = parseToUpdateAndUpdateBatchReqObject(levelData, user);
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "updateLevelDatasAndUpdateUserInfo() - batchReqObject="+batchReqObject);
		String json = new Gson().toJson(batchReqObject);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new UpdateLevelDatasAndUpdateUserInfoListener(result, callback));
	}
	
	private static BatchReq parseToUpdateAndUpdateBatchReqObject(LevelRecord levelData, UserInfo user){
		BatchReq req = new BatchReq();
		List<SingleReq> list = new ArrayList<SingleReq>();
		
		// As in updateLevelData, only non-null level, score and starNum are written, addressed by
		// the record's objectId, which must be set.
		SingleReq request = new SingleReq();
		Map<String, Object> toUpdate = new HashMap<String, Object>();
		if(levelData.getLevel()!=null)toUpdate.put("level", levelData.getLevel());
		if(levelData.getScore()!=null)toUpdate.put("score", levelData.getScore());
		if(levelData.getStarNum()!=null)toUpdate.put("starNum", levelData.getStarNum());
		request.setBody(toUpdate);
		request.setMethod("PUT");
		request.setPath("/1/classes/LevelData/"+levelData.getObjectId());
		list.add(request);
		
		// A fresh SingleReq and map are needed here: the first ones are already in the list, so
		// filling them again would overwrite the level entry instead of adding a user entry.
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
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "saveChatMessage() - levelData="+message);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(LorroLix.bmobParams.getParam("URL_CHAT_MESSAGE"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		// The message is posted whole through Gson, so null properties are omitted and the server
		// creates a new chat record.
		httpRequest.setContent(new Gson().toJson(message));
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new SaveChatMessageListener(result, callback));
	}
	
	public static void getAllUnreadMessages(String userId, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "getAllUnreadMessages() - userId="+userId);
		Map<String, Object> where=new HashMap<String, Object>();
		where.put("receiver", userId);
		where.put("state", 0);
		String whereJson=new Gson().toJson(where);
		// Selects messages addressed to userId whose state is 0, oldest first by createdAt and at
		// most 100; markMessageReaded writes state 1, which takes a message out of this query.
		String url=LorroLix.bmobParams.getParam("URL_CHAT_MESSAGE")+"?where="+URLEncoder.encode(whereJson)+"&order=createdAt&limit=100";
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new GetAllUnreadMessagesListener(result, callback));
	}
	
	public static void markMessageReaded(String messageObjectId, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "markMessageReaded() - messageObjectId="+messageObjectId);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.PUT);//upate操作，是HTTP的"PUT"请求
		httpRequest.setUrl(LorroLix.bmobParams.getParam("URL_CHAT_MESSAGE")+"/"+messageObjectId);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		Map<String, Object> values = new HashMap<String, Object>();
		// Only the state column is written, and the message is addressed by its objectId on the
		// chat message URL.
		values.put("state", 1);
		String json = new Gson().toJson(values);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new MarkMessageReadedListener(result, callback));
	}
	
	public static void getLatelyUnreadMessages(String senderUserId,String receiverUserId, final AdCallback callback){
		Map<String, Object> where=new HashMap<String, Object>();
		where.put("sender", senderUserId);
		where.put("receiver", receiverUserId);
		where.put("state", 0);
		String whereJson=new Gson().toJson(where);
		// Returns unread messages in one direction only, from senderUserId to receiverUserId,
		// oldest first and at most 100; unlike getLatelyMessages, replies going the other way are
		// not included.
		String url=LorroLix.bmobParams.getParam("URL_CHAT_MESSAGE")+"?where="+URLEncoder.encode(whereJson)+"&order=createdAt&limit=100";
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new GetLatelyUnreadMessagesListener(result, callback));
	}
	
	public static void getLatelyMessages(String senderUserId, String receiverUserId, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "getLatelyMessages() - userId="+senderUserId);
		// user ids are written as escaped JSON string literals
		String sender=new Gson().toJson(senderUserId);
		String receiver=new Gson().toJson(receiverUserId);
		// The $or matches both directions of the conversation: for users A and B it returns
		// messages from A to B and from B to A together. The ids were already quoted by Gson, so
		// they are inserted without extra quotes, and a null id becomes the JSON literal null.
		String whereJson="{\"$or\":[{\"sender\":"+sender+",\"receiver\":"+receiver
				+"}, {\"receiver\":"+sender+",\"sender\":"+receiver+"}]}";
		// Sorted by createdAt ascending with limit 100, so only the first hundred messages of the
		// pair come back, oldest first, whatever their state.
		String url=LorroLix.bmobParams.getParam("URL_CHAT_MESSAGE")+"?where="+URLEncoder.encode(whereJson)+"&order=createdAt&limit=100";
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);//查询操作，是HTTP的"GET"请求；
		httpRequest.setUrl(url);
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new GetLatelyMessagesListener(result, callback));
	}
	
	/****************************************广告********************************************************/
	public static void saveAdGame(AdGame bean, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "saveAdGame() - bean="+bean);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(LorroLix.bmobParams.getParam("URL_AD_GAME"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		// Saves a new AdGame record by posting the whole bean; like every save method here, it
		// sends no objectId and addresses the class URL rather than a record.
		String json = new Gson().toJson(bean);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new SaveAdGameListener(result, callback));
	}
	
	/****************************************推荐游戏********************************************************/
	public static void saveRecommendGame(RecommendGame bean, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "saveRecommendGame() - bean="+bean);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(LorroLix.bmobParams.getParam("URL_RECOMMEND_GAME"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		// Posts the RecommendGame bean as a new record; fields left null are not sent because Gson
		// skips them.
		String json = new Gson().toJson(bean);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new SaveRecommendGameListener(result, callback));
	}
	
	/****************************************在线配置********************************************************/
	public static void saveOnlineConfig(OnlineConfig bean, final AdCallback callback){
		Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "saveOnlineConig() - bean="+bean);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(LorroLix.bmobParams.getParam("URL_ONLINE_CONFIG"));
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setHeader("Content-Type", "application/json");
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		// Posts the OnlineConfig bean as a new record on the online config URL, with the same
		// headers, timeout and failure-preset result as the other save methods.
		String json = new Gson().toJson(bean);
		httpRequest.setContent(json);
		final AdResult result = new AdResult();
		result.success=false;
		result.message="error";
		LorroLix.network.sendHttpRequest(httpRequest, new SaveOnlineConfigListener(result, callback));
	}
}
