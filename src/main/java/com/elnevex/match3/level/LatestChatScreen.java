package com.elnevex.match3.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.uiediter.ActorBuilder;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.Match3Game;
import com.elnevex.match3.core.booster.SimpleDialog;
import com.elnevex.socialize.SocializeContext;
import com.elnevex.socialize.UserInfo;
import com.elnevex.socialize.local.LatelyChatStore;
import com.elnevex.socialize.bmob.BmobHelper;
import com.elnevex.socialize.bmob.entity.ChatMessage;
import com.elnevex.socialize.bmob.entity.LatelyChat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Latest chat screen for social chat.
 */
public final class LatestChatScreen extends SocialScreen {
    /**
     * Shared with LatestChatLine.formatTime; every createdAt string must match this pattern or
     * parsing fails.
     */
    DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    DateFormat shortDateFormat = new SimpleDateFormat("MM/dd/yy");

    Actor closeButton;
    Table chatTable;
    ScrollPane scrollPane;
    Image loadingImage;

    UserInfo currentUser;
    private java.util.List<ConversationEntry> conversations;
    boolean needsRefresh;

    /**
     * Compare two createdAt timestamps, newest first; a missing timestamp counts as oldest.
     */
    private int compareCreatedAt(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        try {
            Date date1 = dateTimeFormat.parse(a);
            Date date2 = dateTimeFormat.parse(b);
            return date2.compareTo(date1);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A stored chat keeps the other user as its receiver, while an unread entry keeps them as
     * sender. So a match here means that user already has an unread row. A null or empty list
     * never matches.
     */
    private static boolean hasConversationWith(java.util.List<ConversationEntry> existingConversations,
                                                LatelyChat latelyChat) {
        if (existingConversations == null || existingConversations.size() == 0) {
            return false;
        }
        for (ConversationEntry conv : existingConversations) {
            if (conv.latestMessage.getSender().equals(latelyChat.getReceiver())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Load fonts from cached chat history.
     */
    private static void loadFontFromChats(java.util.List<LatelyChat> latelyChats) {
        try {
            String texts = "";
            for (int ii = 0; ii < latelyChats.size(); ii++) {
                LatelyChat latelyChat = latelyChats.get(ii);
                if (latelyChat.getContent() != null) {
                    texts += latelyChat.getContent();
                }
            }
            FontManager.addText(texts);
        } catch (Exception e) {
            Gdx.app.error(GameConfig.TAG, "addFont() - error,e=" + e.getMessage(), e);
        }
    }

    @Override
    protected final void act(float delta) {
        if (!needsRefresh) {
            return;
        }

        if (this.conversations != null && this.conversations.size() > 0) {
            try {
                String contents = "";
                for (int ii = 0; ii < this.conversations.size(); ii++) {
                    ConversationEntry conversation = this.conversations.get(ii);
                    if (conversation.latestMessage.getContent() != null) {
                        contents += conversation.latestMessage.getContent();
                    }
                }
                FontManager.addText(contents);
            } catch (Exception e) {
                Gdx.app.error(GameConfig.TAG, "addFont() - error,e=" + e.getMessage(), e);
            }

            // The index is 1-based, hence get(ii - 1).
            for (int ii = 1; ii <= this.conversations.size(); ii++) {
                ConversationEntry conversation = this.conversations.get(ii - 1);
                LatestChatLine groupLine = new LatestChatLine(this, conversation);
                chatTable.row();
                chatTable.add(groupLine);
            }
        }

        // currentUser is set in buildUi only after the login check passes.
        java.util.List<LatelyChat> latelyChatCache = LatelyChatStore.loadLatelyChats(currentUser.getObjectId());
        if (latelyChatCache != null && latelyChatCache.size() > 0) {
            loadFontFromChats(latelyChatCache);

            // Sorts the stored chats newest first, using the same rule as the unread list.
            Collections.sort(latelyChatCache, new Comparator<LatelyChat>() {
                @Override
                public final int compare(LatelyChat chat1, LatelyChat chat2) {
                    String time1 = chat1.getCreatedAt();
                    String time2 = chat2.getCreatedAt();
                    return compareCreatedAt(time1, time2);
                }
            });

            // Sender and receiver are swapped so each line shows the other user as sender. This
            // matches how unread rows look.
            for (LatelyChat latestChat : latelyChatCache) {
                if (!hasConversationWith(this.conversations, latestChat)) {
                    ConversationEntry latestChatEntry = new ConversationEntry(this);
                    ChatMessage lastMessage = new ChatMessage();
                    lastMessage.setContent(latestChat.getContent());
                    lastMessage.setCreatedAt(latestChat.getCreatedAt());
                    lastMessage.setSender(latestChat.getReceiver());
                    lastMessage.setReceiver(latestChat.getSender());
                    latestChatEntry.latestMessage = lastMessage;
                    // Zero unread keeps LatestChatLine from drawing a red dot for stored chats.
                    latestChatEntry.unreadCount = 0;
                    LatestChatLine latestChatItem = new LatestChatLine(this, latestChatEntry);
                    chatTable.row();
                    chatTable.add(latestChatItem);
                }
            }
        }

        // Clearing the flag stops a later call from appending the same rows again.
        loadingImage.setVisible(false);
        needsRefresh = false;
    }

    /**
     * Group all messages by sender.
     */
    protected final void groupMessagesBySender(java.util.List<ChatMessage> messageList) {
        Map<String, ConversationEntry> latestMessages = new HashMap<String, ConversationEntry>();
        if (messageList == null || messageList.size() <= 0) {
            return;
        }

        for (ChatMessage message : messageList) {
            ConversationEntry conversation = latestMessages.get(message.getSender());
            if (conversation == null) {
                conversation = new ConversationEntry(this);
                conversation.latestMessage = message;
                conversation.unreadCount = 1;
                latestMessages.put(message.getSender(), conversation);
            } else {
                conversation.unreadCount++;
                ChatMessage currentLatestMessage = conversation.latestMessage;
                // A negative diff means the new message is later than the one kept, so it replaces
                // it.
                int diff = compareCreatedAt(message.getCreatedAt(), currentLatestMessage.getCreatedAt());
                if (diff < 0) {
                    conversation.latestMessage = message;
                }
            }
        }

        if (latestMessages.size() > 0) {
            this.conversations = new ArrayList<ConversationEntry>();
            for (String sender : latestMessages.keySet()) {
                ConversationEntry conversation = latestMessages.get(sender);
                this.conversations.add(conversation);
            }

            // HashMap iteration order is arbitrary; this sort puts the newest conversation first.
            Collections.sort(this.conversations, new Comparator<ConversationEntry>() {
                @Override
                public final int compare(ConversationEntry convEntry1, ConversationEntry convEntry2) {
                    String time1 = convEntry1.latestMessage.getCreatedAt();
                    String time2 = convEntry2.latestMessage.getCreatedAt();
                    return compareCreatedAt(time1, time2);
                }
            });
        }
    }

    @Override
    protected final void buildUi() {
        needsRefresh = false;
        conversations = null;

        Group rootGroup = ActorBuilder.createGroup("ui/screen/latestchat.xml");
        stage.addActor(rootGroup);

        Group mainContent = rootGroup.findActor("group");
        closeButton = rootGroup.findActor("close");
        this.chatTable = new Table();
        this.scrollPane = new ScrollPane(this.chatTable);
        // Only vertical scrolling is allowed; rows keep the table width.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setSize(mainContent.getWidth(), mainContent.getHeight());
        scrollPane.setPosition(0, 0);
        mainContent.addActor(scrollPane);

        if (SocializeContext.login == null || !SocializeContext.login.isLoggedIn()) {
            SimpleDialog dialog = new SimpleDialog("Info", "You can chat once logged in!");
            DrawableCache.centerIn(dialog, stage);
            stage.addActor(dialog);
            return;
        }

        this.currentUser = SocializeContext.storage.loadCurrentUser();

        loadingImage = rootGroup.findActor("loading");
        DrawableCache.centerOrigin(loadingImage);
        // Spins the loading image a full turn each second until act hides it.
        loadingImage.addAction(Actions.forever(Actions.rotateBy(-360, 1)));

        BmobHelper.getAllUnreadMessages(currentUser.getObjectId(), new AdCallback() {
            @Override
            public final void onResult(AdResult result) {
                // The flag is set once the unread rows are grouped; a failed request still sets it,
                // so the stored chats show and the loading image stops.
                if (result.success) {
                    java.util.List<ChatMessage> messageList = (java.util.List) result.data;
                    groupMessagesBySender(messageList);
                }
                needsRefresh = true;
            }
        });
    }

    @Override
    protected final void addListeners() {
        closeButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                goBack();
                super.clicked(event, x, y);
            }
        });
    }

    @Override
    protected final void goBack() {
        SoundManager.playSound("sound.button.click");
        Match3Game game = (Match3Game) GameHolder.getGame();
        game.setScreen(game.levelScreen);
    }
}
