/*
 * Ends the bad-cover step for one element: removes its overlay image and gives it a bad-cover fall
 * trigger. It then re-enables board input and runs the optional follow-up task.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.factory.MagicFactory;

final class BadCoverTask implements Runnable {
    final GameBoard board;
    private final Image image;
    private final Element element;
    private final Runnable after;

    BadCoverTask(GameBoard b, Image i, Element e, Runnable a) {
        this.board = b;
        this.image = i;
        this.element = e;
        this.after = a;
    }

    @Override
    public void run() {
        image.remove();
        element.setFallTrigger(MagicFactory.create(MagicType.badCover));
        board.setCanInput(true);
        // The follow-up may be null, in which case the board only regains input.
        if (after != null) {
            after.run();
        }
    }
}
