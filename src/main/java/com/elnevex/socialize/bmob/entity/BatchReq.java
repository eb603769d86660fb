/*
 * Request body for a batch call, holding the SingleReq sub-requests sent together in one request.
 */
package com.elnevex.socialize.bmob.entity;

import java.util.List;

public class BatchReq {

	/**
	 * The list order is the order in which the sub-requests are listed in the body.
	 */
	private List<SingleReq> requests;

	public List<SingleReq> getRequests() {
		return requests;
	}

	public void setRequests(List<SingleReq> requests) {
		this.requests = requests;
	}

	@Override
	public String toString() {
		return "BatchReqObject [requests=" + requests + "]";
	}

}
