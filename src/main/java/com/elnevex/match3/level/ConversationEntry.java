package com.elnevex.match3.level;

import com.elnevex.socialize.bmob.entity.ChatMessage;

/**
 * Data for one chat row: the newest message with a user and the number of unread messages from
 * them.
 */
final class ConversationEntry {
    final LatestChatScreen screen;

    ChatMessage latestMessage;
    int unreadCount;

    ConversationEntry(LatestChatScreen screen) {
        this.screen = screen;
    }
}
