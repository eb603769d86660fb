/*
 * Stores users, level results and action times in libGDX Preferences as bar-joined strings. Users
 * go to "socialize_users", keyed by object id, and the key CURR_USER_ID points at the current one.
 * Levels go to "socialize_online_game_data", keyed by level number as id|score|stars, and action
 * times go to "socialize_settings". Saving a user merges it with the stored copy, so pass level
 * and score never drop, and null values are written as the text "null".
 */
package com.elnevex.socialize.local;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.IStorageHelper;
import com.elnevex.socialize.LevelRecord;
import com.elnevex.socialize.UserInfo;
import com.elnevex.socialize.bmob.entity.LevelData;
import com.elnevex.socialize.bmob.entity.SocializeUser;

import java.util.List;

/**
 * 基于Preferences实现用户数据本地存储
 *
 */
public final class PreferencesStorage implements IStorageHelper{

	@Override
	public final void saveCurrentUser(UserInfo user) {
		Gdx.app.log(GameConfig.TAG, "saveCurrUser() - user="+user);
		Preferences prefs = Gdx.app.getPreferences("socialize_users");
		saveUserInternal(user, prefs);
		prefs.putString("CURR_USER_ID", user.getObjectId());
		prefs.flush();
	}
	
	private static void saveUserInternal(UserInfo user, Preferences prefs) {
		Gdx.app.log(GameConfig.TAG, "saveUserInternal() - user=" + user);
		SocializeUser currUser = (SocializeUser) user;
		try {
			String id = currUser.getObjectId();
			Preferences prefs2 = Gdx.app.getPreferences("socialize_users");
			// String.valueOf turns a null id into the key "null".
			UserInfo storedUser = loadUser(String.valueOf(id), prefs2);
			boolean checkHeadPicFileName = true;
			if (storedUser != null) {
				// Pass level and score keep the larger value: stored 12 with incoming 10 or null
				// gives 12; incoming 15 stays 15.
				if (storedUser.getPassLevel() != null
						&& (currUser.getPassLevel() == null || currUser.getPassLevel() <= storedUser.getPassLevel())) {
					currUser.setPassLevel(storedUser.getPassLevel());
				}
				if (storedUser.getScore() != null
						&& (currUser.getScore() == null || currUser.getScore() <= storedUser.getScore())) {
					currUser.setScore(storedUser.getScore());
				}
				// The flag is cleared only when a stored copy exists and its picture name is null
				// or already equals the incoming one. In all other cases the name becomes the
				// channal user id below.
				if (storedUser.getHeadPicFileName() != null
						&& (currUser.getHeadPicFileName() == null || "".equals(currUser.getHeadPicFileName().trim()) || !currUser.getHeadPicFileName().equals(storedUser.getHeadPicFileName()))) {
					currUser.setHeadPicFileName(storedUser.getHeadPicFileName());
				} else {
					checkHeadPicFileName = false;
				}
			}
			if(checkHeadPicFileName) {
				currUser.setHeadPicFileName(currUser.getChannalUserId());
				Gdx.app.log(GameConfig.TAG,
						"saveUserInternal() - OK,user=" + currUser);
			}
			StringBuilder str = new StringBuilder();
			// Twelve fields, in the order loadUser reads them back by index 0 to 11.
			str.append(currUser.getObjectId()).append("|")
					.append(currUser.getChannalUserId()).append("|")
					.append(currUser.getChannalCode()).append("|")
					.append(currUser.getUsername()).append("|")
					.append(currUser.getFirstName()).append("|")
					.append(currUser.getLastName()).append("|")
					.append(currUser.getDisplayName()).append("|")
					.append(currUser.getGender()).append("|")
					.append(currUser.getPassLevel()).append("|")
					.append(currUser.getScore()).append("|")
					.append(currUser.getHeadPicUrl()).append("|")
					.append(currUser.getHeadPicFileName());
			prefs.putString(currUser.getObjectId(), str.toString());
		} catch (Exception ex) {
			Gdx.app.error(GameConfig.TAG, "saveUserInternal() - error,e=" + ex.getMessage(), ex);
		}
	}

