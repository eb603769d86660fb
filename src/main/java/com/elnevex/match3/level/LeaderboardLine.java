package com.elnevex.match3.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.font.FontLabel;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.scene2d.ui.actors.RemoteImage;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.GameHolder;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.Match3Game;
import com.elnevex.match3.core.booster.SimpleDialog;
import com.elnevex.socialize.SocializeContext;
import com.elnevex.socialize.UserInfo;

final class LeaderboardLine extends Group {
    final LeaderboardScreen screen;

    UserInfo user;

    /**
     * Ranks 1 to 3 get a crown image ("others/crown" plus the rank) and a red name. Other ranks
     * show the number and the alternate row background.
     */
    public LeaderboardLine(LeaderboardScreen owner, int rank, UserInfo userInfo) {
        this.screen = owner;
        this.user = userInfo;

        Group rootGroup = UIFactory.getObject("leaderboardLine");
        this.setSize(rootGroup.getWidth(), rootGroup.getHeight());
        rootGroup.setPosition(0, 0);
        this.addActor(rootGroup);

        Image crownImg = rootGroup.findActor("crownImg");
        Image rowBg = rootGroup.findActor("rowBg");
        Image headImg = rootGroup.findActor("headImg");
        Label rankLabel = rootGroup.findActor("rankLabel");
        Label scoreLabel = rootGroup.findActor("scoreLabel");
        Label levelLabel = rootGroup.findActor("levelLabel");
        Group nameGroup = rootGroup.findActor("nameGroup");

        if (rank == 1 || rank == 2 || rank == 3) {
            crownImg.setVisible(true);
            rankLabel.setVisible(false);
            crownImg.setDrawable(DrawableCache.getDrawable("others/crown" + rank));
        } else {
            crownImg.setVisible(false);
            rankLabel.setVisible(true);
            rowBg.setDrawable(DrawableCache.getDrawable("others/rowBg2"));
        }

        // The avatar image is keyed by the channel user id, with "map/headSomeone" as the fallback
        // picture.
        Image headImgUser = new RemoteImage(userInfo.getChannalUserId(),
                userInfo.getHeadPicUrl(), "map/headSomeone");
        headImgUser.setSize(headImg.getWidth(), headImg.getHeight());
        headImgUser.setPosition(headImg.getX(), headImg.getY());
        rootGroup.addActor(headImgUser);

        Color nameColor = Color.BLACK;
        if (rank == 1 || rank == 2 || rank == 3) {
            nameColor = Color.RED;
        }

        FontLabel nameTextLabel = FontManager.createLabel(userInfo.getDisplayName(), nameColor);
        DrawableCache.centerIn(nameTextLabel, nameGroup);
        nameGroup.addActor(nameTextLabel);

        scoreLabel.setText(String.valueOf(userInfo.getScore()));
        levelLabel.setText(String.valueOf(userInfo.getPassLevel()));
        rankLabel.setText(String.valueOf(rank));
        DrawableCache.centerOrigin(levelLabel);
        DrawableCache.centerOrigin(rankLabel);

        this.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // When not logged in, a dialog is shown instead of opening chat. Its callback
                // shows the leaderboard screen with the profile dialog on top.
                if (SocializeContext.login == null || !SocializeContext.login.isLoggedIn()) {
                    // Prompt user to login
                    Runnable loginCallback = new Runnable() {
                        @Override
                        public final void run() {
                            Match3Game game = (Match3Game) GameHolder.getGame();
                            game.setScreen(game.leaderboardScreen);
                            game.leaderboardScreen.showProfileDialog();
                        }
                    };
                    SimpleDialog dialog = new SimpleDialog("Info", "Please login first!");
                    dialog.setCallback(loginCallback);
                    DrawableCache.centerIn(dialog, screen.stage);
                    screen.stage.addActor(dialog);
                    super.clicked(event, x, y);
                    return;
                }

                UserInfo currentUser = SocializeContext.storage.loadCurrentUser();
                // Users are compared by object id; clicking your own row only shows a dialog.
                if (currentUser.getObjectId().equals(user.getObjectId())) {
                    SimpleDialog dialog = new SimpleDialog("Info", "You can not chat with yourself!");
                    DrawableCache.centerIn(dialog, screen.stage);
                    screen.stage.addActor(dialog);
                } else {
                    if (LorroLix.chatLauncher != null) {
                        LorroLix.chatLauncher.accept(currentUser, user);
                        // The analytics event is sent only when a chat is actually opened.
                        if (LorroLix.analytics != null) {
                            LorroLix.analytics.onEvent(GameConfig.OPEN_CHAT_EVENT);
                        }
                    }
                }
                super.clicked(event, x, y);
            }
        });
    }
}
