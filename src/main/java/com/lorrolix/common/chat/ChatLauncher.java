package com.lorrolix.common.chat;

import android.app.Activity;
import android.content.Intent;

import com.lorrolix.common.callback.Consumer;
import com.elnevex.socialize.UserInfo;

/**
 * Consumer that opens a ChatActivity. sender must be the current user and receiver the chat partner, both
 * UserInfo; other types fail the cast.
 */
public final class ChatLauncher implements Consumer {
	
	Activity activity;
	
	public ChatLauncher(Activity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void accept(Object sender, Object receiver) {
		UserInfo user=(UserInfo)sender, toUser=(UserInfo)receiver;
		Intent intent = new Intent(activity, ChatActivity.class);
		// These extra keys must match the ones ChatActivity reads in onCreate.
		intent.putExtra("sendObjectId", user.getObjectId());
		intent.putExtra("sendName", user.getDisplayName());
		intent.putExtra("sendHeadName", user.getHeadPicFileName());
		intent.putExtra("sendHeadUrl", user.getHeadPicUrl());
		intent.putExtra("receiverObjectId", toUser.getObjectId());
		intent.putExtra("receiverName", toUser.getDisplayName());
		intent.putExtra("receiverHeadName", toUser.getHeadPicFileName());
		intent.putExtra("receiverHeadUrl", toUser.getHeadPicUrl());
		activity.startActivity(intent);
	}
	
}
