/*
 * Action step that detaches an image from its parent. callback is always null, because the only
 * constructor sets it that way.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class ImageRemover implements Runnable {
	private final Image image;
	private final Runnable callback;
	final BoardBuilder builder;

	ImageRemover(BoardBuilder boardBuilder, Image image) {
		builder = boardBuilder;
		this.image = image;
		this.callback = null;
	}

	@Override
	public void run() {
		image.remove();
		if (callback != null) {
			callback.run();
		}
	}
}
