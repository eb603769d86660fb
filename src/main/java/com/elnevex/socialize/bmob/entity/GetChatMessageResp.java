package com.elnevex.socialize.bmob.entity;

import java.util.List;

/**
 * Query result whose results list holds ChatMessage rows.
 */
public class GetChatMessageResp {
	/**
	 * No setter; stays null unless filled by reflection such as Gson.
	 */
	List<ChatMessage> results;

	public List<ChatMessage> getResults() {
		return results;
	}

	@Override
	public String toString() {
		return "GetChatMessageResp [results=" + results + "]";
	}
}