	@Override
	public final UserInfo loadCurrentUser() {
		Preferences prefs = Gdx.app.getPreferences("socialize_users");
		// A missing pointer gives libGDX's default empty string, which loadUser turns into null.
		String currUserId = prefs.getString("CURR_USER_ID");
		return loadUser(currUserId, prefs);
	}
	
	/**
	 * Returns null when nothing is stored under the id. Only the three numbers turn "null" back
	 * into null; text fields saved while null come back as the text "null".
	 */
	private static UserInfo loadUser(String id, Preferences prefs) {
		String str = prefs.getString(id);
		SocializeUser user = null;
		if (str != null&&!"".equals(str)) {
			String[] arr = str.split("\\|");
			user = new SocializeUser();
			user.setObjectId(arr[0]);
			user.setChannalUserId(arr[1]);
			user.setChannalCode(arr[2]);
			user.setUsername(arr[3]);
			user.setFirstName(arr[4]);
			user.setLastName(arr[5]);
			user.setDisplayName(arr[6]);
			// A number saved while null was written as "null" and is read back as null.
			user.setGender("null".equals(arr[7]) ? null : Integer.valueOf(arr[7]));
			user.setPassLevel("null".equals(arr[8]) ? null : Integer.valueOf(arr[8]));
			user.setScore("null".equals(arr[9]) ? null : Integer.valueOf(arr[9]));
			user.setHeadPicUrl(arr[10]);
			user.setHeadPicFileName(arr[11]);
		}
		return user;
	}

	@Override
	public final void saveLevelData(LevelRecord levelData) {
		Gdx.app.log(GameConfig.TAG, "saveLevelData() \uff0d levelData="+levelData);
		Preferences prefs = Gdx.app.getPreferences("socialize_online_game_data");
		int level = levelData.getLevel();
		String str = new StringBuilder().append(levelData.getObjectId())
				.append("|").append(levelData.getScore()).append("|")
				.append(levelData.getStarNum()).toString();
		prefs.putString(String.valueOf(level), str);
		prefs.flush();
		Gdx.app.log(GameConfig.TAG, "saveLevelData() - level="+level+",line="+str);
		
	}

	@Override
	public final LevelRecord loadLevelData(int level) {
		Preferences prefs = Gdx.app.getPreferences("socialize_online_game_data");
		String str = prefs.getString(String.valueOf(level));
		LevelData levelData = null;
		if (str != null&&!"".equals(str)) {
			String[] arr = str.split("\\|");
			levelData = new LevelData();
			levelData.setLevel(level);
			levelData.setObjectId(arr[0]);
			levelData.setScore(Integer.parseInt(arr[1]));
			levelData.setStarNum(Integer.parseInt(arr[2]));
		}
		return levelData;
	}

	@Override
	public final void saveLevelDatas(List<LevelRecord> levelDataList) {
		Gdx.app.log(GameConfig.TAG, "saveLevelDatas() \uff0d list="+levelDataList);
		Preferences prefs = Gdx.app.getPreferences("socialize_online_game_data");
		if (levelDataList != null && levelDataList.size() > 0) {
			for (LevelRecord data : levelDataList) {
				String str = new StringBuilder().append(data.getObjectId())
						.append("|").append(data.getScore()).append("|")
						.append(data.getStarNum()).toString();
				prefs.putString(String.valueOf(data.getLevel()), str);
			}
		}
		prefs.flush();
	}
	
	@Override
	public final void clearLevelData() {
		Preferences prefs = Gdx.app.getPreferences("socialize_online_game_data");
		prefs.clear();
		prefs.flush();
	}

	@Override
	public final void clear() {
		Preferences prefs = Gdx.app.getPreferences("socialize_users");
		prefs.clear();
		prefs.flush();
		clearLevelData();
	}

	@Override
	public final void recordAction(ActionType actionType, String key) {
		long currMillis = System.currentTimeMillis();
		Gdx.app.log(GameConfig.TAG, "actionFinished() - actinType="+actionType.getCode());
		Preferences prefs = Gdx.app.getPreferences("socialize_settings");
		prefs.putLong(new StringBuilder().append(actionType.getCode()).append(key).toString(), currMillis);
		prefs.flush();
	}

}
