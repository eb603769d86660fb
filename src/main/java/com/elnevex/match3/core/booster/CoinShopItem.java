/*
 * Displays one coin pack in the coin shop, with its icon, coin count and price, and starts a store
 * purchase when its buy button is clicked. The price comes from the billing service's SKU details
 * when available, and otherwise from a "$ " fallback. The purchase result arrives through a
 * callback that is posted to the render thread. A success saves the coins, flies coins from the
 * icon through the owning dialog and then refreshes the dialog's tip; a failure only shows a
 * message.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.font.FontLabel;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.scene2d.ui.actors.IconLabelButton;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.MessageUtils;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.utils.GameProgress;

import java.util.Map;

final class CoinShopItem extends Group {
    final CoinShopDialog dialog;
    String itemId;
    int coins;
    private float priceValue;
    private String iconPath;
    /**
     * Store-formatted price from the SKU details. It stays null when billing is absent or the
     * details have no "price" entry.
     */
    String localPrice;
    Image coinIcon;
    IconLabelButton buyButton;
    Actor popularBadge;

    public CoinShopItem(final CoinShopDialog dialog, String itemId, String iconPath, int coins, float priceValue) {
        this.dialog = dialog;
        this.itemId = itemId;
        this.iconPath = iconPath;
        this.coins = coins;
        this.priceValue = priceValue;

        // Without a billing service the row shows the fallback price, and clicks only play the
        // click sound.
        if (LorroLix.billing != null) {
            Map<String, String> m = LorroLix.billing.getSkuDetails(itemId);
            if (m != null) {
                if (m.get("price") != null) {
                    localPrice = m.get("price");
                }
            }
        }

        Group line = (Group) UIFactory.getObject("buyCoinLine");
        line.setPosition(0, 0);
        setSize(line.getWidth(), line.getHeight());
        addActor(line);

        coinIcon = line.findActor("img");
        Label coinsLabel = line.findActor("coinsLabel");
        buyButton = line.findActor("buy");
        popularBadge = line.findActor("popular");

        coinIcon.setDrawable(DrawableCache.getDrawable(iconPath));
        coinsLabel.setText(this.coins + "");
        DrawableCache.updateActor(coinsLabel);
        FontLabel style = FontManager.getFont("size30_bold", "");
        buyButton.setLabel(style);
        // A priceValue of 0.99 shows "$ 0.99" here; the next step replaces it when a local price
        // exists.
        buyButton.setText("$ " + this.priceValue);
        if (localPrice != null) {
            buyButton.setText(localPrice);
        }

        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                if (LorroLix.billing != null) {
                    // The button is greyed and disabled until the result arrives, so one row
                    // cannot start a second purchase while one is pending.
                    buyButton.getIcon().setColor(Color.LIGHT_GRAY);
                    buyButton.setTouchable(Touchable.disabled);
                    LorroLix.billing.purchase(CoinShopItem.this.itemId, new AdCallback() {
                        @Override
                        public void onResult(final AdResult result) {
                            // The billing callback may arrive off the render thread; posting the
                            // work lets the UI and saved progress change on the thread that draws
                            // them.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    buyButton.getIcon().setColor(Color.WHITE);
                                    buyButton.setTouchable(Touchable.enabled);
                                    final int boughtCoins = CoinShopItem.this.coins;
                                    if (result.success) {
                                        // Saved at once, so closing the dialog before the coins land keeps them.
                                        GameProgress.setCoins(GameProgress.getCoins() + boughtCoins);
                                        dialog.flyCoins(boughtCoins, coinIcon, new Runnable() {
                                            @Override
                                            public void run() {
                                                // The tip is refreshed only after the flying coins
                                                // finish, and only when the dialog has one.
                                                if (dialog.tip != null) {
                                                    dialog.tip.refresh();
                                                }
                                            }
                                        });
                                        // For a 500-coin pack the message reads "Success buy 500
                                        // coins!".
                                        MessageUtils.showMessage("size40", "Success buy " + boughtCoins + " coins!", Color.BLACK, 1.5f, dialog);
                                    } else {
                                        MessageUtils.showMessage("size40", "Buy Failure!", Color.RED, 1.5f, dialog);
                                    }
                                }
                            });
                        }
                    });
                }

                super.clicked(event, x, y);
            }
        });
    }
}
