/*
 * Polls the server on its own thread every 4 seconds until the activity's stopRequested is set.
 * The first pass, at loadState 0, asks for the recent conversation between senderId and
 * receiverId; its callback sets loadState to 2 on success or back to 0 on failure. From state 2,
 * each pass asks only for unread messages. Any non-empty result replaces pendingMessages and sends
 * code 1 to the activity's handler.
 */
package com.lorrolix.common.chat;

import android.os.Message;

import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.elnevex.socialize.bmob.BmobHelper;
import com.elnevex.socialize.bmob.entity.ChatMessage;

import java.util.List;

final class LatelyMessagePoller implements Runnable {
	
	final ChatActivity activity;
	
	LatelyMessagePoller(ChatActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		while (!this.activity.stopRequested) {
			try {
				if (this.activity.loadState == 0) {
					// Set before the request, so later passes skip both branches until the
					// callback settles the state.
					this.activity.loadState = 1;
					BmobHelper.getLatelyMessages(this.activity.senderId, this.activity.receiverId, new AdCallback() {
						@Override
						public void onResult(AdResult r) {
							if (r.success) {
								List<ChatMessage> datas = (List<ChatMessage>)r.data;
								if (datas!=null && datas.size()>0) {
									activity.pendingMessages = datas;
									Message msg = new Message();
									msg.what = 1;
									activity.handler.sendMessage(msg);
								}
								// Only a successful load moves to state 2.
								activity.loadState = 2;
							} else {
								// A failed load goes back to state 0, so the next pass asks again.
								activity.loadState = 0;
							}
						}
					});
				} else {
					// State 1 means the first request is still in flight, so the pass only sleeps.
					if (activity.loadState != 1) {
						// The ids are passed receiverId first, the reverse of the order used for
						// the first request.
						BmobHelper.getLatelyUnreadMessages(this.activity.receiverId, this.activity.senderId, new AdCallback() {
							@Override
							public void onResult(AdResult r) {
								if (r.success) {
									List<ChatMessage> msgs = (List<ChatMessage>)r.data;
									if (msgs!=null && msgs.size()>0) {
										activity.pendingMessages = msgs;
										Message msg = new Message();
										msg.what = 1;
										activity.handler.sendMessage(msg);
									}
								}
							}
						});
					}
				}
				// An interrupt during the sleep lands in the catch, after which the loop condition
				// is checked again.
				Thread.sleep(4000);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("thread error...");
			}
		}
	}
	
}
