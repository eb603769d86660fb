/*
 * Shows one goal cell with the target's icon. A positive count shows the remaining number and the
 * "no" mark; zero or below hides the number and shows only the "yes" mark.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.uiediter.UIFactory;

/**
 * 一个目标项
 */
public final class TargetItem extends Group {
    String targetName;
    int count;
    Image icon;
    Label countLabel;
    Actor yesIcon, noIcon;

    public TargetItem(String targetName, int count) {
        this.count = count;
        this.targetName = targetName;
        Group group = UIFactory.getObject("targetDescItem");
        group.setPosition(0, 0);
        setSize(group.getWidth(), group.getHeight());
        addActor(group);

        this.icon = group.findActor("img");
        this.countLabel = group.findActor("numLabel");
        this.yesIcon = group.findActor("yes");
        this.noIcon = group.findActor("no");

        Image img = TargetDescItem.loadIcon(targetName);
        // Only the drawable of the loaded image is reused; the image actor itself is not added.
        this.icon.setDrawable(img.getDrawable());
        if (this.count > 0) {
            this.countLabel.setText(this.count + "");
            // Centered after setText, because the preferred width depends on the text.
            countLabel.setX(countLabel.getParent().getWidth() / 2 - countLabel.getPrefWidth() / 2);
            countLabel.setVisible(true);
            noIcon.setVisible(true);
            yesIcon.setVisible(false);
        } else {
            countLabel.setVisible(false);
            yesIcon.setVisible(true);
            noIcon.setVisible(false);
        }
    }
}
