/*
 * Outcome of creating one record: the new objectId and its creation time. Gson fills the private
 * fields by reflection, so only the setters and Gson write them.
 */
package com.elnevex.socialize.bmob.entity;

public class InsertResp {

	
	/**
	 * Kept as the raw string from the reply, not parsed into a time value.
	 */
	private String createdAt;
	private String objectId;

	public String getCreatedAt() {
		return createdAt;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	@Override
	public String toString() {
		return "InsertResp [objectId=" + objectId + ", createdAt=" + createdAt + "]";
	}

}
