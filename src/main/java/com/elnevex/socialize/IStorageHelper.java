package com.elnevex.socialize;

import java.util.List;

/**
 * 用户信息本地存储接口: the current user, the level records and the time of recorded actions.
 */
public interface IStorageHelper {

	void saveCurrentUser(UserInfo user);

	UserInfo loadCurrentUser();

	void saveLevelData(LevelRecord levelData);

	LevelRecord loadLevelData(int level);

	void saveLevelDatas(List<LevelRecord> levelDataList);

	void clearLevelData();

	/** Forgets the local users and the level records. */
	void clear();

	void recordAction(ActionType actionType, String key);

	/**
	 * Actions whose time is recorded; the code is the prefix of the stored key.
	 */
	enum ActionType {
		/**
		 * Changing a code changes the stored key prefix. Times recorded under the old code are
		 * then no longer found under the new one.
		 */
		LOGIN("login");

		private final String code;

		ActionType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
}
