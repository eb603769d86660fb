/*
 * Builds the home screen from ui/screen/main.xml and wires its buttons. Three buttons switch to
 * screens held by Match3Game, and login and logout call the login service set in SocializeContext.
 * The screen installs itself as SocializeContext.callback, so any login or logout result re-runs
 * reload on the render thread. reload then shows the button that fits the new state. Until buildUi
 * has found the buttons, reload returns at once.
 */
package com.elnevex.match3.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.scene2d.ui.screens.BaseScreen;
import com.lorrolix.common.uiediter.ActorBuilder;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.Match3Game;
import com.elnevex.socialize.SocializeContext;

/**
 * Home screen: Play opens the level map, then the leaderboard, the latest chats, and login or
 * logout when a login service is set.
 */
public final class MainScreen extends BaseScreen {
    private Actor loginButton;
    private Actor logoutButton;

    @Override
    protected void buildUi() {
        // The layout must contain actors named play, leaderboard, chats, login and logout, because
        // each is looked up by that name below.
        Group g = ActorBuilder.createGroup("ui/screen/main.xml");
        stage.addActor(g);
        Match3Game game = (Match3Game) GameHolder.getGame();
        open(g.findActor("play"), game.levelScreen);
        open(g.findActor("leaderboard"), game.leaderboardScreen);
        open(g.findActor("chats"), game.latestChatScreen);

        loginButton = g.findActor("login");
        logoutButton = g.findActor("logout");
        loginButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                SocializeContext.login.login();
            }
        });
        logoutButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                SocializeContext.login.logout();
            }
        });
        // login and logout report from other threads; the buttons follow on the render thread
        SocializeContext.callback = new AdCallback() {
            @Override
            public void onResult(AdResult result) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        reload();
                    }
                });
            }
        };
        // This first call sets the buttons' visibility before any login result arrives.
        reload();
    }

    /**
     * Each listener captures its own screen. Because Match3Game creates its screens once,
     * switching back shows the same instance.
     */
    private static void open(Actor button, final Screen screen) {
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                GameHolder.getGame().setScreen(screen);
            }
        });
    }

    /** Shows login or logout as the login state is now. */
    public void reload() {
        // The callback may fire before buildUi has run; in that case there are no buttons to
        // update yet.
        if (loginButton == null) {
            return;
        }
        // With no login service, both buttons are hidden. With a service and no login, only login
        // shows. Once logged in, only logout shows.
        boolean loggedIn = SocializeContext.login != null && SocializeContext.login.isLoggedIn();
        loginButton.setVisible(SocializeContext.login != null && !loggedIn);
        logoutButton.setVisible(loggedIn);
    }
}
