/*
 * Shows a coin shop that slides in from the left over a gray overlay. Coin bundle rows, and an
 * optional free-coins video row, sit in a vertically scrolling table. The three public
 * constructors all route to a private one. Only the byte form creates and animates its own
 * LivesBar; the LivesBar form keeps the caller's bar just for refreshes and coin counts. A
 * rewarded video grants 100 coins through GameProgress, and then flyCoins animates coin images
 * toward a fixed point. Each image adds its share to the tip as it lands. checkNetwork gates the
 * video request and shows an info box when offline.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.actions.BezierMoveAction;
import com.lorrolix.common.scene2d.ui.actors.IconLabelButton;
import com.lorrolix.common.uiediter.ActorBuilder;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.MessageUtils;
import com.lorrolix.common.utils.LocaleManager;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.core.utils.GameProgress;

/**
 * 购买硬币的对话框。
 */
public final class CoinShopDialog extends Group {
	/** 是否显示tip */
	boolean hasTip;

	/** 提示栏 */
	LivesBar tip;

	/** 对话框 */
	Group dialog;

	/** 背景灰色遮罩 */
	Actor grayBg;

	/** 关闭按钮 */
	Actor closeButton;

	/** 看广告按钮 */
	IconLabelButton watchAdButton;

	/** 硬币动画图标 */
	Actor coinIcon;

	/**
	 * No tip at all, so the coin animation and the refresh skip their tip updates.
	 */
	public CoinShopDialog() {
		this(false, null);
	}

	/**
	 * 构造函数。带有自己的提示栏。
	 */
	public CoinShopDialog(byte marker) {
		// The marker value is ignored; the byte parameter only selects this overload, so the
		// dialog builds its own tip bar.
		this(true, null);
	}

	/**
	 * 构造函数。
	 * 
	 * @param tip
	 *            外部的提示栏，可为空
	 */
	public CoinShopDialog(LivesBar tip) {
		// The caller's bar is refreshed and credited but never slid in or out.
		this(false, tip);
	}

