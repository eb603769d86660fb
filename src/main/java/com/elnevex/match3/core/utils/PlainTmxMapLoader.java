/*
 * Loads a TMX file as TmxMapLoader does, but resolves tileset images by name through
 * TileImageResolver instead of loading image files, and wraps any failure in a GdxRuntimeException
 * naming the file. EncryptedTmxMapLoader repeats this flow after decoding the text.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.TmxMapLoader.Parameters;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class PlainTmxMapLoader extends TmxMapLoader {

	@Override
	public TiledMap load(String fileName, Parameters parameter) {
		try {
			convertObjectToTileSpace = parameter.convertObjectToTileSpace;

			FileHandle tmxFile = resolve(fileName);
			root = xml.parse(tmxFile);
			TileImageResolver imageResolver = new TileImageResolver();

			TiledMap map = loadTiledMap(tmxFile, parameter, imageResolver);
			return map;
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't load tilemap '" + fileName + "'", e);
		}
	}
}
