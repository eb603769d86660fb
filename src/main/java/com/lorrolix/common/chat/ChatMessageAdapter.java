/*
 * Shows the activity's ChatMsgEntity list in a ListView with two row layouts: received messages
 * use the left layout and all others use the right. getItemViewType and getViewTypeCount make the
 * ListView reuse a row only for the same type, so a cached ViewHolder always matches its layout.
 * Each bind fills in the date, name and text, and decodes the head picture from headPath again.
 */
package com.lorrolix.common.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	private static final String	TAG	= ChatMessageAdapter.class.getSimpleName();

	/**
	 * Held by reference, so the caller's changes show after notifyDataSetChanged.
	 */
	private List<ChatMsgEntity> messages;
	private Context context;
	private LayoutInflater inflater;

	public ChatMessageAdapter(Context context, List<ChatMsgEntity> messages) {
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift if rows are inserted before it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		ChatMsgEntity entity = messages.get(position);
		// 0 for received and 1 for sent; values must stay in 0 to getViewTypeCount() - 1.
		return entity.isReceivedMsg() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ChatMsgEntity entry = messages.get(position);
		boolean isReceived = entry.isReceivedMsg();
		// Inflates only when no recycled row is given; a recycled row carries its holder in its
		// tag.
		if (convertView == null) {
			if (isReceived) {
				convertView = inflater.inflate(R.layout.chaxun_chatting_item_msg_text_left, null);
			} else {
				convertView = inflater.inflate(R.layout.chaxun_chatting_item_msg_text_right, null);
			}

			holder = new ViewHolder();
			holder.sentDate = (TextView) convertView.findViewById(R.id.tv_sendtime);
			holder.chatName = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.readState = (TextView) convertView.findViewById(R.id.tv_isreaded);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.isReceived = isReceived;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.sentDate.setText(entry.getDate());
		holder.content.setText(entry.getText());
		// Clears drawables and read-state text that a recycled row may still hold.
		holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.readState.setText("");
		holder.chatName.setText(entry.getName());
		
		try {
			// decodeFile returns null for a missing or undecodable file, which leaves the image
			// empty; the catch covers other failures.
			Bitmap bm = BitmapFactory.decodeFile(entry.getHeadPath());
			holder.headView.setImageBitmap(bm); 
		} catch (Exception e) {
			
		}

		return convertView;
	}

	static class ViewHolder {
		public TextView sentDate;
		public TextView chatName;
		public TextView content;
		public TextView readState;
		public ImageView headView;
		public boolean isReceived = true;
	}
}
