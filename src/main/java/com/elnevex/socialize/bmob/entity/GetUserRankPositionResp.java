package com.elnevex.socialize.bmob.entity;

/**
 * Answer of a count query (limit=0&count=1): the number of matching rows.
 */
public class GetUserRankPositionResp {
	/**
	 * Boxed, so null when unset; unboxing it then throws.
	 */
	Integer count;

	public Integer getCount() {
		return count;
	}

	@Override
	public String toString() {
		return "GetUserRankPositionResp [count=" + count + "]";
	}
}
