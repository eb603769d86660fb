/*
 * Gives an element a line-clearing fall trigger after its overlay image finishes. The index picks
 * the direction.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.factory.MagicFactory;

final class ReplaceWithMagicTask implements Runnable {
    final GameBoard board;
    private final Element element;
    private final int index;
    private final Image image;

    ReplaceWithMagicTask(GameBoard b, Element e, int i, Image img) {
        this.board = b;
        this.element = e;
        this.index = i;
        this.image = img;
    }

    @Override
    public void run() {
        element.showLightEffect();
        // An even index gives horizontal and an odd one vertical, so indices 0, 1, 2 yield
        // horizontal, vertical, horizontal.
        MagicType t = (index % 2 == 0) ? MagicType.horizontal : MagicType.vertical;
        element.setFallTrigger(MagicFactory.create(t));
        image.remove();
    }
}
