/*
 * Query reply wrapping SocializeUser rows under results; Gson leaves the list null when the key is
 * absent from the JSON.
 */
package com.elnevex.socialize.bmob.entity;

import java.util.List;

public class GetSocializeUserResp {

	List<SocializeUser> results;

	public List<SocializeUser> getResults() {
		return results;
	}

	public void setResults(List<SocializeUser> results) {
		this.results = results;
	}

	@Override
	public String toString() {
		return "GetSocializeUserResp [results=" + results + "]";
	}

}
