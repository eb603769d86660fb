/*
 * Holds one chat message row as sent to or read from the remote table. objectId has no setter, so
 * only reflective filling can set it. type and state are boxed Integers, so a missing value stays
 * null rather than 0. toString prints every field.
 */
package com.elnevex.socialize.bmob.entity;

/**
 * One chat message (a row of the ChatMessage table); state 0 is unread, 1 read.
 */
public class ChatMessage {
	private String objectId;
	private String sender;
	private String receiver;
	private String content;
	private Integer type;
	private Integer state;
	private String createdAt;

	public String getObjectId() {
		return objectId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	@Override
	public String toString() {
		return "ChatMessage [objectId=" + objectId + ", sender=" + sender + ", receiver=" + receiver + ", content="
				+ content + ", type=" + type + ", state=" + state + ", createdAt=" + createdAt + "]";
	}
}
