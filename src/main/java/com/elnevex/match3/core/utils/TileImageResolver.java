/*
 * Maps a tileset image path to a cached region named "map/" plus the file name up to its first
 * dot, so "../img/gem.png" gives "map/gem".
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.ImageResolver;
import com.lorrolix.common.utils.DrawableCache;

public final class TileImageResolver implements ImageResolver {
	
	@Override
	public final TextureRegion getImage(String name){
		String pureName = name.substring(name.lastIndexOf("/")+1);
		pureName = "map/"+pureName.substring(0,pureName.indexOf("."));
		
		
		return DrawableCache.getTextureRegion(pureName);
	}
}
