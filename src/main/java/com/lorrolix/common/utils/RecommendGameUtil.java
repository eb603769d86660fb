/*
 * Keeps recommended games in a Preferences store named "recommend_game": one pipe-separated entry
 * per objectId and a LAST_TIME timestamp. getRandomRecommendGame picks at random among saved games
 * whose package is not installed. If there are none, or the last save is older than
 * GameConfig.sessionTimeoutMillis, it also starts an asynchronous HTTP query. A successful
 * response replaces the whole store through saveToLocal and starts loading the icons and images.
 * The pick comes from the store as it stood before the query, so new data shows only on later
 * calls.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.RecommendGame;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏推荐的工具类，需要做的事情有：
 * 根据配置的时间从服务器拉取游戏推荐数据，并缓存到本地
 * 凡是要更新本地Preferences中的推荐游戏，都要调用ImageLoader.loadImage方法去刷新图片 
 */
public class RecommendGameUtil{
	
	/**
	 * Public and static, so it can be read from anywhere; it stays null until getInstance first
	 * runs.
	 */
	public static RecommendGameUtil instance;
	
	private static final String RECOMMEND_GAME_PREFERENCE_NAME = "recommend_game";
	
	private static final String KEY_LAST_TIME = "LAST_TIME";
	
	private RecommendGameUtil() {
		
	}
	
	private static RecommendGameUtil getInstance(){
		if(instance == null){
			instance = new RecommendGameUtil();
		}
		return instance;
	}
	
	/**
	 *  获取本地推荐游戏
	 */
	private List<RecommendGame> getLocalRecommendGames(){
		List<RecommendGame> list = new ArrayList<RecommendGame>();
		Preferences rgPerferences = Gdx.app.getPreferences(RECOMMEND_GAME_PREFERENCE_NAME);
		Map<String, ?> map = rgPerferences.get();
		if(map!=null && map.size()> 0){
			for(String key : map.keySet()){
				// The timestamp shares the store with the game entries and must be skipped.
				if(KEY_LAST_TIME.equalsIgnoreCase(key))continue;
				String value = map.get(key).toString();
				// An empty stored value gives null here, and the next line then throws; the catch
				// in innerGetRandomRecommendGame logs it and returns null.
				RecommendGame rGame = this.parseToBean(value);
				boolean notDownload = true;
				// Installed games are filtered here when reading and again in saveToLocal when
				// writing.
				if(LorroLix.deviceChecker!= null && LorroLix.deviceChecker.isAppInstalled(rGame.getPackageName())){
					notDownload = false;
					Gdx.app.log("gamekit-common","getLocalRecommendGames() － has install,package="+rGame.getPackageName());
				}
				if(notDownload)
					list.add(rGame);
				
			}
		}
		return list;
	}
	
	public static RecommendGame getRandomRecommendGame(){
		return getInstance().innerGetRandomRecommendGame();
	}
	
	/**
	 * 获取推荐的游戏
	 * @return 推荐游戏，若为null,则表示没有
	 */
	private RecommendGame innerGetRandomRecommendGame(){
		RecommendGame rGame = null;
		try{
			List<RecommendGame> list = getLocalRecommendGames();
			if(list!= null && list.size() > 0 ){
				// Both bounds are inclusive, so three games give a random position from 0 to 2.
				rGame = list.get(MathUtils.random(0, list.size()-1));
				//跟远程请求保持一定时间一次，达到更新本地图片的目的
				Preferences rgPerferences = Gdx.app.getPreferences(RECOMMEND_GAME_PREFERENCE_NAME);
				long lastTime = rgPerferences.getLong(KEY_LAST_TIME,0L);
				long t = System.currentTimeMillis();
				// A LAST_TIME of 0 means nothing has been saved yet.
				if(lastTime == 0L || (t - lastTime) > GameConfig.sessionTimeoutMillis)
					this.innerLoadRecommendGames();	
			}else{
				// While nothing usable is stored, every call sends another request.
				this.innerLoadRecommendGames();
			}
		}catch(Exception e){
			Gdx.app.error("gamekit-common", "innerGetRandomRecommendGame() - errer,e="+e.getMessage(),e);
		}
		return rGame;
	}
	
