/*
 * Runnable that loads two animation definition files through AnimationManager; both loads share
 * one try block, so an exception is only logged and a failure in the first file skips the second.
 */
package com.elnevex.match3.loaders;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.utils.AnimationManager;
import com.elnevex.match3.GameConfig;

/**
 * 加载动画
 */
public final class AnimationLoader implements Runnable {
	@Override
	public final void run() {
		Gdx.app.log(GameConfig.TAG, "loadAnimations()");
		try {
			AnimationManager.loadDefinitions("animation/elements.xml");
			AnimationManager.loadDefinitions("animation/effects.xml");
		} catch (final Exception e) {
			Gdx.app.error(GameConfig.TAG, "loadAnimations() - error,e="
					+ e.getMessage(), e);
		}
	}
}
