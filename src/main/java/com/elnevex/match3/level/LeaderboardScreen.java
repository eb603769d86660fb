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
import com.elnevex.match3.core.booster.ProfileDialog;
import com.elnevex.socialize.UserInfo;
import com.elnevex.socialize.bmob.BmobHelper;
import com.elnevex.socialize.bmob.entity.SocializeUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The leaderboard screen.
 */
public final class LeaderboardScreen extends SocialScreen {
    Actor closeButton;
    Actor menuButton;

    /**
     * page is 1-based and always names the next page to request.
     */
    int page = 1;
    int pageSize = 20;

    List<SocializeUser> pendingRanks;
    Actor loadMoreButton;
    Image loadingImage;
    Table rankTable;
    ScrollPane scrollPane;

    /**
     * Load a page of user rankings.
     */
    final void loadRankPage(int page, int pageSize) {
        BmobHelper.getUserTopRank(page, pageSize, new AdCallback() {
            @Override
            public final void onResult(AdResult result) {
                pendingRanks = (List) result.data;
                if (pendingRanks == null) {
                    pendingRanks = new ArrayList<SocializeUser>();
                }
                final List<SocializeUser> ranks = pendingRanks;

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            String names = "";
                            for (int ii = 0; ii < ranks.size(); ii++) {
                                SocializeUser user = ranks.get(ii);
                                if (user.getDisplayName() != null) {
                                    names += user.getDisplayName();
                                }
                            }
                            FontManager.addText(names);
                        } catch (Exception e) {
                            Gdx.app.error(GameConfig.TAG, "addFont() - error,e=" + e.getMessage(), e);
                        }

                        for (int ii = 1; ii <= ranks.size(); ii++) {
                            UserInfo userInfo = ranks.get(ii - 1);
                            // Rank is global across pages, e.g. page 2 with pageSize 20 gives
                            // ranks 21 to 40. It reads the field page, not the parameter.
                            int rank = (LeaderboardScreen.this.page - 1) * LeaderboardScreen.this.pageSize + ii;
                            LeaderboardLine groupLine = new LeaderboardLine(LeaderboardScreen.this, rank, userInfo);
                            rankTable.row();
                            rankTable.add(groupLine);
                        }

                        // page is incremented only after this page's rows are added. The next
                        // "load more" then asks for the following page; after a failed or empty
                        // answer it asks for the same page again.
                        pendingRanks = null;
                        if (ranks.size() > 0) LeaderboardScreen.this.page++;
                        loadingImage.setVisible(false);
                    }
                });
            }
        });
    }

    @Override
    protected final void buildUi() {
        // Reset on every build so a revisit starts again from the top ranks.
        page = 1;
        pageSize = 20;

        Group rootGroup = ActorBuilder.createGroup("ui/screen/leaderboard.xml");
        stage.addActor(rootGroup);

        Group mainContent = rootGroup.findActor("group");
        menuButton = rootGroup.findActor("menu");
        closeButton = rootGroup.findActor("close");
        loadMoreButton = rootGroup.findActor("loadingMore");

        loadingImage = rootGroup.findActor("loading");
        rankTable = new Table();
        scrollPane = new ScrollPane(rankTable);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setSize(mainContent.getWidth(), mainContent.getHeight());
        scrollPane.setPosition(0, 0);
        mainContent.addActor(scrollPane);

        DrawableCache.centerOrigin(loadingImage);
        loadingImage.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
        loadRankPage(page, pageSize);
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
        menuButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                showProfileDialog();
                super.clicked(event, x, y);
            }
        });
        loadMoreButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                // The spinner is shown again here and hidden when the next page's rows are added;
                // while it shows, a page is on its way and a tap asks for nothing.
                if (loadingImage.isVisible()) return;
                loadingImage.setVisible(true);
                loadRankPage(page, pageSize);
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

    protected final void showProfileDialog() {
        ProfileDialog profileDialog = new ProfileDialog();
        stage.addActor(profileDialog);
    }
}
