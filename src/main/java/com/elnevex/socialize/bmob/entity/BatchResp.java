/*
 * One element of the batch reply array; the listener reads success.objectId to collect the created
 * ids.
 */
package com.elnevex.socialize.bmob.entity;

public class BatchResp {

	/**
	 * Left null when an element carries no success object, which the listener's catch then
	 * reports.
	 */
	InsertResp success;

	public InsertResp getSuccess() {
		return success;
	}

	public void setSuccess(InsertResp success) {
		this.success = success;
	}

	@Override
	public String toString() {
		return "BatchInsertResp [success=" + success + "]";
	}

}