	/**
	 * 构造函数。
	 * 
	 * @param hasTip
	 *            是否创建自己的提示栏
	 */
	private CoinShopDialog(boolean hasTip, LivesBar tip) {
		this.hasTip = hasTip;
		this.tip = tip;

		/** 加载常规UI部件 */
		dialog = ActorBuilder.createGroup("ui/component/buy_coin.xml");
		// Starts 720 units left; the appear action moves it right by 720 to x = 0.
		dialog.setPosition(-720, 0);

		setSize(dialog.getWidth(), dialog.getHeight());

		// The own bar sits just above the top edge and slides down after the dialog arrives.
		if (this.hasTip) {
			this.tip = new LivesBar();
			this.tip.setPosition(getWidth() / 2 - this.tip.getWidth() / 2,
					getHeight());

			addActor(this.tip);
		}

		addActor(dialog);

		Group contentGroup = dialog.findActor("contentGroup");
		grayBg = dialog.findActor("grayBg");
		closeButton = dialog.findActor("close");
		watchAdButton = dialog.findActor("watchAd");
		coinIcon = dialog.findActor("coin");

		/** 包装在滚动容器中 */
		Table lineTable = new Table();
		final ScrollPane scroller = new ScrollPane(lineTable);
		// Horizontal scrolling is off and vertical is on, so rows move only up and down within
		// contentGroup's bounds.
		scroller.setScrollingDisabled(true, false);
		scroller.setSize(contentGroup.getWidth(), contentGroup.getHeight());
		scroller.setPosition(0, 0);
		contentGroup.addActor(scroller);

		/** 先默认隐藏看广告，再根据是否支持广告显示 */
		Group line_watchAd = dialog.findActor("watchAdLine");
		// Hidden by default. Adding it to the table below moves it out of the layout into the
		// scroller.
		line_watchAd.setVisible(false);

		/** 各个档次的硬币 */
		CoinShopItem line_coins1 = new CoinShopItem(this, "jls2_coins1",
				"others/coins1", 1000, 1);
		CoinShopItem line_coins2 = new CoinShopItem(this, "jls2_coins2",
				"others/coins2", 3200, 3);
		CoinShopItem line_coins3 = new CoinShopItem(this, "jls2_coins3",
				"others/coins3", 6800, 6);
		CoinShopItem line_coins4 = new CoinShopItem(this, "jls2_coins4",
				"others/coins4", 12000, 10);
		CoinShopItem line_coins5 = new CoinShopItem(this, "jls2_coins5",
				"others/coins5", 25000, 20);
		CoinShopItem line_coins6 = new CoinShopItem(this, "jls2_coins6",
				"others/coins6", 70000, 49.999f);

		/** 是否支持看广告 */
		if (LorroLix.videoAds != null) {
			lineTable.row();
			lineTable.add(line_watchAd);
			line_watchAd.setVisible(true);
		}

		lineTable.row();
		lineTable.add(line_coins1);
		lineTable.row();
		lineTable.add(line_coins2);
		lineTable.row();
		lineTable.add(line_coins3);
		lineTable.row();
		lineTable.add(line_coins4);
		lineTable.row();
		lineTable.add(line_coins5);
		lineTable.row();
		lineTable.add(line_coins6);

		/** 看广告按钮显示信息 */
		int count = GameProgress.getRemainingAdsToday();
		watchAdButton.setText("Free(" + count + ")");
		// The button is enabled only while views remain. Without video ads the count alone
		// decides; otherwise an ad must also be ready to show.
		if (count > 0
				&& (LorroLix.videoAds == null || LorroLix.videoAds
						.canShowVideo())) {
			watchAdButton.getIcon().setColor(Color.WHITE);
			watchAdButton.setTouchable(Touchable.enabled);
		} else {
			watchAdButton.getIcon().setColor(Color.LIGHT_GRAY);
			watchAdButton.setTouchable(Touchable.disabled);
		}

		/** 出现动画 */
		dialog.addAction(Actions.sequence(Actions
				.moveBy(720, 0, .15f, Interpolation.swingOut), Actions
				.run(new Runnable() {
					@Override
					public void run() {
						/** 显示背景色 */
						grayBg.setVisible(true);
						grayBg.addAction(Actions.sequence(Actions.alpha(0),
								Actions.alpha(.7f, .1f)));

						/** 提示栏滑下显示 */
						if (hasTip && tip != null) {
							tip.addAction(Actions.moveBy(0, -tip.getHeight(),
									.15f));
						}
					}
				})));

		/** 关闭按钮 */
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");

				/** 隐藏背景与提示 */
				grayBg.setVisible(false);

				if (hasTip && tip != null) {
					tip.setVisible(false);
				}

				/** 对话框移走 */
				dialog.addAction(Actions.sequence(Actions.moveBy(-720, 0, .20f,
						Interpolation.swingIn), Actions.run(new Runnable() {
					@Override
					public void run() {
						remove();
					}
				})));

				super.clicked(event, x, y);
			}
		});

		/** 看广告按钮 */
		watchAdButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");

				if (LorroLix.analytics != null) {
					LorroLix.analytics.onEvent(GameConfig.ga_step_watch_ad);
				}

				// When offline, checkNetwork has already shown an info box, so nothing else
				// happens.
				if (checkNetwork()) {
					if (LorroLix.videoAds == null) {
						/** 不支持广告时不做处理 */
						;
					} else {
						if (LorroLix.videoAds.canShowVideo()) {
							// Disabled at once so that further taps cannot request a second video
							// while this one loads.
							watchAdButton.getIcon().setColor(Color.LIGHT_GRAY);
							watchAdButton.setTouchable(Touchable.disabled);

							// 广告结束后回调的方法
							AdCallback callback = new AdCallback() {
								@Override
								public void onResult(final AdResult result) {
									// postRunnable runs the body on the rendering thread, where
									// scene2d actors and progress are changed.
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											/** 状态在完成之后再改变它 */
											watchAdButton.setText("Free");

											if (result.success) {
												/**
												 * 成功观看广告，发放奖励，并改变相关数值
												 */
												GameProgress
														.increaseAdWatchCount();
												// The 100 coins are saved at once; the flight only
												// shows them, so closing the dialog mid-animation
												// keeps them.
												GameProgress
														.setCoins(GameProgress
																.getCoins()
																+ 100);

												/** 动画效果 */
												flyCoins(100, coinIcon,
														new Runnable() {
															@Override
															public void run() {
																/** 刷新显示；要允许为空 */
																if (tip != null) {
																	tip.refresh();
																}
															}
														});

												MessageUtils.showMessage("size48",
																"Success get 100 coins!",
																Color.BLACK,
																3, CoinShopDialog.this);

												/** 埋点统计 */
												if (LorroLix.analytics != null) {
													LorroLix.analytics
															.onEvent(GameConfig.ga_step_reward_recieve);
												}
											} else {
												/** 没有得到奖励 */
												MessageUtils.showMessage("size40", result.message,
																Color.RED, 3,
																CoinShopDialog.this);

												// Only a failed ad re-enables the button; after a
												// success it stays disabled while this dialog
												// exists.
												watchAdButton.getIcon().setColor(Color.WHITE);
												watchAdButton.setTouchable(Touchable.enabled);
											}
										}
									});
								}
							};

							// 用户点击了看广告按钮
							LorroLix.videoAds.showVideoAd(callback);

							// The result handler is deferred through postRunnable, so this loading
							// text is set first and is later replaced by Free.
							watchAdButton.setText("loading...");
						} else {
							/** 没有广告在线 */
							MessageUtils.showMessage("size40", "No ad available,try it later!",
											Color.RED, 3, CoinShopDialog.this);
						}
					}
				}

				super.clicked(event, x, y);
			}
		});
	}

	/**
	 * 硬币飞的动画，结束后执行回调。
	 * 
	 * @param coinCount
	 * @param source
	 *            硬币飞出的起点
	 */
	final void flyCoins(final int coinCount, Actor source, final Runnable onDone) {
		// The reward is split across 20 images with integer division: 100 coins gives 5 per image,
		// and 110 also gives 5 each.
		int size = 20;
		final int perCoin = coinCount / size;

		SoundManager.playSound("sound.reward.coin");

		for (int i = 0; i < size; i++) {
			final int index = i;

			/** 图片 */
			final Image image = DrawableCache.createImage("game/coin");
			image.setSize(60, 60);

			// The start point is the source's centre converted into this group's coordinates,
			// which requires source to be a descendant of this group.
			Vector2 target = source.localToAscendantCoordinates(this,
					new Vector2(source.getWidth() / 2, source.getHeight() / 2));
			image.setPosition(target.x, target.y, Align.center);
			addActor(image);

			// Every coin flies to the same fixed point in this group's coordinates.
			float toX = 380;
			float toY = 1210;
			/** 动画：贝塞尔移动 */
			BezierMoveAction bezier = new BezierMoveAction(toX, toY, .3f, .15f,
					true);
			bezier.setInterpolation(Interpolation.exp5);

			// Starts are staggered 0.05 s apart, so the twentieth coin leaves 0.95 s after the
			// first.
			image.addAction(Actions.sequence(Actions.delay(i * .05f), bezier,
					Actions.run(new Runnable() {
						@Override
						public void run() {
							/** 给提示栏加金币 */
							if (tip != null) {
								tip.addCoins(perCoin);
							}

							image.remove();

							/** 最后一个 */
							if (index == 19 && onDone != null) {
								addAction(Actions.sequence(Actions.delay(.5f),
										Actions.run(onDone)));
							}
						}
					})));
		}
	}

	/**
	 * 判断是否有网络连接。
	 */
	protected boolean checkNetwork() {
		// Without a device checker the network is treated as available.
		if (LorroLix.deviceChecker == null) {
			/** 忽略此种情况 */
			return true;
		}

		/** 是否有网络连接 */
		if (!LorroLix.deviceChecker.isNetworkConnected()) {
			/** 提示用户连接网络 */
			String pleaseConnectNetwork = LocaleManager.getInstance().getString(
					"pleaseConnectNetwork");
			// The info box is a child of this dialog, centred on it, and is removed along with it.
			SimpleDialog dialog = new SimpleDialog("Info",
					pleaseConnectNetwork);
			dialog.setPosition(getWidth() / 2 - dialog.getWidth() / 2,
					getHeight() / 2 - dialog.getHeight() / 2);
			addActor(dialog);

			return false;
		}

		return true;
	}
}
