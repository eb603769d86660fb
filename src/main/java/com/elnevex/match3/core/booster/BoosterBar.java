/*
 * Builds the in-level booster bar from the "boosterBar" UI template and fills its "boosterGroup"
 * with one BoosterItem per booster, each keyed by type in a map. The first slot is add-moves or
 * add-times depending on which limit the pass condition sets, followed by remove-one, bomb and
 * cross. A touch on an unlocked item toggles the single shared selection: a stocked item becomes
 * selected and is activated, while an empty one opens a BoosterBuyDialog. Items read the board
 * through this bar, so setBoard has to run before an add-moves or add-times item activates.
 * useBooster, refreshCounts and clearSelection keep counts and selection frames in step with
 * GameProgress.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.uiediter.UIActionFactory;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.entity.PlayState;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.utils.GameProgress;

import java.util.HashMap;
import java.util.Map;

/**
 * 关卡道具栏。
 */
public final class BoosterBar extends Group{
	/**
	 * Set only through setBoard; BoosterItem dereferences it when an add-moves or add-times effect
	 * plays.
	 */
	GameBoard board;
	/**
	 * 当前选中的道具按钮。
	 */
	BoosterItem selected;
	PassCondition passCondition;
	PlayState playState;
	/**
	 * Holds only the items the constructor creates: three or four entries, since at most one of
	 * addMoves and addTimes is present. Lookups for an absent type return null.
	 */
	Map<BoosterType, BoosterItem> boosters;
	
	public BoosterBar(PassCondition passCondition ,PlayState playState){
		this.passCondition = passCondition;
		this.playState = playState;
		boosters = new HashMap<BoosterType, BoosterItem>();
		
		// The template group defines the bar's size, which this group copies so layout around the
		// bar matches the artwork.
		Group boosterBar =UIFactory.getObject("boosterBar");
		boosterBar.setPosition(0, 0);
		this.setSize(boosterBar.getWidth(), boosterBar.getHeight());
		this.addActor(boosterBar);
		
		// Items are positioned relative to this child group, not to the bar itself.
		Group boosterGroup =boosterBar.findActor("boosterGroup");
		
		BoosterItem addMovesOrTimes =null;
		// The move limit is tested first, so a level with both limits positive gets add-moves
		// rather than add-times.
		if(this.passCondition.getMoveLimit() > 0){//+步骤
			int count = GameProgress.getBoosterCount(BoosterType.addMoves);
			addMovesOrTimes = new BoosterItem(this, BoosterType.addMoves, count);
			addMovesOrTimes.setPosition(0, 0);
			boosters.put(BoosterType.addMoves, addMovesOrTimes);
		}else if(this.passCondition.getTimeLimit() > 0){//+时间
			int count = GameProgress.getBoosterCount(BoosterType.addTimes);
			addMovesOrTimes = new BoosterItem(this, BoosterType.addTimes, count);
			addMovesOrTimes.setPosition(0, 0);
			boosters.put(BoosterType.addTimes, addMovesOrTimes);
		}
		// When neither limit is positive, addMovesOrTimes stays null and the bar has no first booster.
		if(addMovesOrTimes != null){
			boosterGroup.addActor(addMovesOrTimes);
		}
		
		//单消
		int count = GameProgress.getBoosterCount(BoosterType.removeOne);
		BoosterItem removeOne = new BoosterItem(this, BoosterType.removeOne, count);
		// Slots sit 146 units apart: 0, 146, 292 and 438.
		removeOne.setPosition(153-7, 0);
		boosters.put(BoosterType.removeOne, removeOne);
		boosterGroup.addActor(removeOne);

		//周边5格
		count = GameProgress.getBoosterCount(BoosterType.bomb);
		BoosterItem bomb = new BoosterItem(this, BoosterType.bomb, count);
		bomb.setPosition(292, 0);
		boosters.put(BoosterType.bomb, bomb);
		boosterGroup.addActor(bomb);
		
		//横竖3行
		count = GameProgress.getBoosterCount(BoosterType.cross);
		BoosterItem cross = new BoosterItem(this, BoosterType.cross, count);
		cross.setPosition(438 , 0);
		boosters.put(BoosterType.cross, cross);
		boosterGroup.addActor(cross);
		
		if(addMovesOrTimes != null){
			addTouchListener(addMovesOrTimes);
		}
		addTouchListener(bomb);
		addTouchListener(cross);
		addTouchListener(removeOne);
	}
	
