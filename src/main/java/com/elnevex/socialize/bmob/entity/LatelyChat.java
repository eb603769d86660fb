/*
 * Plain holder for the last message between a sender and a receiver, with its content and creation
 * time as a string. Unlike ChatMessage, it carries no id, type or read state.
 */
package com.elnevex.socialize.bmob.entity;

/**
 * The last message of a conversation, kept locally by LatelyChatStore.
 */
public class LatelyChat {
	private String sender;
	private String receiver;
	private String content;
	private String createdAt;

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

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
}
