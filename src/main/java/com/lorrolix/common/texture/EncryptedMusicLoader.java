package com.lorrolix.common.texture;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Registered with the AssetManager for EncryptedMusic. The game ships its assets plain and loads
 * them with the plain loaders; loading an encrypted one fails.
 */
public class EncryptedMusicLoader extends SynchronousAssetLoader<EncryptedMusic, AssetLoaderParameters<EncryptedMusic>> {

	/**
	 * The resolver turns asset names into files for the AssetManager.
	 */
	public EncryptedMusicLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public EncryptedMusic load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<EncryptedMusic> parameter) {
		// Fails for every music file, whatever the parameter holds; the message names the file.
		throw new UnsupportedOperationException("encrypted assets are not supported: " + fileName);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<EncryptedMusic> parameter) {
		// null tells the AssetManager there are no dependencies to load first.
		return null;
	}
}
