package com.elnevex.match3.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.font.FontLabel;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.scene2d.ui.actors.RemoteImage;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.socialize.SocializeContext;
import com.elnevex.socialize.UserInfo;
import com.elnevex.socialize.bmob.BmobHelper;
import com.elnevex.socialize.bmob.entity.ChatMessage;
import com.elnevex.socialize.bmob.entity.SocializeUser;

import java.util.Date;

final class LatestChatLine extends Group {
    final LatestChatScreen screen;

    ConversationEntry conversation;
    Image avatarImage;
    Label nameLabel;
    SocializeUser socializeUser;
    boolean socializeUserLoaded;

    /**
     * Starts with a placeholder avatar and the raw sender value as the name. Both are replaced in
     * act once the user record arrives.
     */
    public LatestChatLine(LatestChatScreen owner, ConversationEntry conversation) {
        this.screen = owner;
        this.conversation = conversation;

        Group rootGroup = UIFactory.getObject("latestChatLine");
        rootGroup.setPosition(0, 0);
        this.setSize(rootGroup.getWidth(), rootGroup.getHeight());
        this.addActor(rootGroup);

        Image headImg = rootGroup.findActor("headImg");
        this.avatarImage = DrawableCache.createImage("map/headSomeone");
        avatarImage.setSize(headImg.getWidth(), headImg.getHeight());
        avatarImage.setPosition(headImg.getX(), headImg.getY());
        rootGroup.addActor(avatarImage);

        String senderName = conversation.latestMessage.getSender();
        this.nameLabel = FontManager.createLabel(senderName, Color.BLACK);
        String messageContent = conversation.latestMessage.getContent();
        FontLabel contentLabel = FontManager.createLabel(messageContent, Color.DARK_GRAY);

        Group nameGroup = rootGroup.findActor("nameGroup");
        Group msgGroup = rootGroup.findActor("msgGroup");
        Label timestampLabel = rootGroup.findActor("timeLabel");

        nameGroup.addActor(nameLabel);
        msgGroup.addActor(contentLabel);

        String timestamp = formatTime(conversation.latestMessage);
        timestampLabel.setText(timestamp);

        // The callback only stores the user and sets a flag; the actors are built later in act.
        BmobHelper.getBmobUser(conversation.latestMessage.getSender(), new AdCallback() {
            @Override
            public final void onResult(AdResult result) {
                if (result.success && result.data != null) {
                    socializeUserLoaded = true;
                    socializeUser = (SocializeUser) result.data;
                }
            }
        });
    }

    /**
     * Format timestamp for display.
     */
    private String formatTime(ChatMessage message) {
        String timestamp = message.getCreatedAt();
        try {
            Date date = screen.dateTimeFormat.parse(timestamp);
            timestamp = screen.shortDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    @Override
    public final void act(float delta) {
        // Runs once per loaded user, because the flag is reset below. The RemoteImage is added on
        // top of the placeholder, at the same size and position.
        if (socializeUserLoaded && socializeUser != null) {
            Image headImg = new RemoteImage(socializeUser.getHeadPicFileName(),
                    socializeUser.getHeadPicUrl(), "map/headSomeone");
            headImg.setSize(avatarImage.getWidth(), avatarImage.getHeight());
            headImg.setPosition(avatarImage.getX(), avatarImage.getY());
            avatarImage.getParent().addActor(headImg);

            // The badge is a 31x31 group holding a radius-15 red circle, placed at (90, 90) on the
            // line.
            if (conversation.unreadCount > 0) {
                Group redDotGroup = new Group();
                redDotGroup.setSize(31, 31);
                Image redDot = DrawableCache.createCircle(Color.RED, 15);
                redDot.setSize(redDotGroup.getWidth(), redDotGroup.getHeight());
                redDotGroup.addActor(redDot);

                Label unreadLabel = DrawableCache.createLabel("size32",
                        String.valueOf(conversation.unreadCount), Color.WHITE);
                DrawableCache.centerIn(unreadLabel, redDotGroup);
                redDotGroup.addActor(unreadLabel);

                redDotGroup.setPosition(90, 90);
                this.addActor(redDotGroup);
            }

            String displayName = socializeUser.getDisplayName();
            // The name is added to FontManager before setText so its glyphs exist when the label
            // draws.
            FontManager.addText(displayName);
            nameLabel.setText(displayName);
            socializeUserLoaded = false;

            // The click listener is attached only after the user loads, so clicks before that do
            // nothing.
            this.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSound("sound.button.click");
                    if (SocializeContext.login != null && SocializeContext.login.isLoggedIn()) {
                        final UserInfo currentUser = SocializeContext.storage.loadCurrentUser();
                        if (LorroLix.chatLauncher != null) {
                            LorroLix.chatLauncher.accept(currentUser, socializeUser);
                        }
                    }
                    super.clicked(event, x, y);
                }
            });
        }

        super.act(delta);
    }
}
