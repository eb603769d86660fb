/*
 * Reads a properties file from internal assets as UTF-8 into a Properties object. It returns null
 * instead of throwing when reading or parsing fails.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 属性文件加载器
 * 
 */
public final class PropertiesLoader {

	/**
	 * 加载属性文件
	 * @return 如果失败返回null
	 */
	public static Properties loadProperties(String filePath) {
		FileHandle fileHandle = Gdx.files.internal(filePath);

		Properties prop = new Properties();
		try (InputStreamReader reader = new InputStreamReader(fileHandle.read(), "UTF-8")) {
			prop.load(reader);
		} catch (Exception e) {
			Gdx.app.error("lorrolix-common", "read() - error,filePath="+filePath+",e="+e.getMessage(), e);
			prop = null;
		}
		return prop;
	}
}
