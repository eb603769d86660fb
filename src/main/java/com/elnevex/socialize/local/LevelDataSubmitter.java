/*
 * Records a finished level locally, updates the current user's running score and pass level, then
 * sends the level and a trimmed user copy to the backend. A level without a backend id is saved as
 * new; one with an id is updated. The result starts as a failure. SaveLevelDatasCallback or
 * UpdateLevelDatasCallback completes it before it reaches the caller.
 */
package com.elnevex.socialize.local;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.IStorageHelper;
import com.elnevex.socialize.LevelRecord;
import com.elnevex.socialize.LevelSubmitter;
import com.elnevex.socialize.bmob.BmobHelper;
import com.elnevex.socialize.bmob.entity.LevelData;
import com.elnevex.socialize.bmob.entity.SocializeUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传闯关游戏数据
 *
 */
public final class LevelDataSubmitter implements LevelSubmitter{
	
	IStorageHelper storage;
	public LevelDataSubmitter(IStorageHelper storage){
		this.storage = storage;
	}

	@Override
	public final void submit(LevelRecord levelData, AdCallback callback){
		int level = levelData.getLevel();
		int score = levelData.getScore();
		int starNum = levelData.getStarNum();
		SocializeUser currUser = (SocializeUser) storage.loadCurrentUser();
		Gdx.app.log(GameConfig.TAG, "LevelDataSubmiter.submit() \ufe63 level=" + level + ",score=" + score
				+ ",starNum=" + starNum + ",currUser="+currUser);
		AdResult result = new AdResult();
		result.message = "error";
		result.success = false;
		// Without a logged-in user nothing is stored or sent; the caller gets the failure at once.
		if (currUser == null) {
			Gdx.app.log(GameConfig.TAG, "LevelDataSubmiter.submit() - error,currUser is null");
			result.message = "currUser is null";
			callback.onResult(result);
			return;
		}
		LevelData finalLevelData = (LevelData) storage.loadLevelData(level);  
		boolean isNewLevel = false;
		if (finalLevelData != null) {
			// Only a higher score is kept, and the user total grows by the difference: stored 500,
			// new 800 adds 300. A lower score changes nothing here but is still sent.
			if (score > finalLevelData.getScore()) {
				int oldScore = finalLevelData.getScore();
				finalLevelData.setScore(score);
				storage.saveLevelData(finalLevelData);
				currUser.setScore((currUser.getScore() == null ? 0 : currUser.getScore())
						+ (score - oldScore));
				storage.saveCurrentUser(currUser);
			}
		} else {
			// The new record has no backend id yet, so storage writes it as "null" until the save
			// callback fills it in.
			finalLevelData = new LevelData();
			finalLevelData.setUserId(currUser.getObjectId());
			finalLevelData.setLevel(level);
			finalLevelData.setScore(score);
			finalLevelData.setStarNum(starNum);
			storage.saveLevelData(finalLevelData);

			// saveCurrentUser keeps the higher of this and the stored pass level.
			currUser.setPassLevel(level);
			currUser.setScore((currUser.getScore() == null ? 0 : currUser.getScore()) + score);
			storage.saveCurrentUser(currUser);
			isNewLevel = true;
		}
		List<LevelRecord> levelDatas = new ArrayList<LevelRecord>();
		levelDatas.add(finalLevelData);
		// Only the id, pass level and score are sent for the user.
		SocializeUser user = new SocializeUser();
		user.setPassLevel(currUser.getPassLevel());
		user.setScore(currUser.getScore());
		user.setObjectId(currUser.getObjectId());
		// A level whose first save never reached the backend keeps the stored id "null" and is
		// saved now, under this user.
		if (isNewLevel || "null".equals(finalLevelData.getObjectId())) {
			finalLevelData.setUserId(currUser.getObjectId());
			BmobHelper.saveLevelDatasAndUpdateUserInfo(
					levelDatas,
					user,
					new SaveLevelDatasCallback(this,finalLevelData,result,callback));
		} else {
			BmobHelper.updateLevelDatasAndUpdateUserInfo(
					finalLevelData,
					user, 
					new UpdateLevelDatasCallback(result,callback));
		}
		
	}
}
