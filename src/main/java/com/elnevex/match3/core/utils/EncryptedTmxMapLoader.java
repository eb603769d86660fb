/*
 * Loads a TMX map like PlainTmxMapLoader, except that the file is read as text and passed through
 * TextDecoder.decode before XML parsing. Tileset images resolve through TileImageResolver, and any
 * failure becomes a GdxRuntimeException naming the file.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader.Parameters;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.lorrolix.common.utils.TextDecoder;

public final class EncryptedTmxMapLoader extends PlainTmxMapLoader {

	@Override
	public TiledMap load(String fileName, Parameters parameter) {
		try {
			convertObjectToTileSpace = parameter.convertObjectToTileSpace;

			FileHandle tmxFile = resolve(fileName);
			
			String string = tmxFile.readString();
			
			string = TextDecoder.decode(string);
			
			// The parsed root must be set before loadTiledMap, which reads the map from it.
			root = xml.parse(string);
			TileImageResolver imageResolver = new TileImageResolver();

			TiledMap map = loadTiledMap(tmxFile, parameter, imageResolver);
			return map;
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't load tilemap '" + fileName + "'", e);
		}
	}
	
}
