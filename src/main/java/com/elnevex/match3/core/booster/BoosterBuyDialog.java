/*
 * Builds a purchase panel for one booster from a UI layout file, lets the player pick a quantity,
 * and spends coins through GameProgress when they confirm. The constructor does all the work. It
 * loads the layout, looks up child actors by name, fills in text and images, and starts a
 * slide-in. It also wires click listeners that share the mutable count and the unit price. Closing
 * or buying refreshes the optional BoosterBar callback and detaches the group. A coin shortfall
 * stacks an info box on top, and that box's callback opens a coin shop inside this same group.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.scene2d.ui.actors.IconLabelButton;
import com.lorrolix.common.uiediter.UIActionFactory;
import com.lorrolix.common.uiediter.ActorBuilder;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.utils.GameProgress;

/**
 * 购买道具的对话框。
 */
public final class BoosterBuyDialog extends Group {
	/** 道具的价格 */
	int price;

	/** 要购买此道具的数量 */
	int count;

	/** 道具 */
	BoosterType booster;

	/** 是否显示提示栏 */
	boolean showTip;

	/** 提示栏 */
	LivesBar tip;

	/** 回调对象 */
	BoosterBar callback;

	/** 对话框 */
	Group dialog;

	Label titleLabel;
	Label descLabel;
	Label countLabel;
	Image bigImage;
	Image smallImage;
	Actor incrButton;
	Actor decrButton;
	Actor closeButton;
	Actor coinIcon;
	Actor grayBg;
	IconLabelButton buyButton;
	Actor dialogBg;

