package com.lorrolix.common.scene2d.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.lorrolix.common.GameConfig;

/**
 * A screen drawn by one Stage of the design size. Every show clears the stage and builds it again
 * through the hooks, in this order: buildUi, addListeners, setupInput, onShow.
 */
public abstract class BaseScreen implements Screen {
	/**
	 * StretchViewport stretches the design size to any window, so all layout is in design
	 * coordinates.
	 */
	public Stage stage = new Stage(new StretchViewport(GameConfig.designWidth, GameConfig.designHeight));

	@Override
	public void show() {
		// Group.clear also removes the root's listeners, so the back-key listener from the last
		// show does not stay and call goBack twice.
		stage.clear();
		buildUi();
		addListeners();
		setupInput();
		onShow();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Before stage.act, so actors see the hook's changes this frame.
		act(delta);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// true centres the camera on the design area after each resize.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		onHide();
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	/** Adds the screen's actors to the emptied stage. */
	protected void buildUi() {
	}

	protected void addListeners() {
	}

	/** The stage takes the input; the back key (Escape on the desktop) calls goBack. */
	protected void setupInput() {
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode != Keys.BACK && keycode != Keys.ESCAPE) {
					return false;
				}
				goBack();
				return true;
			}
		});
		Gdx.input.setInputProcessor(stage);
		// Catching BACK keeps Android from closing the app on the back key, so the listener above
		// handles it.
		Gdx.input.setCatchKey(Keys.BACK, true);
	}

	/** Runs every frame before the stage acts. */
	protected void act(float delta) {
	}

	protected void goBack() {
	}

	protected void onShow() {
	}

	protected void onHide() {
	}
}
