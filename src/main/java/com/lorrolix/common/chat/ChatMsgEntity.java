/*
 * Holds one displayed chat row: the name, a preformatted date string, the text, the head picture
 * file path and whether it was received. ChatActivity fills it and ChatMessageAdapter reads it.
 * receivedMsg starts true, so a row counts as received unless setReceivedMsg(false) is called.
 */
package com.lorrolix.common.chat;

public class ChatMsgEntity {

	private static final String TAG = ChatMsgEntity.class.getSimpleName();

	private String name;

	private String date;

	private String text;

	private String time;

	private String headPath; // 头像文件路径

	private boolean receivedMsg = true;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}
	
	public final void setReceivedMsg(boolean receivedMsg) {
		this.receivedMsg = receivedMsg;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public final boolean isReceivedMsg() {
		return receivedMsg;
	}

	public final String getHeadPath() {
		return headPath;
	}

	@Override
	public String toString() {
		return "ChatMsgEntity [name=" + name + ", date=" + date + ", text=" + text + ", time=" + time
				+ ", headPath=" + headPath + ", isReceivedMsg=" + receivedMsg + "]";
	}
	
}