	/**
	 * 构造函数。
	 */
	public BoosterBuyDialog(final BoosterType booster, final boolean showTip,
			LivesBar livesBar, final BoosterBar callback) {
		this.price = 200;
		this.count = 1;

		this.booster = booster;
		this.showTip = showTip;
		this.tip = livesBar;
		this.callback = callback;
		// Unit price comes from the booster type; every total shown or charged is count times this
		// value.
		this.price = booster.getPrice();
		this.count = 1;

		dialog = ActorBuilder.createGroup("ui/component/buy_booster_item.xml");
		// Starts 720 units left of the group's origin; the appear action below moves it right by
		// exactly 720, so it settles at x = 0.
		dialog.setPosition(-720, 0);

		// The group takes the dialog's size, so centring by callers and the tip placement below
		// both use the layout's dimensions.
		setSize(dialog.getWidth(), dialog.getHeight());

		// When showTip is true the passed livesBar is replaced by a new one. It sits at y =
		// height, just above the dialog's top edge, and slides down once the appear animation
		// ends.
		if (showTip) {
			this.tip = new LivesBar();
			this.tip.setPosition(getWidth() / 2 - this.tip.getWidth() / 2,
					getHeight());

			addActor(this.tip);
		}

		// Added after the tip, so the dialog draws above the tip where they overlap.
		addActor(dialog);

		// Each lookup needs an actor with that exact name in the layout; findActor returns null
		// for a missing name, and the calls below would then throw.
		titleLabel = dialog.findActor("titleLabel");
		descLabel = dialog.findActor("descLabel");
		countLabel = dialog.findActor("numLabel");
		bigImage = dialog.findActor("bigImg");
		smallImage = dialog.findActor("smallImg");
		incrButton = dialog.findActor("incr");
		decrButton = dialog.findActor("decr");
		closeButton = dialog.findActor("close");
		decrButton = dialog.findActor("decr");
		coinIcon = dialog.findActor("coin");
		grayBg = dialog.findActor("grayBg");
		buyButton = dialog.findActor("buy");
		dialogBg = dialog.findActor("dialogBg");

		/** 名字 */
		titleLabel.setText(this.booster.getName());

		// Centres the label in its parent by its preferred text width: a parent 600 wide and text
		// 200 wide gives x = 200. It must follow setText, because the preferred width depends on
		// the text.
		titleLabel.setX(titleLabel.getParent().getWidth() / 2
				- titleLabel.getPrefWidth() / 2);

		/** 描述 */
		descLabel.setText(this.booster.getDesc());

		descLabel.setX(descLabel.getParent().getWidth() / 2
				- descLabel.getPrefWidth() / 2);

		/** 数量 */
		countLabel.setText("" + count);

		countLabel.setX(countLabel.getParent().getWidth() / 2
				- countLabel.getPrefWidth() / 2);

		/** 图 */
		bigImage.setDrawable(DrawableCache.getDrawable(this.booster.getImage()));
		smallImage.setDrawable(DrawableCache.getDrawable(this.booster.getImage()));

		/** 出现动画 */
		dialog.addAction(Actions.sequence(Actions
				.moveBy(720, 0, .15f, Interpolation.swingOut), Actions
				.run(new Runnable() {
					@Override
					public void run() {
						/** 显示背景色 */
						grayBg.setVisible(true);
						// Alpha is reset to 0 first, so the fade to 0.7 always starts from fully
						// transparent.
						grayBg.addAction(Actions.sequence(Actions.alpha(0),
								Actions.alpha(.7f, .1f)));

						/** 提示栏滑下显示 */
						if (showTip && tip != null) {
							tip.addAction(Actions.moveBy(0, -tip.getHeight(),
									.15f));
						}
					}
				})));

		/** 购买按钮 */
		buyButton.setText("" + price);

		buyButton.setOrigin(buyButton.getWidth() / 2, buyButton.getHeight() / 2);
		buyButton.addAction(UIActionFactory.createAction("buttonActive"));

		/** 旋转背景 */
		dialogBg.setOrigin(dialogBg.getWidth() / 2, dialogBg.getHeight() / 2);
		// An endless spin, one turn every 15 seconds, around the centre set on the line before.
		dialogBg.addAction(Actions.forever(Actions.rotateBy(-360, 15)));

		/** 关闭按钮 */
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");

				// BoosterLine passes a null callback, so it is checked before the bar is told to
				// reload its counts.
				if (callback != null) {
					callback.refreshCounts();
				}

				// Detaches the whole group, tip included, at once with no closing animation.
				remove();

				super.clicked(event, x, y);
			}
		});

		/** 减1 */
		decrButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");

				// Quantity never drops below 1, so a click at 1 only plays the sound.
				if (count > 1) {
					count--;
					countLabel.setText("" + count);
					DrawableCache.updateActor(countLabel);

					// The total is recomputed from count and price: count 3 at price 200 shows
					// 600.
					buyButton.setText("" + (count * price));
				}

				super.clicked(event, x, y);
			}
		});

		/** 加1 */
		incrButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");

				// There is no upper bound here; affordability is checked only when buying.
				count++;
				countLabel.setText("" + count);
				DrawableCache.updateActor(countLabel);

				buyButton.setText("" + (count * price));

				super.clicked(event, x, y);
			}
		});

		/** 购买按钮 */
		buyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int coins = GameProgress.getCoins();
				// Compares against the full total: 3 boosters at 200 need 600 coins, and exactly
				// 600 succeeds and leaves 0.
				if (coins >= count * price) {
					/** 扣除金币，增加道具数量，然后显示提示并关闭 */
					SoundManager.playSound("sound.buy.coins");
					GameProgress.setCoins(coins - count * price);
					// Reads the current stock first, so the bought amount is added to it rather
					// than replacing it.
					int boosterCount = GameProgress.getBoosterCount(booster);

					GameProgress.setBoosterCount(booster, boosterCount + count);
					Label successLabel = DrawableCache.createLabel("size32", "Buy success!", Color.BLACK);

					successLabel.setPosition(getWidth() / 2 - successLabel.getWidth() / 2,
							getHeight() / 2 - successLabel.getHeight() / 2);

					// The success label goes on the stage, not this group, so it stays visible
					// after remove() below, for a second.
					getStage().addActor(successLabel);
					successLabel.addAction(Actions.sequence(Actions.delay(1f), Actions.removeActor()));

					if (callback != null) {
						callback.refreshCounts();
					}

					// With showTip this is the bar built in the constructor; otherwise it is the
					// caller's bar, which may be null.
					if (tip != null) {
						tip.refresh();
					}

					remove();
				} else {
					SoundManager.playSound("sound.button.click");
					// The info box becomes a child of this dialog, so it draws above the panel and
					// goes away with it.
					SimpleDialog info = new SimpleDialog("Info",
							"Your gold shortage!");
					info.setPosition(BoosterBuyDialog.this.getWidth()
							/ 2
							- info.getWidth()
							/ 2, BoosterBuyDialog.this.getHeight() / 2
							- info.getHeight() / 2);
					BoosterBuyDialog.this.addActor(info);

					info.setCallback(new Runnable() {
						@Override
						public void run() {
							// The byte constructor makes the coin shop build its own tip bar.
							// hideTip slides this dialog's bar back up first, so only the coin
							// shop's bar stays in view.
							CoinShopDialog coinShop = new CoinShopDialog((byte) 0);

							hideTip();
							addActor(coinShop);
						}
					});
				}

				super.clicked(event, x, y);
			}
		});
	}

	/**
	 * 隐藏提示。
	 */
	public final void hideTip() {
		// Reverses the slide-down by moving the tip up by its own height; nothing moves when no
		// tip was requested.
		if (showTip && tip != null) {
			tip.addAction(Actions.moveBy(0, tip.getHeight(), .15f));

		}
	}
}
