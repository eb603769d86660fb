/*
 * Keeps the last chat message per receiver in the "lately_chat" preferences, each stored as
 * sender|receiver|content|time with the receiver as key. Saving to the same receiver overwrites
 * the earlier entry. Loading parses every entry back and keeps only those sent by the given user.
 */
package com.elnevex.socialize.local;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elnevex.socialize.bmob.entity.LatelyChat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class LatelyChatStore {
	private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	//加载最近聊天记录
	public static List<LatelyChat> loadLatelyChats(String currUserId){
		List<LatelyChat> result = new ArrayList<LatelyChat>();
		Preferences prefs = Gdx.app.getPreferences("lately_chat");
		for(String receiver : prefs.get().keySet()){
			String value = prefs.getString(receiver);
			// The content, the only free text, is all between the receiver and the last '|'.
			if(value==null || "".equals(value)) continue;  
			String[] arr = value.split("\\|");
			LatelyChat latelyChat = new LatelyChat();
			latelyChat.setSender(arr[0]);
			latelyChat.setReceiver(arr[1]);
			// For "u1|u2|hi|there|T" the content starts after 2+2+2 characters and ends at the
			// last bar, giving "hi|there".
			latelyChat.setContent(value.substring(arr[0].length() + arr[1].length() + 2, value.lastIndexOf('|')));
			latelyChat.setCreatedAt(value.substring(value.lastIndexOf('|') + 1));
			if(latelyChat.getSender().equals(currUserId)){
				result.add(latelyChat);
			}
		}
		return result;
	}
	//保持最近最后一条聊天记录
	public static void saveLatelyChat(LatelyChat latelyChat){
		// The creation time is always replaced with the current time when saving.
		latelyChat.setCreatedAt(dateFormat.format(new Date()));
		Preferences prefs = Gdx.app.getPreferences("lately_chat");
		String value = new StringBuilder().append(latelyChat.getSender()).append("|")
		.append(latelyChat.getReceiver()).append("|")
		.append(latelyChat.getContent()).append("|")
		.append(latelyChat.getCreatedAt()).toString();
		prefs.putString(latelyChat.getReceiver(), value);
		prefs.flush();
	}
	
}
