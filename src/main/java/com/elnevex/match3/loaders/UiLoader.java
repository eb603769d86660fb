package com.elnevex.match3.loaders;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.uiediter.UIFactory;
import com.elnevex.match3.GameConfig;

public final class UiLoader implements Runnable {
	
	@Override
	public final void run() {
		Gdx.app.log(GameConfig.TAG, "loadUI()");
		// All four files share one try block, so a failure in one skips every file after it. The
		// error is only logged.
		try {
			UIFactory.loadAssets("ui/common/common_ui.xml");
			UIFactory.loadAssets("ui/common/common_ui_2.xml");
			UIFactory.loadAssets("ui/common/common_ui_3.xml");
			UIFactory.loadAssets("ui/common/component.xml");
		} catch (final Exception e) {
			Gdx.app.error(GameConfig.TAG, "loadUI() - error,e="
					+ e.getMessage(), e);
		}
	}
}
