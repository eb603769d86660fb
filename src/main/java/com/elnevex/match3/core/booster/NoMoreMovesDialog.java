/*
 * Dialog shown when a level runs out of moves or time. It shows the level's target progress, drops
 * in from above and offers to continue through a rewarded video or a billing purchase.
 * checkFreeAvailable() must be called after construction to pick between the two; until then the
 * purchase path is used. setOnBuy and setOnClose supply callbacks that run after the dialog has
 * removed itself. The add-moves and add-time buttons behave the same way, and only one of them is
 * visible, depending on whether the level has a time limit.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.actors.IconLabelButton;
import com.lorrolix.common.uiediter.ActorBuilder;
import com.lorrolix.common.utils.SoundManager;
import com.lorrolix.common.utils.MessageUtils;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.entity.PlayState;
import com.elnevex.match3.core.utils.GameProgress;

public final class NoMoreMovesDialog extends Group {
	IconLabelButton addMovesButton;
	IconLabelButton addTimesButton;
	GameBoard board;
	Actor closeButton;
	Actor freeButton;
	Runnable onClose;
	Runnable onBuy;
	/**
	 * False until checkFreeAvailable() sets it; when true both add buttons play a video ad instead
	 * of starting a purchase.
	 */
	boolean freeAvailable;
	
	public NoMoreMovesDialog(final PassCondition pc, final PlayState playState) {
		final Group group = ActorBuilder.createGroup("ui/component/nomoremoves_dialog.xml");
		this.setSize(group.getWidth(), group.getHeight());
		addActor(group);
		
		final Label noMoreMoves = group.findActor("noMoreMoves");
		final Label noMoreTime = group.findActor("noMoreTime");
		addMovesButton = group.findActor("addMoves");
		addTimesButton = group.findActor("addTimes");
		closeButton = group.findActor("close");
		freeButton = group.findActor("free");
		final Group targetGroup = group.findActor("targetGroup");
		
		// A positive time limit marks a timed level, so the time label and button are shown and
		// the moves label and button are hidden; otherwise it is the other way round.
		if(pc.getTimeLimit() > 0){
			noMoreTime.setVisible(true);
			addTimesButton.setVisible(true);
			noMoreMoves.setVisible(false);
			addMovesButton.setVisible(false);
		}else{
			noMoreTime.setVisible(false);
			addTimesButton.setVisible(false);
			noMoreMoves.setVisible(true);
			addMovesButton.setVisible(true);
		}
		
		final TargetBar targetBar = new TargetBar(playState, pc);
		// Centres the target bar inside targetGroup using half of each width and height.
		targetBar.setPosition(targetGroup.getWidth() / 2f - targetBar.getWidth() / 2f, targetGroup.getHeight() / 2f - targetBar.getHeight() / 2f);
		targetGroup.addActor(targetBar);
		
		/**
         * 弹窗从屏幕上侧坠落的动画
         */
        group.setPosition(0, 1280);
        // Starts 1280 units above and moves down by 1280 over 0.4 s to land at 0, overshooting
        // slightly with swingOut.
        group.addAction(
        	Actions.moveBy(0, -1280, 0.4f, Interpolation.swingOut)
        );
        
        closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");
				// The dialog slides back up by 1280 first. Removal and onClose run inside the run
				// action, so they happen only after the animation ends, with onClose called after
				// removal.
				NoMoreMovesDialog.this.addAction(
					Actions.sequence(
						Actions.moveBy(0, 1280, 0.4f, Interpolation.swingIn)
						, Actions.run(new Runnable(){
							@Override
							public void run() {
								NoMoreMovesDialog.this.remove();
								if(onClose != null){
									onClose.run();
								}
							}
						})
					)
				);
				
				super.clicked(event, x, y);
			}
        });
        
        addTimesButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				SoundManager.playSound("sound.button.click");
				
				// Video path: on success the watch count is increased, the dialog is removed and
				// onBuy runs. On failure the ad's message is shown on the dialog and the dialog
				// stays open. If videoAds is null, the click does nothing.
				if(freeAvailable){
					if(LorroLix.videoAds != null){
						LorroLix.videoAds.showVideoAd(new AdCallback() {
							@Override
							public void onResult(AdResult result) {
								if (result.success) {
									GameProgress.increaseAdWatchCount();
									NoMoreMovesDialog.this.remove();
									if(onBuy != null){
										onBuy.run();
									}
								} else {
									MessageUtils.showMessage("size40", result.message, Color.RED, 1.5f, NoMoreMovesDialog.this);
								}
							}
						});
					}
				}else{
		        	
		        	final AdCallback adCallback = new AdCallback(){
		        		@Override
						public void onResult(final AdResult result) {
		        			
							// postRunnable makes the actor changes below run on libGDX's rendering
							// thread, whatever thread delivers the purchase result.
							Gdx.app.postRunnable(new Runnable(){
								@Override
								public void run() {
									// Both buttons are unlocked before the result is checked, so
									// after a failed purchase the player can try again.
									addMovesButton.getIcon().setColor(Color.WHITE);
					        		addTimesButton.getIcon().setColor(Color.WHITE);
					        		addMovesButton.setTouchable(Touchable.enabled);
					        		addTimesButton.setTouchable(Touchable.enabled);
					        		
									if (result.success) {
										NoMoreMovesDialog.this.remove();
										if(onBuy != null){
											onBuy.run();
										}
									} else {
										// A fixed failure text is shown here rather than the
										// result's message.
										MessageUtils.showMessage("size40", "Buy Failure!", Color.RED, 1.5f, NoMoreMovesDialog.this);
									}
									
								}
							});
							
						}
		        	};
		        	
		        	if(LorroLix.billing != null){
		        		// Both buttons are locked while a purchase is in progress so a second
		        		// request can't start; without billing nothing happens on click.
		        		addMovesButton.getIcon().setColor(Color.LIGHT_GRAY);
		        		addTimesButton.getIcon().setColor(Color.LIGHT_GRAY);
		        		addMovesButton.setTouchable(Touchable.disabled);
		        		addTimesButton.setTouchable(Touchable.disabled);
		        		LorroLix.billing.purchase("jls2_coins1", adCallback);
		        	}
		        	
				}
				
				super.clicked(event, x, y);
			}
        });
        
        // Same flow as the add-time button: a video when free play is available, otherwise the
        // same purchase with both buttons locked until the result arrives.
        addMovesButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				SoundManager.playSound("sound.button.click");
				if(freeAvailable){
					if(LorroLix.videoAds != null){
						LorroLix.videoAds.showVideoAd(new AdCallback() {
							@Override
							public void onResult(AdResult result) {
								if (result.success) {
									GameProgress.increaseAdWatchCount();
									NoMoreMovesDialog.this.remove();
									if(onBuy != null){
										onBuy.run();
									}
								} else {
									MessageUtils.showMessage("size40", result.message, Color.RED, 1.5f, NoMoreMovesDialog.this);
								}
							}
						});
					}
				}else{
		        	
		        	final AdCallback adCallback = new AdCallback(){
		        		@Override
						public void onResult(final AdResult result) {
		        			
							Gdx.app.postRunnable(new Runnable(){
								@Override
								public void run() {
									addMovesButton.getIcon().setColor(Color.WHITE);
					        		addTimesButton.getIcon().setColor(Color.WHITE);
					        		addMovesButton.setTouchable(Touchable.enabled);
					        		addTimesButton.setTouchable(Touchable.enabled);
					        		
									if (result.success) {
										NoMoreMovesDialog.this.remove();
										if(onBuy != null){
											onBuy.run();
										}
									} else {
										MessageUtils.showMessage("size40", "Buy Failure!", Color.RED, 1.5f, NoMoreMovesDialog.this);
									}
									
								}
							});
							
						}
		        	};
		        	
		        	if(LorroLix.billing != null){
		        		addMovesButton.getIcon().setColor(Color.LIGHT_GRAY);
		        		addTimesButton.getIcon().setColor(Color.LIGHT_GRAY);
		        		addMovesButton.setTouchable(Touchable.disabled);
		        		addTimesButton.setTouchable(Touchable.disabled);
		        		LorroLix.billing.purchase("jls2_coins1", adCallback);
		        	}
		        	
				}
				
				super.clicked(event, x, y);
			}
        });
	}
	
	public void setBoard(GameBoard gameBoard){
		this.board = gameBoard;
	}

	/**
	 * Runs only after the close animation has finished and the dialog has been removed; a
	 * successful buy runs onBuy instead.
	 */
	public void setOnClose(Runnable runnable) {
		this.onClose = runnable;
		
	}

	/**
	 * Free play needs all four conditions: the caller's flag, a video ad service, a video ready to
	 * show, and at least one ad left today. E.g. with 0 ads remaining it is false and the free
	 * button is hidden. This method never makes the button visible, so otherwise the layout
	 * decides whether it shows.
	 */
	public void checkFreeAvailable(boolean freeAdwatchEnabled) {
		if(freeAdwatchEnabled && LorroLix.videoAds != null && LorroLix.videoAds.canShowVideo() && GameProgress.getRemainingAdsToday() > 0){
			freeAvailable = true;
		}else{
			freeAvailable = false;
		}
		if(!freeAvailable){
			freeButton.setVisible(false);
		}
	}

	/**
	 * Called after a successful ad or purchase, once the dialog has already been removed.
	 */
	public void setOnBuy(Runnable runnable) {
		this.onBuy = runnable;
	}
}