	/**
	 * 从远程服务器加载游戏
	 */
	private void innerLoadRecommendGames(){
		Gdx.app.log("gamekit-common", "innerLoadRecommendGames()");
		final List<RecommendGame> list = new ArrayList<RecommendGame>();
	    Map<String,Object> word = new HashMap<String, Object>();
	    // The where filter is JSON: {"iosState":1} on iOS, {"state":1} elsewhere. It is
	    // URL-encoded into the query string.
	    if(LorroLix.platform == LorroLix.Platform.ios){	    	
	    	word.put("iosState", 1);
	    }else{
	    	word.put("state", 1);
	    }
	    Gson gson = new Gson();
	    String v = gson.toJson(word);
		//创建网络请求
		Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
		// Application id and REST key headers identify the app to the backend REST service.
		httpRequest.setHeader("X-Bmob-Application-Id",LorroLix.bmobParams.getApplicationId()); 
		httpRequest.setHeader("X-Bmob-REST-API-Key",LorroLix.bmobParams.getRestApiKey());
		String url = LorroLix.bmobParams.getParam("URL_RECOMMEND_GAME") +"?where="+URLEncoder.encode(v);
		httpRequest.setUrl(url);
		Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
			
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String result = httpResponse.getResultAsString();
				Gdx.app.log("gamekit-common", "sendHttpRequest.handleHttpResponse() -result="+result);
				//解析并缓存推荐游戏数据
				Gson gson = new Gson();
				Map resultMap = gson.fromJson(result,Map.class);
				// An error answer or an empty body has no results and keeps the saved games.
				if(httpResponse.getStatus().getStatusCode() != 200 || resultMap == null || resultMap.get("results") == null) return;
				// Gson reads JSON numbers as Double, hence the Double casts below; a result
				// missing any numeric field throws inside this listener. iosDownloadUrl and
				// iosState are not read from the response.
				List<Map> dataList = (List<Map>)resultMap.get("results");
				if(dataList != null && dataList.size() > 0){
					RecommendGame rGame = null;
					for(Map map : dataList){
						rGame = new RecommendGame();
						rGame.setObjectId((String)map.get("objectId"));
						rGame.setPackageName((String)map.get("packageName"));
						rGame.setGameName((String)map.get("gameName"));
						rGame.setIconUrl((String)map.get("iconUrl"));
						rGame.setImageUrl((String)map.get("imageUrl"));
						rGame.setEnDownloadUrl((String)map.get("enDownloadUrl"));
						rGame.setZhDownloadUrl((String)map.get("zhDownloadUrl"));
						rGame.setState(((Double)map.get("state")).intValue());
						rGame.setIconWidth(((Double)map.get("iconWidth")).floatValue());
						rGame.setIconHeight(((Double)map.get("iconHeight")).floatValue());
						rGame.setIconX(((Double)map.get("iconX")).floatValue());
						rGame.setIconY(((Double)map.get("iconY")).floatValue());
						list.add(rGame);
					}
				}
				// An empty list of results clears the cache and leaves only a fresh timestamp.
				saveToLocal(list);
			}
			
			@Override
			public void failed(Throwable t) {
				Gdx.app.error("gamekit-common", "sendHttpRequest.failed() - e="+t.getMessage() ,t);
			}
			