	/**
	 * Locked items ignore touches and play no sound. Touching the selected item deselects it.
	 * Touching any other item clears the old selection first, so at most one item is selected at a
	 * time. Returning super.touchDown gives InputListener's default false, so this listener
	 * receives no touchUp or drag events.
	 */
	private void addTouchListener(final BoosterItem item){
		item.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(GameProgress.isBoosterUnlocked(item.getType())){
					SoundManager.playSound("sound.button.click");
					if(selected == item){//取消选择
						clearSelection();
					}else{
						clearSelection();
						// The item's count field is read directly; zero or below routes to the buy
						// dialog instead.
						if(item.count > 0){
							selected = item;
							// For add-moves and add-times, activation starts the flying effect at
							// once, and the count drops only when it lands.
							item.activate();//激活按钮
						}else{//buy
							// The dialog is handed this bar and added straight to the stage, so
							// the bar must already be on a stage.
							BoosterBuyDialog buyDialog = new BoosterBuyDialog(item.getType(), true, null, BoosterBar.this);
							BoosterBar.this.getStage().addActor(buyDialog);
						}
					}
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}
	
	/**
	 * Re-reads every count from GameProgress. setCount ignores locked items, so their display does
	 * not change here.
	 */
	public final void refreshCounts(){
		for(BoosterType type:boosters.keySet()){
			BoosterItem item = boosters.get(type);
			item.setCount(GameProgress.getBoosterCount(type));
		}
	}
	
	public final void setBoard(GameBoard board) {
		this.board = board;
	}

	//使用道具
	public final void useBooster(BoosterType boosterType){
		clearSelection();
		this.boosters.get(boosterType).decrementCount();
	}
	
	public final BoosterItem getBooster(BoosterType type){
		return boosters.get(type);
	}
	
	/**
	 * Deselect the current selected button (if any).
	 */
	public final void clearSelection() {
		selected = null;
		for (BoosterType boosterType : boosters.keySet()) {
			BoosterItem item = boosters.get(boosterType);
			item.selectedFrame.setVisible(false);
			item.selectedFrame.clearActions();
			item.selectedFrame.setScale(1f);
			// A zero-duration alpha action sets full opacity on the next act.
			item.selectedFrame.addAction(Actions.alpha(1f, 0f));
		}
	}
	
	/**
	 * Acts only when add-moves is unlocked. The origin is set at bottom centre so the shared
	 * "remindAddMovesOrTimes" action pivots on the item's base. clearActions drops any earlier
	 * reminder so repeated calls do not stack.
	 */
	public final void remindAddMoves(){
		if(GameProgress.isBoosterUnlocked(BoosterType.addMoves)){
			BoosterItem addMoves = boosters.get(BoosterType.addMoves);
			addMoves.setOrigin(addMoves.getWidth()/2, 0);
			if(addMoves != null){
				addMoves.clearActions();
				addMoves.addAction(UIActionFactory.createAction("remindAddMovesOrTimes"));
			}
		}
	}
	
	/**
	 * Mirrors remindAddMoves for the add-time item, using the same reminder action.
	 */
	public final void remindAddTimes(){
		if(GameProgress.isBoosterUnlocked(BoosterType.addTimes)){
			BoosterItem item = boosters.get(BoosterType.addTimes);
			item.setOrigin(item.getWidth()/2, 0);
			if(item != null){
				item.clearActions();
				item.addAction(UIActionFactory.createAction("remindAddMovesOrTimes"));
			}
		}
	}

	/**
	 * Returns null when nothing is selected.
	 */
	public final BoosterItem getSelected(){
		return this.selected;
	}
}
