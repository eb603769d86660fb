/*
 * Dialog shown before a level starts. It shows the level number, the level's targets and the stars
 * already earned, and slides in from the left. Play spends a life, unless fullscreen mode is set,
 * then switches to the game screen for that level; with no lives left it opens BuyLivesDialog
 * instead. Close slides the dialog out and then runs onClose.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.uiediter.UIActionFactory;
import com.lorrolix.common.uiediter.ActorBuilder;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.SettingsStore;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.Match3Game;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.utils.GameProgress;
import com.elnevex.match3.core.utils.LevelInfo;

public final class PassConditionDialog extends Group {
	
	Runnable onClose;
	
	public PassConditionDialog(final int level, final PassCondition pc) {
		final Group group = ActorBuilder.createGroup("ui/component/passcondition_dialog.xml");
		setSize(group.getWidth(), group.getHeight());
		addActor(group);
		
		final Label levelLabel = group.findActor("levelLabel");
		levelLabel.setText("Level " + level);
		levelLabel.setX(levelLabel.getParent().getWidth() / 2f - levelLabel.getPrefWidth() / 2f);
		
		final Group targetGroup = group.findActor("targetGroup");
		final TargetListGroup targetListGroup = new TargetListGroup(pc);
		// Centred in targetGroup and then moved 20 units lower.
		targetListGroup.setPosition(targetGroup.getWidth() / 2f - targetListGroup.getWidth() / 2f, targetGroup.getHeight() / 2f - targetListGroup.getHeight() / 2f - 20);
		
		targetGroup.addActor(targetListGroup);
		
		final Actor play = group.findActor("play");
		final Actor close = group.findActor("close");
		final Actor grayBg = group.findActor("grayBg");
		final Actor star1 = group.findActor("star1");
		final Actor star2 = group.findActor("star2");
		final Actor star3 = group.findActor("star3");
		// The origin is set to the centre so that any scaling or rotation in the "buttonActive"
		// action pivots around the middle of the button.
		play.setOrigin(play.getWidth() / 2f, play.getHeight() / 2f);
		play.addAction(UIActionFactory.createAction("buttonActive"));
		
		// Null when the level has no record. Stars are shown cumulatively, e.g. 2 stars shows
		// star1 and star2; any others keep the visibility set in the layout.
		LevelInfo levelInfo = GameProgress.getLevelRecord(level);
		if(levelInfo != null){
			int stars = levelInfo.getStars();
			if(stars > 0){
				star1.setVisible(true);
			}
			if(stars >= 2){
				star2.setVisible(true);
			}
			if(stars >= 3){
				star3.setVisible(true);
			}
		}
		
		play.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");
				
				if(GameProgress.getLives() > 0){
					PassConditionDialog.this.remove();
					// When fullscreen is set, starting a level costs no life.
					if(!GameConfig.fullscreen){
						int lives = GameProgress.getLives();
						// The regeneration timestamp is set only when spending the first of 5
						// lives, so the timer LivesBar reads starts at that moment; a timer that
						// is already running below 5 is left alone.
						if(lives == 5){
							SettingsStore.getInstance().putLong("lastLostLifeTime", System.currentTimeMillis());
						}
						// Lives are decremented before the clamp, so 5 becomes 4 and 1 becomes 0.
						GameProgress.setLives(--lives < 0 ? 0 : lives);
					}
					Match3Game game = (Match3Game)GameHolder.getGame();
					// The level is set before the screen is switched, so the game screen opens on
					// this level; the cast requires the running game to be a Match3Game.
					game.gameScreen.setLevel(level);
					game.setScreen(game.gameScreen);
				}else{
					/**
					 * 弹出购卡页面
					 */
					BuyLivesDialog buyLivesDialog = new BuyLivesDialog();
					// Added as a child of this dialog, so it shows on top of it while this dialog
					// stays open.
					PassConditionDialog.this.addActor(buyLivesDialog);
				}
				super.clicked(event, x, y);
			}
		});
		
		close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");
				// The grey background is hidden as soon as the slide-out starts, not when it ends.
				grayBg.setVisible(false);
				
				group.addAction(Actions.sequence(
					Actions.moveBy(-720, 0, 0.3f, Interpolation.swingIn)
					, Actions.run(new Runnable(){
					@Override
					public void run() {
						PassConditionDialog.this.remove();
						if(onClose != null){
							onClose.run();
						}
					}
				})));
				
				super.clicked(event, x, y);
			}
		});
		
		// Starts 720 units to the left and moves right by 720 over 0.2 s; grayBg is shown only
		// once the dialog has arrived.
		group.setPosition(-720, 0);
		group.addAction(Actions.sequence(
			Actions.moveBy(720, 0, 0.2f, Interpolation.swingOut)
			, Actions.run(new Runnable(){
			@Override
			public void run() {
				grayBg.setVisible(true);
			}
		})
		));
	}

	public void setOnClose(Runnable runnable) {
		this.onClose = runnable;
	}

}
