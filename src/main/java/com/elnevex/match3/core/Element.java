/*
 * Defines the abstract base for a board piece, a scene2d Actor that keeps a grid column and row,
 * maps them to pixel positions on scaled 100-unit tiles, and draws its image with an optional
 * highlight underneath and a gray overlay on top. The shared GameBoard reference is used for
 * neighbour lookups, for selection calls, and for reporting when animations end through
 * removeFromPending and removeMatched. Links are collected first with addLink and are later
 * replayed by playLinks as one chained action sequence. Removal runs through playDisappear, which
 * hides the piece, spawns an effect and calls onRemoved after 0.4 s. Subclasses supply copy and
 * may override the drawing, capability checks and callbacks.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.lorrolix.common.scene2d.actions.DropMoveAction;
import com.lorrolix.common.scene2d.actions.LinkedParabolicMoveAction;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.core.effects.StarSpin;
import com.elnevex.match3.core.enums.Direction;
import com.elnevex.match3.core.enums.ElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Element extends Actor {
	/**
	 * Tile size is 100 units scaled per axis by GameConfig, so cell column c spans c*TILE_WIDTH to
	 * (c+1)*TILE_WIDTH.
	 */
	public static final float TILE_WIDTH = 100 * GameConfig.scaleX;
	public static final float TILE_HEIGHT = 100 * GameConfig.scaleY;
	/**
	 * The actor is 70 units, smaller than a tile, so addLink and playDropAnimation offset by
	 * (100-70)/2 = 15 scaled units to centre it in its cell.
	 */
	public static final float ELEMENT_WIDTH = 70 * GameConfig.scaleX;
	public static final float ELEMENT_HEIGHT = 70 * GameConfig.scaleY;

	/**
	 * 元素类型
	 */
	public ElementType elementType;

	/**
	 * 相应的游戏盘
	 */
	public GameBoard board;

	/**
	 * 元素所位于的列
	 */
	public int column;

	/**
	 * 元素所位于的行
	 */
	public int row;

	/**
	 * 非空元素会在下落时回调
	 */
	protected MagicHandler fallTrigger;

	/**
	 * 非空元素会在交换时回调
	 */
	protected MagicHandler swapTrigger;

	/**
	 * 非空元素会在清除时回调
	 */
	protected MagicHandler clearTrigger;

	/**
	 * 状态值，含义根据元素的实际情况而定
	 */
	protected int stateValue;

	/**
	 * 元素分值
	 */
	protected int score;

	/**
	 * 是否置灰（无效元素）
	 */
	protected boolean grayed;

	/**
	 * 是否被锁定
	 */
	protected boolean locked;
	/**
	 * When set, draw paints the tile-select image beneath the content; it is toggled only by
	 * highlight and unhighlight.
	 */
	protected boolean highlighted;
	/**
	 * Seconds accumulated by drawAnimation to pick the looping key frame; playRemoveAnim resets it
	 * to 0 so its state change starts its animation from the first frame.
	 */
	protected float animTime;

	public final GameBoard getBoard() {
		return board;
	}

	public final ElementType getElementType() {
		return elementType;
	}

	public final float getAnimTime() {
		return animTime;
	}

	public final int getScore() {
		return score;
	}

	public final int getComboCount() {
		return comboCount;
	}

	public int comboCount;

	public int stepCount;

	/**
	 * 消除效果链
	 */
	protected List<Action> links = new ArrayList<Action>(1);

	/**
	 * Last move built by playLinks; it survives between calls, but only moves after the first in a
	 * call are chained to it.
	 */
	protected LinkedParabolicMoveAction lastLink;

	public final void setAnimTime(float animTime) {
		this.animTime = animTime;
	}

	/**
	 * Builds one sequence: a delay of linkType*0.05 s (linkType 3 gives 0.15 s), one parabolic
	 * move per link, a 10-unit dip and rise of 0.02 s each, then cleanup. With no links nothing is
	 * queued, so the board's pending entry is not removed by this call.
	 */
	public final void playLinks(int linkType) {
		if (this.links.size() > 0) {
			SequenceAction action = new SequenceAction();
			action.addAction(Actions.delay(linkType * 0.05f));
			for (int i = 0; i < this.links.size(); i++) {
				// addLink stores only ElementLink instances; anything else placed in links would
				// fail this cast.
				ElementLink link = (ElementLink) this.links.get(i);
				LinkedParabolicMoveAction move = new LinkedParabolicMoveAction();
				// The i > 0 test keeps the first move of this call from being chained to a move
				// left over from an earlier call.
				if (i > 0 && lastLink != null) {
					move.setPrevious(lastLink);
				}
				move.setTarget(link.getX(), link.getY());
				action.addAction(move);
				lastLink = move;
			}
			float d = 10;
			action.addAction(Actions.moveBy(0, -d, 0.02f));
			action.addAction(Actions.moveBy(0, d, 0.02f));
			final Element thisRef = this;
			action.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					// Clearing the links stops a later playLinks call from replaying them before
					// the board is told this element has settled.
					links.clear();
					board.removeFromPending(thisRef);

					playDropSound();
				}
			}));
			this.addAction(action);
		}

	}

	/**
	 * Places the actor's centre at the cell centre; with scale 1, column 2 and row 1 give (250,
	 * 150).
	 */
	public final void setGridPosition(int column, int row) {
		this.column = column;
		this.row = row;
		this.setPosition(this.column * TILE_WIDTH + TILE_WIDTH / 2, this.row
				* TILE_HEIGHT + TILE_HEIGHT / 2, Align.center);
	}

	protected void drawContent(Batch batch, float parentAlpha) {
		this.drawImageRotated(batch, elementType.getImageName());
	}

	/**
	 * 绘制动画
	 * 
	 * @param batch
	 * @param animation
	 *            动画
	 */
	public final void drawAnimation(Batch batch, Animation<TextureRegion> animation) {
		// Uses the frame delta, so the animation advances only while this element is being drawn.
		animTime += Gdx.graphics.getDeltaTime();
		// The frame is drawn at full tile size around the actor's centre, so a 70-unit actor shows
		// a 100-unit image.
		batch.draw(animation.getKeyFrame(animTime, true), getX(Align.center)
				- TILE_WIDTH / 2, getY(Align.center) - TILE_HEIGHT / 2,
				this.getOriginX(), this.getOriginY(), TILE_WIDTH, TILE_HEIGHT,
				this.getScaleX(), this.getScaleY(), this.getRotation());
	}

	/**
	 * 绘制图片
	 * 
	 * @param batch
	 * @param imageName
	 *            图片名称
	 */
	public final void drawImage(Batch batch, String imageName) {
		batch.draw(DrawableCache.getTextureRegion(imageName),
				getX(Align.center) - TILE_WIDTH / 2,
				getY(Align.center) - TILE_HEIGHT / 2, TILE_WIDTH, TILE_HEIGHT);
	}

	/**
	 * 增加一条到该元素的箭头，表示从某处飞入。
	 */
	public final void addLinkFrom(GridPoint2 sourcePosition,
			Direction sourceDirection) {
		addLink(sourceDirection);
	}

	public Element() {
	}

	public Element(int column, int row, ElementType elementType, GameBoard board) {
		this.elementType = elementType;
		this.board = board;
		DrawableCache.centerOrigin(this);
		// The size must be set before setGridPosition, because its Align.center placement
		// subtracts half the width and height.
		this.setSize(ELEMENT_WIDTH, ELEMENT_HEIGHT);
		this.setGridPosition(column, row);
	}

	public final void setBoard(GameBoard board) {
		this.board = board;
	}

	/**
	 * 设置fall trigger
	 */
	public final void setFallTrigger(MagicHandler fallTrigger) {
		// The handler is bound to this element before being stored; passing null simply clears the
		// trigger.
		if (fallTrigger != null) {
			fallTrigger.setElement(this);
		}
		this.fallTrigger = fallTrigger;

	}

	/**
	 * 增加一个消除测链
	 */
	public final void addLink(Direction sourceDirection) {
		// The link sits at the element's lower-left corner within its cell; the first link is
		// always appended, while later ones merge into the previous link when canMerge allows.
		ElementLink link = new ElementLink(this);
		link.setPosition(column * TILE_WIDTH + (TILE_WIDTH - ELEMENT_WIDTH)
				/ 2, row * TILE_HEIGHT + (TILE_HEIGHT - ELEMENT_HEIGHT) / 2);
		link.setDirection(sourceDirection);
		if (links.size() == 0) {
			links.add(link);
		} else {
			ElementLink previous = (ElementLink) links.get(links.size() - 1);
			if (previous.canMerge(link)) {
				previous.merge(link);
			} else {
				this.links.add(link);
			}
		}
	}

	public void onSettled() {
	}

	/**
	 * The follow-up delay runs on this actor's own action list after hide, and the effect is
	 * placed in the board's animation group at this element's centre.
	 */
	public void playDisappear(final Map<String, ?> map) {
		hide();
		AnimationActor effect = createAnimEffect();
		effect.setPosition(this.getX(Align.center), this.getY(Align.center),
				Align.center);
		board.animationGroup.addActor(effect);

		this.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
			@Override
			public void run() {
				onRemoved();
			}
		})));
	}

	/**
	 * 置灰
	 */
	public final void setGrayed(boolean grayed) {
		this.grayed = grayed;
	}

	/**
	 * 该元素是否可以上下左右移动
	 */
	public boolean isMovable() {
		return true;
	}

	/**
	 * Diagonal cells count as adjacent: (2,3) and (3,4) return true, while the same cell or cells
	 * two apart return false.
	 */
	public final boolean isAdjacentTo(Element element) {
		return (this.column == element.column && Math.abs(this.row
				- element.row) == 1)
				|| (this.row == element.row && Math.abs(this.column
						- element.column) == 1)
				|| (Math.abs(this.row - element.row) == 1 && Math.abs(column
						- element.column) == 1);
	}

	/**
	 * 得到某个方向的相邻块，如果不存在，则返回空。
	 */
	public final Element getNeighbor(Direction direction) {
		// board.elements is indexed [row][column] and top means row+1; null is returned at the
		// board edges and for any other direction.
		Element neighborElement = null;
		if (direction == Direction.top && this.row < board.rows - 1) {
			neighborElement = board.elements[row + 1][column];
		} else if (direction == Direction.bottom && this.row > 0) {
			neighborElement = board.elements[row - 1][column];
		} else if (direction == Direction.left && this.column > 0) {
			neighborElement = board.elements[row][column - 1];
		} else if (direction == Direction.right
				&& this.column < board.columns - 1) {
			neighborElement = board.elements[row][column + 1];
		}
		return neighborElement;
	}

	/**
	 * 消除动画
	 */
	public final void playRemoveAnim(final int chainPosition) {
		// Grayed elements skip this; otherwise state 3 is shown after chainPosition*0.065 s
		// (position 4 waits 0.26 s) and held for 0.1 s.
		if (!grayed) {
			// Captured at call time, so any state change made before the restore runs is
			// overwritten by this value.
			final int oldState = this.stateValue;
			this.addAction(Actions.sequence(Actions.delay(chainPosition
					* 0.065f), Actions.run(new Runnable() {
				@Override
				public void run() {
					animTime = 0;
					setStateValue(3);
				}
			}), Actions.delay(0.1f), Actions.run(new Runnable() {
				@Override
				public void run() {
					setStateValue(oldState);
				}
			})));
		}
	}

	public final void drawImageRotated(Batch batch, String imgName) {
		batch.draw(DrawableCache.getTextureRegion(imgName),
				getX(Align.center) - TILE_WIDTH / 2,
				getY(Align.center) - TILE_HEIGHT / 2, getOriginX(),
				getOriginY(), TILE_WIDTH, TILE_HEIGHT, getScaleX(), getScaleY(),
				getRotation());
	}

	/**
	 * 该元素是否能被消除
	 */
	public boolean isRemovable() {
		return true;
	}

	/**
	 * 该元素是否能被选中
	 */
	public boolean isSelectable() {
		return true;
	}

	/**
	 * 该元素是否可以下落
	 */
	public boolean isDroppable() {
		return true;
	}

	/**
	 * 复制
	 */
	public abstract Element copy();

	/**
	 * 是否与另一元素类型相同
	 */
	public final boolean isSameType(Element element) {
		return element.elementType == elementType;
	}

	public final void setClearTrigger(MagicHandler clearTrigger) {
		if (clearTrigger != null) {
			clearTrigger.setElement(this);
		}
		this.clearTrigger = clearTrigger;
	}

	public final void setColumn(int column) {
		this.column = column;
	}

	public final void setSwapTrigger(MagicHandler swapTrigger) {
		if (swapTrigger != null) {
			swapTrigger.setElement(this);
		}
		this.swapTrigger = swapTrigger;
	}

	public final void setRow(int row) {
		this.row = row;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Tints the batch with the actor colour, its alpha multiplied by the parent's, before any
		// of the three layers are drawn.
		Color color = this.getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// Layer order is highlight under the content, then the gray overlay above it.
		if (highlighted) {
			drawImage(batch, "elements/tileSelect");
		}
		this.drawContent(batch, parentAlpha);
		if (grayed) {
			drawImage(batch, "common/grayBg2");
		}
	}

	public final void registerToBoard() {
		board.selectElement(this);
	}

	public final void setStateValue(int stateValue) {
		this.stateValue = stateValue;
	}

	public final void addToBoard() {
		board.onElementTouched(this);
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void notifyBoard() {
		board.resetSelection();
	}

	public final void setComboCount(int comboCount) {
		this.comboCount = comboCount;
	}

	public final void resetStatic() {
		GameBoard.doNothing();
	}

	public final void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	protected void hide() {
		this.setVisible(false);
	}

	/**
	 * 显示光效
	 */
	public final void showLightEffect(){
		// The light gets the element's size and centre, is added to the board's effect group and
		// ignores touches.
		Image light = DrawableCache.createImage("animations/light3", this.getWidth(),
				this.getHeight());
		DrawableCache.centerOrigin(light);
		light.setPosition(this.getX(Align.center),
				this.getY(Align.center), Align.center);
		board.effectGroup.addActor(light);
		light.setTouchable(Touchable.disabled);
		// The parallel lasts as long as its longest child, 0.25 s delay plus 0.5 s fade, so the
		// light is removed after 0.75 s while it scales toward 10x over the first 0.5 s.
		light.addAction(Actions.sequence(
				Actions.parallel(Actions.delay(
						0.25f,
						Actions.alpha(0,  0.5f,
								Interpolation.exp5)), Actions
						.scaleTo(10, 10, 0.5f, Interpolation.exp5)),
				Actions.removeActor()));

	}

	protected AnimationActor createAnimEffect() {
		return AnimationManager.createDefaultAnimationActor("animationEle");
	}

	/**
	 * The actor is detached from its parent before the board is told it was matched and removed.
	 */
	protected void onRemoved() {
		this.removeSelf();
		board.removeMatched(this);
	}

	protected void removeSelf() {
		this.remove();
	}

	public void onMatched() {
	}

	public final void highlight() {
		highlighted = true;
	}

	public final void unhighlight() {
		highlighted = false;
	}

	/**
	 * 播放放置的声效
	 */
	protected void playDropSound() {
		SoundManager.playSound("sound.drop");
	}

	/**
	 * 播放下落动画
	 */
	public final void playDropAnimation() {
		final Element thisRef = this;
		// Target is the lower-left corner of the element centred in its cell; with scale 1, column
		// 2 gives 200 + 15 = 215.
		float tx = column * TILE_WIDTH + (TILE_WIDTH - ELEMENT_WIDTH) / 2;
		float ty = row * TILE_HEIGHT + (TILE_HEIGHT - ELEMENT_HEIGHT) / 2;
		// obtained from the shared pool and bound to it
		DropMoveAction moveAction = Actions.action(DropMoveAction.class);
		moveAction.setTarget(tx, ty);
		moveAction.setDuration(0.8f);
		// The board's pending entry is removed only after the 0.8 s drop finishes.
		this.addAction(Actions.sequence(moveAction, Actions.run(new Runnable() {
			@Override
			public void run() {
				board.removeFromPending(thisRef);
			}
		})));
	}

	/**
	 * 播放一个发光效果
	 */
	public final void spawnLightEffect() {
		if (!grayed) {
			// The pooled spin is placed at a random point within 20 units of the element's centre
			// on each axis and added to this element's parent; if there is no parent, it is not
			// attached.
			StarSpin spin = Pools.obtain(StarSpin.class);
			spin.play();
			float x = MathUtils.random(this.getX(Align.center) - 20,
					this.getX(Align.center) + 20);
			float y = MathUtils.random(this.getY(Align.center) - 20,
					this.getY(Align.center) + 20);
			if (spin != null) {
				spin.setPosition(x, y, Align.center);
				Group parent = this.getParent();
				if (parent != null) {
					parent.addActor(spin);
				}
			}
		}
	}

	public final MagicHandler getFallTrigger() {
		return fallTrigger;
	}

	public final MagicHandler getClearTrigger() {
		return clearTrigger;
	}

	public final MagicHandler getSwapTrigger() {
		return swapTrigger;
	}

	public final int getColumn() {
		return column;
	}

	public final int getRow() {
		return row;
	}

}
