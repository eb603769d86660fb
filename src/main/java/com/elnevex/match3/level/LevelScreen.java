/*
 * Builds the level map each time buildUi runs. A tall group of stacked map pages holds one button
 * per level at ButtonPositions, inside a vertical-only ScrollPane scrolled to the current level.
 * The number of open levels is the highest passed level plus one. An open button opens a
 * PassConditionDialog with that level's pass condition, while locked buttons get no listener.
 * setCurrentLevel and showUnlock take effect on the next buildUi. A lives bar, a shop button and a
 * back button sit over the map.
 */
package com.elnevex.match3.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.scene2d.ui.actors.IconLabelButton;
import com.lorrolix.common.scene2d.ui.screens.BaseScreen;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.Match3Game;
import com.elnevex.match3.core.booster.BoosterShop;
import com.elnevex.match3.core.booster.LivesBar;
import com.elnevex.match3.core.booster.PassConditionDialog;
import com.elnevex.match3.core.utils.ButtonPositions;
import com.elnevex.match3.core.utils.GameProgress;
import com.elnevex.match3.core.utils.LevelDataReaderAgent;
import com.elnevex.match3.core.utils.UiEffects;

/**
 * The level map: the map pages of MapScreen scroll up and down under a button per level; levels up
 * to the last passed one + 1 are open and show their intro dialog.
 */
public final class LevelScreen extends BaseScreen {
    /** The level the map shows; 0 means the next level to play. */
    private int currentLevel;
    /**
     * One-shot flag: buildUi plays the effect at most once and then clears it.
     */
    private boolean unlock;

    public void setCurrentLevel(int level) {
        currentLevel = level;
    }

    /** The current level's button plays the unlock effect when the map shows next. */
    public void showUnlock() {
        unlock = true;
    }

    @Override
    protected void buildUi() {
        int openLevels = GameProgress.getHighestPassedLevel() + 1;
        // Example: with level 4 passed, 5 levels are open and the current level is 5. With all 10
        // passed, openLevels is 11, and min caps current at levelCount, which is 10.
        int current = currentLevel > 0 ? currentLevel : Math.min(openLevels, GameConfig.levelCount);

        Group map = new Group();
        map.setSize(MapScreen.pageWidth, MapScreen.pageHeight * MapScreen.pageCount);
        for (int i = 0; i < MapScreen.pageCount; i++) {
            // Five backgrounds repeat in turn, as in MapScreen.
            Image page = DrawableCache.createImage("map/map" + (i % 5 + 1));
            page.setSize(MapScreen.pageWidth, MapScreen.pageHeight);
            page.setPosition(0, i * MapScreen.pageHeight);
            map.addActor(page);
        }
        IconLabelButton currentButton = null;
        for (int level = 1; level <= GameConfig.levelCount; level++) {
            // The anonymous listener needs a final copy of the loop counter.
            final int l = level;
            boolean open = level <= openLevels;
            // The current image takes precedence over the passed one. For example, current level 5
            // is open but shows stateCurrent.
            String image = level == current ? "map/stateCurrent" : open ? "map/statePass" : "map/stateLock";
            IconLabelButton button = DrawableCache.createTextImageButton(image, image, null, "size32", level + "",
                    Color.BLACK, MapScreen.buttonWidth, MapScreen.buttonHeight);
            button.setName(level + "");
            Vector2 position = ButtonPositions.getButtonPosition(level);
            button.setPosition(position.x, position.y);
            if (open) {
                button.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        SoundManager.playSound("sound.button.click");
                        // Level data is read when the button is clicked, not while the map is
                        // built.
                        stage.addActor(new PassConditionDialog(l, LevelDataReaderAgent.getLevelData(l).getPassCondition()));
                    }
                });
            }
            if (level == current) {
                currentButton = button;
            }
            map.addActor(button);
        }

        ScrollPane pane = new ScrollPane(map);
        pane.setScrollingDisabled(true, false);
        pane.setSize(stage.getWidth(), stage.getHeight());
        stage.addActor(pane);
        if (currentButton != null) {
            // layout gives the pane its content size before scrolling. scrollTo centers on the
            // button, and updateVisualScroll jumps there at once instead of animating.
            pane.layout();
            pane.scrollTo(currentButton.getX(), currentButton.getY(), currentButton.getWidth(), currentButton.getHeight(), true, true);
            pane.updateVisualScroll();
            if (unlock) {
                UiEffects.applyActorActiveEffect(currentButton);
            }
        }
        // The flag is reset even when no button matched, so an unlock request never carries over
        // to a later build.
        unlock = false;

        // livesBar is final because the shop's listener hands it to BoosterShop.
        final LivesBar livesBar = new LivesBar();
        livesBar.setPosition(stage.getWidth() / 2 - livesBar.getWidth() / 2, stage.getHeight() - livesBar.getHeight());
        stage.addActor(livesBar);

        Actor shop = DrawableCache.createImageButton("common/shop", "common/shopDown");
        shop.setPosition(stage.getWidth() - shop.getWidth() - 20, 20);
        shop.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                stage.addActor(new BoosterShop(livesBar));
            }
        });
        stage.addActor(shop);

        Actor back = DrawableCache.createImageButton("common/back", "common/backDown");
        back.setPosition(20, 20);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                goBack();
            }
        });
        stage.addActor(back);
    }

    @Override
    protected void goBack() {
        // GameHolder holds the running Match3Game, set in its create().
        Match3Game game = (Match3Game) GameHolder.getGame();
        game.setScreen(game.mainScreen);
    }
}
