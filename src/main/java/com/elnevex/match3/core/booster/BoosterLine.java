/*
 * Builds one row of the booster shop from the buyBoosterLine layout. It fills the row with the
 * booster's image, price, unlock level, name and description, and shows either the locked or the
 * unlocked panel according to GameProgress. Only an unlocked row gets a buy listener. That
 * listener opens a BoosterBuyDialog centred on the owning shop and hands it the shop's header bar.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.utils.GameProgress;

/**
 * 道具商店中的一行。
 */
final class BoosterLine extends Group {
	/** 所属于的道具商店。 */
	final BoosterShop shop;

	/** 道具类型。 */
	BoosterType booster;

	/** 道具的图片名字。 */
	private String imageName;

	/** 道具花费价格。 */
	private int price;

	/**
	 * 构造函数。
	 */
	public BoosterLine(final BoosterShop boosterShop, BoosterType booster) {
		super();

		this.shop = boosterShop;
		this.booster = booster;
		this.imageName = booster.getImage();
		this.price = booster.getPrice();

		/** 主显示区域 */
		Group root = UIFactory.getObject("buyBoosterLine");
		// The root sits at the row's origin, and the group takes its size just below, so the row's
		// bounds match the layout exactly.
		root.setPosition(0, 0);
		addActor(root);

		/** 容器的宽高 */
		setSize(root.getWidth(), root.getHeight());

		/** 取得数据 */
		Image image = root.findActor("boosterImg");
		Group lockedGroup = root.findActor("lockedGroup");
		Group unlockedGroup = root.findActor("unlockedGroup");
		Label nameLabel = root.findActor("nameLabel");
		Label descLabel = root.findActor("descLabel");
		Label priceLabel = root.findActor("priceLabel");
		Label levelLabel = root.findActor("levelLabel");
		Actor buyButton = root.findActor("buy");

		/** 显示数据 */
		image.setDrawable(DrawableCache.getDrawable(imageName));

		priceLabel.setText("" + price);

		levelLabel.setText("" + this.booster.getUnlockedLevel());

		nameLabel.setText("" + this.booster.getName());

		descLabel.setText("" + this.booster.getDesc());

		DrawableCache.updateActor(nameLabel);
		DrawableCache.updateActor(descLabel);

		/** 锁定显示 */
		if (GameProgress.isBoosterUnlocked(this.booster)) {
			lockedGroup.setVisible(false);
			unlockedGroup.setVisible(true);
		} else {
			lockedGroup.setVisible(true);
			unlockedGroup.setVisible(false);
		}

		/** 只针对解锁的交互 */
		if (GameProgress.isBoosterUnlocked(this.booster)) {
			/** Buy button */
			buyButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundManager.playSound("sound.button.click");
					LivesBar tip = null;
					// The header may be null; tip then stays null, and the dialog checks for that
					// before refreshing.
					if (boosterShop.header != null) {
						tip = boosterShop.header;
					}

					// With showTip false the dialog keeps the shop's header as its tip without
					// sliding it, and no BoosterBar callback is passed.
					BoosterBuyDialog dialog = new BoosterBuyDialog(booster,
							false, tip, null);

					// Centred on the shop: a shop 800 wide and a dialog 600 wide give x = 100. The
					// dialog is added to the shop rather than the row, so it overlays the whole
					// list.
					dialog.setPosition(shop.getWidth() / 2
							- dialog.getWidth() / 2, shop.getHeight() / 2
							- dialog.getHeight() / 2);
					shop.addActor(dialog);

					super.clicked(event, x, y);
				}
			});
		}
	}
}
