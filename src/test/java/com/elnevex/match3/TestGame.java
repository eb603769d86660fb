package com.elnevex.match3;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.File;
import java.nio.IntBuffer;

/** Starts the real game headless, on mocked GL, with assets/ as its internal files. */
final class TestGame {

	static Match3Game start() {
		HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
		// A fresh preferences folder for each start, so saved progress never carries over between
		// tests.
		cfg.preferencesDirectory = "target/prefs-" + System.nanoTime();
		// Sets up the Gdx statics. The empty adapter does nothing; the game is created by hand
		// below.
		new HeadlessApplication(new ApplicationAdapter() {}, cfg);
		GL20 gl = mock(GL20.class);
		// Shaders compile and link, so the screens' stages get their SpriteBatch.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Every shader query answers 1, so compiling counts as done.
		doAnswer(a -> ((IntBuffer) a.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		// Only GL_LINK_STATUS answers 1. Every other program query answers 0.
		doAnswer(a -> ((IntBuffer) a.getArgument(2)).put(0, (int) a.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0))
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		// Internal files come from assets/, as the desktop start's working directory does.
		Files files = spy(Gdx.files);
		doAnswer(a -> {
			File file = new File((String) a.getArgument(0));
			// Absolute paths are used as they are. Relative ones are resolved under assets/.
			return new HeadlessFileHandle(file.isAbsolute() ? file : new File("assets", file.getPath()).getAbsoluteFile(),
					Files.FileType.Absolute);
		}).when(files).internal(anyString());
		Gdx.files = files;

		Match3Game game = new Match3Game();
		game.create();
		// The same 720x1280 size the other tests touch in.
		game.resize(720, 1280);
		return game;
	}

	/** Touches the named actor's centre on the stage and lets go. */
	static void click(Stage stage, String name) {
		click(stage.getRoot().findActor(name));
	}

	/** Touches the actor's centre on its stage and lets go. */
	static void click(Actor actor) {
		Stage stage = actor.getStage();
		Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
				new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		stage.touchDown((int) p.x, (int) p.y, 0, 0);
		stage.touchUp((int) p.x, (int) p.y, 0, 0);
	}
}
