package com.elnevex.match3;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start, run from the assets folder; the argument "mapeditor" opens the level-button
 * editor first.
 */
public final class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Match-3");
        // Half the 720x1280 design size.
        config.setWindowedMode(360, 640);
        // mapEditor must be set before the application starts, because create reads it.
        Match3Game game = new Match3Game();
        // Only the first argument counts. With no arguments the editor stays off.
        game.mapEditor = args.length > 0 && "mapeditor".equals(args[0]);
        new Lwjgl3Application(game, config);
    }
}
