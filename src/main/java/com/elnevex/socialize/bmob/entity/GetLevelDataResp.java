/*
 * Query reply wrapping LevelData rows under results; Gson leaves the list null when the key is
 * absent.
 */
package com.elnevex.socialize.bmob.entity;

import java.util.List;

public class GetLevelDataResp {

	List<LevelData> results;

	public List<LevelData> getResults() {
		return results;
	}

	public void setResults(List<LevelData> results) {
		this.results = results;
	}

	@Override
	public String toString() {
		return "GetLevelDataResp [results=" + results + "]";
	}

}
