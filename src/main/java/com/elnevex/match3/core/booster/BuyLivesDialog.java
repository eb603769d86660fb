/*
 * Shows a popup that sells lives for coins, built from the "ui/component/buy_heart.xml" layout.
 * The plus and minus buttons change the quantity, and the buy button's label tracks count *
 * pricePerLife. Buying checks the lives cap and then the coin balance: it either saves the new
 * coins and lives and refreshes the optional LivesBar, or opens a coin shop over the dialog. On
 * creation the panel slides in from the left, then the gray backdrop fades in, while the
 * background spins without end.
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
import com.lorrolix.common.utils.MessageUtils;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.utils.GameProgress;

/**
 * 购买生命
 */
public final class BuyLivesDialog extends Group {
    /**
     * Coin cost of one life, so buying 3 lives costs 600.
     */
    int pricePerLife = 200;
    /**
     * Quantity selected. It starts at 1, and the minus button never takes it lower.
     */
    int count = 1;
    /**
     * Refreshed after a successful purchase and passed on to any coin shop this dialog opens. It
     * may be null.
     */
    LivesBar callback;

    /**
     * Built during field initialization, so the constructor body can already look up its children
     * by name.
     */
    Group dialog = ActorBuilder.createGroup("ui/component/buy_heart.xml");
    Label titleLabel/* 弹框的标题 */,
            descLabel/* 弹框的说明 */,
            numLabel/* 生命数量 */;
    Image bigImg/* 大的生命图片 */,
            smallImg;
    Actor incrButton/* 增加按钮 */,
            decrButton/* 减少按钮 */,
            closeButton/* 关闭按钮 */;
    Actor coinImage, grayBg;
    IconLabelButton buyButton;
    Actor dialogBg;

    public BuyLivesDialog() {
        setSize(dialog.getWidth(), dialog.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);

        // Starts 720 units to the left of its resting place; the slide action below moves it back
        // by exactly 720.
        dialog.setPosition(-720, 0);
        addActor(dialog);

        this.titleLabel = dialog.findActor("titleLabel");
        this.descLabel = dialog.findActor("descLabel");
        this.numLabel = dialog.findActor("numLabel");
        this.bigImg = dialog.findActor("bigImg");
        this.smallImg = dialog.findActor("smallImg");
        this.incrButton = dialog.findActor("incr");
        this.decrButton = dialog.findActor("decr");
        this.closeButton = dialog.findActor("close");

        this.decrButton = dialog.findActor("decr");
        this.coinImage = dialog.findActor("coin");
        this.grayBg = dialog.findActor("grayBg");
        this.buyButton = dialog.findActor("buy");
        // With count 1 and price 200 the button starts at "200".
        buyButton.setText(count * pricePerLife + "");
        this.dialogBg = dialog.findActor("dialogBg");

        // 标题文本
        titleLabel.setText("Buy Lives");
        // Centers the label in its parent using its preferred width, so it must run after setText;
        // the same step follows every later text change.
        titleLabel.setX(titleLabel.getParent().getWidth() / 2 - titleLabel.getPrefWidth() / 2);

        // 说明文本
        descLabel.setText("Refill Lives");
        descLabel.setX(descLabel.getParent().getWidth() / 2 - descLabel.getPrefWidth() / 2);

        // 数量文本
        numLabel.setText(count + "");
        numLabel.setX(numLabel.getParent().getWidth() / 2 - numLabel.getPrefWidth() / 2);

        // 图片
        bigImg.setDrawable(DrawableCache.getDrawable("game/" + "life"));
        smallImg.setDrawable(DrawableCache.getDrawable("game/" + "life"));

        // 关闭按钮
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                // Removes the whole dialog from its parent, not just the inner layout group.
                BuyLivesDialog.this.remove();
                super.clicked(event, x, y);
            }
        });

        decrButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (count > 1) {
                    count--;
                    numLabel.setText(count + "");
                    numLabel.setX(numLabel.getParent().getWidth() / 2 - numLabel.getPrefWidth() / 2);
                    buyButton.setText(count * pricePerLife + "");
                }
                super.clicked(event, x, y);
            }
        });

        incrButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Allows an increase only while lives + count < 5, so the total stays at most 5.
                // With 2 lives, count can rise from 1 to 3 and then shows the warning.
                if (GameProgress.getLives() + count < 5) {
                    count++;
                    numLabel.setText(count + "");
                    numLabel.setX(numLabel.getParent().getWidth() / 2 - numLabel.getPrefWidth() / 2);
                    buyButton.setText(count * pricePerLife + "");
                } else {
                    MessageUtils.showMessage("size48", "Full lives is 5.", Color.RED, 1, BuyLivesDialog.this);
                }

                super.clicked(event, x, y);
            }
        });
        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int coins = GameProgress.getCoins();
                // Lives past five are neither given nor charged.
                if (GameProgress.getLives() + count > 5) {
                    MessageUtils.showMessage("size48", "Full lives is 5.", Color.RED, 1, BuyLivesDialog.this);
                } else if (coins >= count * pricePerLife) {
                    SoundManager.playSound("sound.buy.coins");
                    // Coins and lives are both saved before the bar is refreshed, so the refresh
                    // reads the new values.
                    GameProgress.setCoins(coins - count * pricePerLife);
                    GameProgress.addLives(count);
                    if (callback != null) {
                        callback.refresh();
                    }
                    MessageUtils.showMessage("size48", "Buy Success!", Color.GREEN, BuyLivesDialog.this);
                } else {
                    // The shop is added as a child of this dialog, so closing this dialog also
                    // takes the shop away.
                    showCoinShop();
                    MessageUtils.showMessage("size48", "Coins is not enough!", Color.RED, BuyLivesDialog.this);
                }

                super.clicked(event, x, y);
            }
        });

        // The backdrop appears only after the 0.15 s swingOut slide ends, then fades from alpha 0
        // to 0.7 over 0.1 s.
        dialog.addAction(Actions.sequence(Actions.moveBy(720, 0, 0.15f, Interpolation.swingOut), Actions.run(new Runnable() {
            @Override
            public void run() {
                grayBg.setVisible(true);
                grayBg.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0.7f, 0.1f)));
            }
        })));

        // Centering the origin makes any scaling or rotation from the named "buttonActive" action
        // pivot on the button's middle.
        buyButton.setOrigin(buyButton.getWidth() / 2, buyButton.getHeight() / 2);
        buyButton.addAction(UIActionFactory.createAction("buttonActive"));

        dialogBg.setOrigin(dialogBg.getWidth() / 2, dialogBg.getHeight() / 2);
        // One full turn every 15 seconds, around the center set on the line above.
        dialogBg.addAction(Actions.forever(Actions.rotateBy(-360, 15)));

    }

    // Opens the coin shop centered over this dialog
    protected void showCoinShop() {
        CoinShopDialog dialog = new CoinShopDialog(callback);
        // Centers the shop inside this dialog, e.g. a 600-wide shop in a 720-wide dialog gets x =
        // 60.
        dialog.setPosition(getWidth() / 2 - dialog.getWidth() / 2, getHeight() / 2 - dialog.getHeight() / 2);
        addActor(dialog);
    }

    public void setCallback(LivesBar callback) {
        this.callback = callback;
    }
}
