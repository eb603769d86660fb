/*
 * Shows a popup with a title and a description from the "simpleDialog" layout. Both buttons remove
 * it, and only OK then runs the optional callback.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.uiediter.UIFactory;

/**
 * 简单的弹框
 */
public final class SimpleDialog extends Group {
    String title, description;
    Label titleLabel, descLabel;
    Actor okButton, closeButton;
    Runnable callback;

    public SimpleDialog(String title, String description) {
        this.title = title;
        this.description = description;
        // This 720 x 1280 size is replaced by the layout's own size a few steps below.
        setSize(720, 1280);

        Group dialog = UIFactory.getObject("simpleDialog");
        dialog.setPosition(0, 0);
        setSize(dialog.getWidth(), dialog.getHeight());
        addActor(dialog);

        this.titleLabel = dialog.findActor("titleLabel");
        this.descLabel = dialog.findActor("descLabel");
        this.okButton = dialog.findActor("ok");
        this.closeButton = dialog.findActor("close");

        titleLabel.setText(title);
        descLabel.setText(description);

        // Centering uses each label's preferred width, so it runs only after both texts are set.
        titleLabel.setX(titleLabel.getParent().getWidth() / 2 - titleLabel.getPrefWidth() / 2);
        descLabel.setX(descLabel.getParent().getWidth() / 2 - descLabel.getPrefWidth() / 2);

        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The dialog is detached before the callback runs, so the callback can open
                // another popup without this one still showing.
                remove();
                if (callback != null) {
                    callback.run();
                }
                super.clicked(event, x, y);
            }
        });

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Closing skips the callback entirely.
                remove();

                super.clicked(event, x, y);
            }
        });
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }
}
