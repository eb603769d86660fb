/*
 * Top bar that shows the player's lives, coins and the countdown to the next life, built from the
 * "myTopBag" UI layout. refresh() reads lives, coins and the last-life-lost timestamp from saved
 * progress, re-centres each label and enables or disables the add-lives button. act() runs every
 * frame: it works out the remaining wait, credits whole 15-minute periods back as lives, and
 * redraws the countdown. The two add buttons open BuyLivesDialog and CoinShopDialog on the bar's
 * parent and hand them this bar, so the bar must already have a parent before either button is
 * clicked.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.SettingsStore;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.utils.GameProgress;

public final class LivesBar extends Group {
	Label livesLabel;
	Label coinsLabel;
	Label timeLabel;
	ImageButton addLivesButton;
	ImageButton addCoinsButton;
	
	int lives;
	int coins;
	
	/**
	 * Millisecond timestamp copied from the "lastLostLifeTime" setting by refresh(); act()
	 * measures the wait from this copy, so the copy only changes when refresh() runs.
	 */
	long lastLifeLostTime;
	
	public LivesBar() {
		Group group = UIFactory.getObject("myTopBag");
		// The bar takes the layout's size, and the layout sits at 0,0 so the two line up exactly.
		this.setSize(group.getWidth(), group.getHeight());
		group.setPosition(0, 0);
		addActor(group);
		livesLabel = group.findActor("myLivesLabel");
		coinsLabel = group.findActor("myCoinsLabel");
		timeLabel = group.findActor("timeLabel");
		
		addLivesButton = group.findActor("addLives");
		addCoinsButton = group.findActor("addCoins");
		
		addLivesButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");
				
				final BuyLivesDialog dialog = new BuyLivesDialog();
				dialog.setCallback(LivesBar.this);
				// The dialog goes on the parent rather than inside the bar, so it is placed in the
				// parent's coordinates instead of the bar's small area.
				LivesBar.this.getParent().addActor(dialog);
				
				super.clicked(event, x, y);
			}
		});
		
		addCoinsButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(LorroLix.videoAds != null){
					LorroLix.videoAds.addListener(null);
				}
				SoundManager.playSound("sound.button.click");
				final CoinShopDialog dialog = new CoinShopDialog(LivesBar.this);
				LivesBar.this.getParent().addActor(dialog);
				
				super.clicked(event, x, y);
			}
		});
		
		refresh();
	}
	
	/**
	 * Turns milliseconds into m:ss, padding seconds to two digits and never capping minutes; e.g.
	 * 754000 ms gives 754 s, 754/60 = 12 and 754%60 = 34, so "12:34", and 5000 gives "0:05".
	 * Callers clamp the input to 0 or more first.
	 */
	private static String formatTime(long time){
		int totalSeconds = (int) (time / 1000);
		
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		
		return minutes + ":" + (seconds < 10 ? ("0" + seconds) : ("" + seconds));
	}
	
	public void refresh(){
		this.lives = GameProgress.getLives();
		this.coins = GameProgress.getCoins();
		this.lastLifeLostTime = SettingsStore.getInstance().getLong("lastLostLifeTime");
		
        
		livesLabel.setText("" + lives);
		// The text width changes with the text, so each label is re-centred after setText; e.g.
		// parent width 100 and preferred width 30 give x = 35.
		livesLabel.setX(livesLabel.getParent().getWidth() / 2f - livesLabel.getPrefWidth() / 2f);
		
		coinsLabel.setText("" + coins);
		coinsLabel.setX(coinsLabel.getParent().getWidth() / 2f - coinsLabel.getPrefWidth() / 2f);
		
		// At 5 or more lives the add button is greyed out and stops taking touches, so no purchase
		// is offered when full; below 5 it is shown and takes touches again.
		if(this.lives >= 5){
			addLivesButton.getImage().setColor(Color.LIGHT_GRAY);
			addLivesButton.setTouchable(Touchable.disabled);
			
			timeLabel.setText("Full");
			timeLabel.setX(timeLabel.getParent().getWidth() / 2f - timeLabel.getPrefWidth() / 2f);
		}else{
			addLivesButton.getImage().setColor(Color.WHITE);
			addLivesButton.setTouchable(Touchable.enabled);
			// one life is restored every 15 minutes
			long waitTime = 900000L - (System.currentTimeMillis() - this.lastLifeLostTime);
			if(waitTime < 0){
				waitTime = 0;
			}
			
			timeLabel.setText(formatTime(waitTime));
			timeLabel.setX(timeLabel.getParent().getWidth() / 2f - timeLabel.getPrefWidth() / 2f);
		}
		
	}

	/**
	 * Changes only the number shown, parsing the label's current text rather than the coins field;
	 * neither the field nor GameProgress is updated. Throws NumberFormatException if the label
	 * text is not an integer.
	 */
	public synchronized void addCoins(int amount){
		int shownCoins = Integer.parseInt(coinsLabel.getText().toString());
		coinsLabel.setText("" + (shownCoins + amount));
	}
	
	@Override
	public void act(float delta) {
		// While lives stay at 5 and the stored timestamp is old, this stays at or below zero, so
		// the branch below and refresh() run on every frame.
		long waitTime = 900000L - (System.currentTimeMillis() - this.lastLifeLostTime);
		
		if(waitTime <= 0){
			
			// On the very first run the flag is unset, so lives are set to 5 once and the flag is
			// stored.
			if(!SettingsStore.getInstance().getBoolean("initLives", false)){
				
				SettingsStore.getInstance().putBoolean("initLives", true, false);
				GameProgress.setLives(5);
				
			}else{
				
				long lastLostTime = SettingsStore.getInstance().getLong("lastLostLifeTime");
				long now = System.currentTimeMillis();
				// Whole 15-minute periods since the last loss, e.g. 40 minutes gives 2 lives; the
				// timestamp moves on by those periods, so the remainder counts to the next life.
				int regainedLives = (int)((now - lastLostTime) / 900000L);
				int currentLifeNum = GameProgress.getLives();
				if(regainedLives > 0 && currentLifeNum < 5){
					SettingsStore.getInstance().putLong("lastLostLifeTime", lastLostTime + regainedLives * 900000L);
					GameProgress.addLives(regainedLives);
				}
			}
			
			// Reloads lastLifeLostTime so the next frame's waitTime becomes positive again; this
			// frame shows "0:00".
			refresh();
			waitTime = 0;
		}
		
		// At 5 lives refresh() has already written "Full", so the countdown is only drawn below 5.
		if(this.lives < 5){
			timeLabel.setText(formatTime(waitTime));
			timeLabel.setX(timeLabel.getParent().getWidth() / 2f - timeLabel.getPrefWidth() / 2f);
		}
		
		super.act(delta);
	}
	
}
