package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.lorrolix.common.GameConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a Spine skeleton from spine/&lt;file&gt;.json with its atlas spine/&lt;file&gt;.atlas. Each file and
 * scale is read once; its SkeletonData is shared by every SpineActor made from it.
 */
public final class SpineDataLoader {
	/**
	 * Entries stay for as long as the class is loaded; their atlas textures are never disposed
	 * here.
	 */
	private static final Map<String, SkeletonData> loaded = new HashMap<String, SkeletonData>();

	public static SkeletonData load(SpineLoadParams params) {
		String key = params.file + "@" + params.scale;
		SkeletonData data = loaded.get(key);
		if (data == null) {
			String path = GameConfig.spinePath + params.file;
			// The atlas is loaded first because SkeletonJson takes the regions of its attachments
			// from it.
			SkeletonJson json = new SkeletonJson(new TextureAtlas(Gdx.files.internal(path + ResourceLoader.atlasExtension)));
			json.setScale(params.scale);
			data = json.readSkeletonData(Gdx.files.internal(path + ResourceLoader.jsonExtension));
			loaded.put(key, data);
		}
		return data;
	}
}
