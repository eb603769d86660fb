/*
 * Shows a two-person chat screen. onCreate reads both users' ids, names and head picture file
 * names from the launching Intent, binds the messages list to a ListView through
 * ChatMessageAdapter, and starts a LatelyMessagePoller thread. The poller puts fetched ChatMessage
 * batches in pendingMessages and sends code 1 to handler, which turns each one into a
 * ChatMsgEntity on the main thread. Sending shows the text at once, saves it to the server, and
 * records it as the latest chat. The poll loop ends once stopRequested is set by Close or by
 * onDestroy.
 */
package com.lorrolix.common.chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.elnevex.socialize.bmob.BmobHelper;
import com.elnevex.socialize.bmob.entity.ChatMessage;
import com.elnevex.socialize.bmob.entity.LatelyChat;
import com.elnevex.socialize.local.LatelyChatStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatActivity extends Activity implements android.view.View.OnClickListener {

	/**
	 * The adapter holds this same list, so adding to it and then calling notifyDataSetChanged
	 * refreshes the rows.
	 */
	List<ChatMsgEntity> messages = new ArrayList<ChatMsgEntity>();

	private TextView titleView;

	private Button sendButton;

	private Button closeButton;

	private ImageView headView;

	private EditText inputField;

	ListView messageList;

	ChatMessageAdapter adapter;

	String receiverId;
	String receiverName;
	String receiverHeadName;
	private String receiverHeadUrl;
	
	String senderId;
	String senderName;
	String senderHeadName;
	private String senderHeadUrl;

	String filesPath;
	
	/**
	 * Filled by the poller's callback and read, then cleared, by handler.
	 */
	List<ChatMessage> pendingMessages;
	
	/**
	 * Built while the activity is constructed, so handleMessage runs on the main thread, where the
	 * list and views may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (pendingMessages.size() > 0) {
					for (ChatMessage pm : pendingMessages) {
						ChatMsgEntity entity = new ChatMsgEntity();
						entity.setDate(getCurrentTime());
						// A message sent by receiverId counts as incoming and uses the left row
						// layout; any other sender is drawn as our own.
						if (pm.getSender().equals(receiverId)) {
							entity.setReceivedMsg(true);
							entity.setName(receiverName);
							entity.setHeadPath(filesPath+"/"+receiverHeadName);
							
							// State 0 marks an unread incoming message: it is flagged read on the
							// server (result ignored) and saved as the latest chat.
							if (pm.getState() == 0) {
								BmobHelper.markMessageReaded(pm.getObjectId(), new AdCallback() {
									@Override
									public void onResult(AdResult result) {
									}
								});
								saveLatelyChat(pm.getContent());
							}
						} else {
							entity.setReceivedMsg(false);
							entity.setName(senderName);
							entity.setHeadPath(filesPath+"/"+senderHeadName);
						}
						entity.setText(pm.getContent());
						messages.add(entity);
					}
					// Cleared after use so that a repeated code 1 before the next batch arrives
					// does not append the same messages twice.
					pendingMessages.clear();
					adapter.notifyDataSetChanged();
					// Scrolls to the last row so the newest message is visible.
					messageList.setSelection(messageList.getCount() - 1);
				}
			}
		}
	};

	Thread pollThread;
	volatile boolean stopRequested;
	/**
	 * 0 means the history is not loaded yet, 1 means the request is in flight, and 2 means it is
	 * loaded and only unread messages are polled.
	 */
	int loadState;

	/**
	 * Fields are not zero padded and Calendar's zero-based month gets 1 added, so month field 2
	 * with minute 7 prints the month as "3" and the minute as "7".
	 */
	static String getCurrentTime() {
		Calendar cal = Calendar.getInstance();
		String year = String.valueOf(cal.get(cal.YEAR));
		String month = String.valueOf(cal.get(cal.MONTH) + 1);
		String day = String.valueOf(cal.get(cal.DAY_OF_MONTH));
		String hour = String.valueOf(cal.get(cal.HOUR_OF_DAY));
		String minute = String.valueOf(cal.get(cal.MINUTE));
		StringBuffer buf = new StringBuffer();
		buf.append(year + "-" + month + "-" + day + " " + hour + ":" + minute);
		return buf.toString();
	}

	/**
	 * 保存最近聊天
	 * @param content
	 */
	final void saveLatelyChat(String content) {
		// senderId and receiverId are always stored in this order, even for incoming text, so the
		// pair is recorded the same way whatever the message's direction.
		LatelyChat chat = new LatelyChat();
		chat.setSender(senderId);
		chat.setReceiver(receiverId);
		chat.setContent(content);
		LatelyChatStore.saveLatelyChat(chat);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The flag is set before the interrupt, so the poller, woken from its sleep into its
		// catch, sees it when the loop condition is rechecked and exits.
		case R.id.btn_close:
			stopRequested = true;
			try {
				pollThread.interrupt();
			} catch (Exception e) {}
			finish();
			break;
		case R.id.btn_send:
			String contString = inputField.getText().toString();
			// Empty input is ignored, while whitespace-only text is still sent.
			if (contString.length() > 0) {
				ChatMsgEntity msgEntity = new ChatMsgEntity();
				msgEntity.setDate(getCurrentTime());
				msgEntity.setName(senderName);
				msgEntity.setReceivedMsg(false);
				msgEntity.setText(contString);
				msgEntity.setHeadPath(filesPath+"/"+senderHeadName);
				messages.add(msgEntity);
				adapter.notifyDataSetChanged();
				inputField.setText(""); // 清空编辑框数据
				messageList.setSelection(messageList.getCount() - 1); // 发送一条消息时，ListView显示选择最后一项
				
				//save in server
				ChatMessage cm = new ChatMessage();
				// Type 0 and state 0; state 0 is what the receiving side's handler treats as
				// unread. The save result is ignored, so the local row stays even if the save
				// fails.
				cm.setContent(contString);
				cm.setSender(senderId);
				cm.setReceiver(receiverId);
				cm.setType(0);
				cm.setState(0);
				BmobHelper.saveChatMessage(cm, new AdCallback() {
					@Override
					public void onResult(AdResult result) {
					}
				});
				saveLatelyChat(contString);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaxun_chatting);

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		titleView = (TextView) findViewById(R.id.receiverName);
		messageList = (ListView) findViewById(R.id.chatting_history_lv);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);

		inputField = (EditText) findViewById(R.id.et_sendmessage);
		headView = (ImageView) findViewById(R.id.second_headview);
		stopRequested	= false;
		loadState	= 0;
		// Reset before the poll thread starts, because the poller reads these fields on its first
		// pass.
		pendingMessages	= new ArrayList<ChatMessage>();
		
		// The keys match those written by ChatLauncher; a missing extra leaves the field null.
		senderId = getIntent().getStringExtra("sendObjectId");
		senderName = getIntent().getStringExtra("sendName");
		senderHeadName = getIntent().getStringExtra("sendHeadName");
		senderHeadUrl = getIntent().getStringExtra("sendHeadUrl");
		receiverId = getIntent().getStringExtra("receiverObjectId");
		receiverName = getIntent().getStringExtra("receiverName");
		receiverHeadName = getIntent().getStringExtra("receiverHeadName");
		receiverHeadUrl = getIntent().getStringExtra("receiverHeadUrl");
		titleView.setText(receiverName);
		
		adapter = new ChatMessageAdapter(ChatActivity.this, messages);
		messageList.setAdapter(adapter);

		// Set before the poller starts, because handler builds head picture paths from it.
		filesPath = getFilesDir().getAbsolutePath();
		
		//start poll 
		pollThread = new Thread(new LatelyMessagePoller(this));
		pollThread.start();
		
	}

	@Override
	protected void onDestroy() {
		// Back ends the screen without Close, so the poll is ended here as well.
		stopRequested = true;
		pollThread.interrupt();
		super.onDestroy();
	}

}
