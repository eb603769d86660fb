/*
 * Sends pointer and touch events on one element to that element's board calls, gated by
 * GameBoard.isCanInput(). touchDown calls addToBoard, enter calls registerToBoard for droppable
 * elements, exit always calls resetStatic, and touchUp calls notifyBoard.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.elnevex.match3.core.Element;

final class ElementInputListener extends InputListener {
	private final Element element;
	final	BoardBuilder builder;

	ElementInputListener(BoardBuilder boardBuilder, Element element) {
		builder = boardBuilder;
		this.element = element;
	}

	public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
		if (element.isDroppable() && builder.board.isCanInput()) {
			element.registerToBoard();
			super.enter(event, x, y, pointer, fromActor);
		}
	}

	public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
		element.resetStatic();
		super.exit(event, x, y, pointer, fromActor);
	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if(!builder.board.isCanInput()){
			// Returning false means scene2d sends this listener no touchUp for this press, so
			// notifyBoard is skipped as well.
			return false;
		}
		
		element.addToBoard();
		return true;
	}

	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		element.notifyBoard();
		super.touchUp(event, x, y, pointer, button);
	}
}
