/*
 * Shows a rate-us prompt built from the shared simpleDialog layout, with its own title and text
 * centered in their parent. Both buttons remove the dialog from the stage before running their
 * callback. Either callback may be left null.
 */
package com.elnevex.match3.core.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.uiediter.UIFactory;

/**
 * Asks the player to rate the game: ok runs onRate, close runs onCancel; either one closes it.
 */
public final class RateDialog extends Group {
    private Runnable onRate, onCancel;

    public RateDialog() {
        Group dialog = UIFactory.getObject("simpleDialog");
        dialog.setPosition(0, 0);
        // The group takes the layout's size, so the group can be placed and centered like the
        // dialog itself.
        setSize(dialog.getWidth(), dialog.getHeight());
        addActor(dialog);

        Label titleLabel = dialog.findActor("titleLabel");
        Label descLabel = dialog.findActor("descLabel");
        titleLabel.setText("Rate us");
        descLabel.setText("Enjoying the game? Rate it!");
        // Centering uses the preferred width after setText, so the text has to be set first. For
        // example, a 600-wide parent and a 200-wide text give x = 200.
        titleLabel.setX(titleLabel.getParent().getWidth() / 2 - titleLabel.getPrefWidth() / 2);
        descLabel.setX(descLabel.getParent().getWidth() / 2 - descLabel.getPrefWidth() / 2);

        dialog.findActor("ok").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Removal happens before the callback, so anything the callback adds to the stage
                // is not covered by this dialog.
                remove();
                if (onRate != null) {
                    onRate.run();
                }
            }
        });
        dialog.findActor("close").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        });
    }

    public void setOnRate(Runnable onRate) {
        this.onRate = onRate;
    }

    public void setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
    }
}
