package com.elnevex.match3.core.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.ImageResolver;
import com.lorrolix.common.utils.DrawableCache;

public final class TileImageResolver implements ImageResolver {
	
	@Override
	public final TextureRegion getImage(String name){
		// Drops the extension and directories and looks up "map/<name>" in the drawable cache,
		// e.g. "../img/red.png" -> "map/red". A name without a dot throws.
		String pureName = name.substring(0,name.indexOf("."));
		pureName = "map/"+pureName.substring(pureName.lastIndexOf("/")+1);
		
		
		return DrawableCache.getTextureRegion(pureName);
	}
}
