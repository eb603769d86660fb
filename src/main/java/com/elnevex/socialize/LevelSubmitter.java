/*
 * Submits one level result and reports the outcome to the given callback.
 */
package com.elnevex.socialize;

import com.lorrolix.common.AdCallback;

/**
 * 上传分数接口
 *
 */
public interface LevelSubmitter {

	void submit(LevelRecord levelData,AdCallback callback);
	
}