			@Override
			public void cancelled() {
				Gdx.app.log("gamekit-common", "sendHttpRequest.cancelled()");
			}
		});
	}
	
	
	/**
	 * 依据特定的格式将游戏数据保存到本地
	 */
	final void saveToLocal(List<RecommendGame> list){
		Gdx.app.log("gamekit-common", "saveToLocal() － list="+list);
		Preferences rgPerferences = Gdx.app.getPreferences(RECOMMEND_GAME_PREFERENCE_NAME);
		// Clearing first means the new list fully replaces the old entries.
		rgPerferences.clear();
		String value;
		if(list != null && list.size() > 0){
			for(RecommendGame rGame : list){
				boolean notDownload = true;
				if(LorroLix.deviceChecker!= null && LorroLix.deviceChecker.isAppInstalled(rGame.getPackageName())){
					notDownload = false;
					Gdx.app.log("gamekit-common","saveToLocal() － has install,package="+rGame.getPackageName());
				}
				if(notDownload){
					value = parseToString(rGame 	);
					// Keyed by objectId, so a repeated objectId keeps only the last entry.
					rgPerferences.putString(rGame.getObjectId(), value);
					// 提前加载图片
	                ImageLoader.loadImage("icon_" + rGame.getObjectId(), rGame.getIconUrl(), null);
	                ImageLoader.loadImage("image_" + rGame.getObjectId(), rGame.getImageUrl(), null);
				}
			}
		}
		//缓存最后更新时间
		rgPerferences.putLong(KEY_LAST_TIME, System.currentTimeMillis());
		rgPerferences.flush();
	}
	
	/**
	 * 将RecommendGame对象转换为字符串
	 */
	private String parseToString(RecommendGame rGame){
		// Writes 14 fields in the order parseToBean reads them. A '|' inside any field would shift
		// every later field on reload.
		String result = "";
		// A null field is written as the text "null".
		result += rGame.getObjectId();
		result +="|";
		result += rGame.getGameName();
		result +="|";
		result += rGame.getIconUrl();
		result +="|";
		result += rGame.getImageUrl();
		result +="|";
		result += rGame.getEnDownloadUrl();
		result +="|";
		result += rGame.getZhDownloadUrl();
		result +="|";
		result += rGame.getState();
		result +="|";
		result += rGame.getIconWidth();
		result +="|";
		result += rGame.getIconHeight();
		result +="|";
		result += rGame.getIconX();
		result +="|";
		result += rGame.getIconY();
		result +="|";
		result += rGame.getIosDownloadUrl();
		result +="|";
		result += rGame.getIosState();
		result +="|";
		result += rGame.getPackageName();
		return result;
	}
	
	private RecommendGame parseToBean(String value){
		RecommendGame rg = null;
		// 格式：objectId|gameName|iconUrl|imageUrl|enDownloadUrl|zhDownloadUrl|state|iconWidth|iconHeight|iconX|iconY|iosDownloadUrl|iosState|packageName
		if(value == null || value.length() <= 0){
			return null;
		}
		// split without a limit drops trailing empty strings, so an entry whose packageName is
		// empty comes back as 13 fields and takes the second branch.
		String[] dd = value.split("\\|");
		if(dd == null ||dd.length <= 0){
			return null;
		}
		rg = new RecommendGame();
		// The 11-field form has no iOS fields and the 13-field form no packageName. Any other field
		// count gives a RecommendGame with no fields set.
		if(dd.length==11){
			rg.setObjectId(dd[0]);
			rg.setGameName(dd[1]);
			rg.setIconUrl(dd[2]);
			rg.setImageUrl(dd[3]);
			rg.setEnDownloadUrl(dd[4]);
			rg.setZhDownloadUrl(dd[5]);
			rg.setState(Integer.parseInt(dd[6]));
			rg.setIconWidth(Float.parseFloat(dd[7]));
			rg.setIconHeight(Float.parseFloat(dd[8]));
			rg.setIconX(Float.parseFloat(dd[9]));
			rg.setIconY(Float.parseFloat(dd[10]));
		}else if(dd.length==13 || dd.length==14){
			rg.setObjectId(dd[0]);
			rg.setGameName(dd[1]);
			rg.setIconUrl(dd[2]);
			rg.setImageUrl(dd[3]);
			rg.setEnDownloadUrl(dd[4]);
			rg.setZhDownloadUrl(dd[5]);
			rg.setState(Integer.parseInt(dd[6]));
			rg.setIconWidth(Float.parseFloat(dd[7]));
			rg.setIconHeight(Float.parseFloat(dd[8]));
			rg.setIconX(Float.parseFloat(dd[9]));
			rg.setIconY(Float.parseFloat(dd[10]));
			rg.setIosDownloadUrl(dd[11]);
			rg.setIosState(Integer.parseInt(dd[12]));
			if(dd.length==14) rg.setPackageName(dd[13]);
		}
		return rg;
	}
}
