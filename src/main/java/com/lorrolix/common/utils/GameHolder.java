package com.lorrolix.common.utils;

import com.badlogic.gdx.Game;

/**
 * GameHolder stores the Game instance for global access.
 */
public final class GameHolder {

	/**
	 * Holds no game until setGame is called, so getGame returns null before that.
	 */
	private static Game game;
	
	public static Game getGame() {
	    return game;
    }

	public static void setGame(Game game) {
    	GameHolder.game = game;
    }

	@SuppressWarnings("unchecked")
    public static <T> T getGameAs(){
		return (T)game;
	}
}
