/*
 * Keeps one shared catalog of game assets and queues them into a libGDX AssetManager. Each load
 * method lists one directory for a file extension and turns every file into a kind-prefixed name
 * through toResourceName and key. It records name to path in nameToPath and the name in
 * dirToResources under the directory, then queues the path. get() later resolves a name back to a
 * path, and either takes the loaded asset from the manager or builds one directly. loadedPaths and
 * loadingPaths are shared by all load methods and keep a directory from being queued twice;
 * dispose() unloads every recorded path, disposes the manager and clears the instance.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.texture.EncryptedAtlasLoader;
import com.lorrolix.common.texture.EncryptedAtlasParameter;
import com.lorrolix.common.texture.EncryptedBitmapFont;
import com.lorrolix.common.texture.EncryptedBitmapFontLoader;
import com.lorrolix.common.texture.EncryptedMusic;
import com.lorrolix.common.texture.EncryptedMusicLoader;
import com.lorrolix.common.texture.EncryptedParticleEffect;
import com.lorrolix.common.texture.EncryptedParticleLoader;
import com.lorrolix.common.texture.EncryptedParticleParameter;
import com.lorrolix.common.texture.EncryptedTexture;
import com.lorrolix.common.texture.EncryptedTextureAtlas;
import com.lorrolix.common.texture.EncryptedTextureLoader;
import com.lorrolix.common.texture.EncryptionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 资源管理
 * 
 */
public final class ResourceLoader implements Disposable {

	/**
	 * Keys are directories, or categories in encrypted atlas mode, and values are kind-prefixed
	 * names; dispose() walks this map to find every path to unload.
	 */
	private Map<String, Set<String>> dirToResources; // 从目录到资源的映射
	/**
	 * Keys come from key(), so get() must build its lookup with the same kind that was used when
	 * the name was stored.
	 */
	private Map<String, String> nameToPath; // 从资源名称到路径的映射
	/**
	 * A path enters loadingPaths when its loading is queued and moves to loadedPaths only through
	 * setLoaded; both sets block a repeat request.
	 */
	private Set<String> loadedPaths; // 已经加载的资源路径
	private Set<String> loadingPaths; // 正在加载的资源路径

	/**
	 * load calls only queue assets here; they finish when the manager's update() or
	 * finishLoading() runs.
	 */
	private AssetManager assetManager;

	/**
	 * These extension fields are public and not final, so changing one alters which files later
	 * list calls pick up.
	 */
	public static String batExtension = ".bat";
	public static String pngExtension = ".png";
	public static String atlasExtension = ".atlas";
	public static String jsonExtension = ".json";
	public static String mp3Extension = ".mp3";
	public static String fntExtension = ".fnt";
	public static String particleExtension = ".p";
	public static String particleDirName = "particle";
	/**
	 * Passed to EncryptionUtil.decrypt in get() and carried by the encrypted atlas and particle
	 * parameters.
	 */
	public static String decryptKey = "YOUR_DECRYPT_KEY";

	private static ResourceLoader instance = null;

	/**
	 * Registers a loader for each Encrypted type, each resolving paths as internal files, so
	 * assetManager.load can queue those types the same way as the built-in ones.
	 */
	private ResourceLoader() {
		assetManager = new AssetManager();
		assetManager.setLoader(EncryptedTexture.class, new EncryptedTextureLoader(
				new InternalFileHandleResolver()));
		assetManager.setLoader(EncryptedTextureAtlas.class, new EncryptedAtlasLoader(
				new InternalFileHandleResolver()));
		assetManager.setLoader(EncryptedParticleEffect.class, new EncryptedParticleLoader(
				new InternalFileHandleResolver()));
		assetManager.setLoader(EncryptedBitmapFont.class, new EncryptedBitmapFontLoader(
				new InternalFileHandleResolver()));
		assetManager.setLoader(EncryptedMusic.class, new EncryptedMusicLoader(
				new InternalFileHandleResolver()));

		dirToResources = new HashMap<String, Set<String>>();
		nameToPath = new HashMap<String, String>();
		loadedPaths = new HashSet<String>();
		loadingPaths = new HashSet<String>();
	}

	/**
	 * Lazily creates the single instance, and synchronized keeps two threads from both
	 * constructing it. After dispose() sets instance to null, the next call builds a new loader
	 * with empty maps and sets.
	 */
	public static synchronized ResourceLoader getInstance() {
		if (instance == null) {
			instance = new ResourceLoader();
		}
		return instance;
	}

	/**
	 * 根据资源所在目录和文件名创建资源名称
	 * @param path 目录路径，如AA/BB/CC/
	 * @param startPath 起始路径，如AA/BB/
	 * @param fileName DD.xxx
	 * @return CC/DD
	 */
	private static String toResourceName(String path, String startPath, String fileName) {
		// startPath is cut off by length only, so path must begin with startPath. fileName must
		// contain a dot, or lastIndexOf returns -1 and substring throws. Example: path
		// "images/test/", startPath "images/" and fileName "a.png" give "test/" + "a" = "test/a".
		String dirPath = path.substring(startPath.length());
		String name = fileName.substring(0, fileName.lastIndexOf("."));
		return dirPath + name;
	}

	/**
	 * The key a resource name is kept under: names are unique within one kind of asset only, so an
	 * image and a sound may share one. An Encrypted type is of the kind it extends.
	 */
	private static final Class<?>[] KINDS = {Texture.class, TextureAtlas.class, ParticleEffect.class, BitmapFont.class, Sound.class, Music.class};

	/**
	 * Prefixes the simple name of the first kind in KINDS that cls is or extends. For example,
	 * key("test/a", Texture.class) gives "Texture:test/a". A class matching no kind leaves the
	 * name unchanged.
	 */
	private static String key(String name, Class<?> cls) {
		for (Class<?> kind : KINDS) {
			if (kind.isAssignableFrom(cls)) return kind.getSimpleName() + ":" + name;
		}
		return name;
	}

	// 调试模式下返回工程assets目录中的文件，否则返回内部文件
	private static FileHandle getDirHandle(String path) {
		String jarPath = System.getProperty("user.dir");
		FileHandle handle;
		// skipIntro is checked before debugMode and wins when both are set. It replaces every
		// "desktop" in the working directory, so "/work/game/desktop" reads from
		// "/work/game/android/assets/" + path. debugMode reads the assets under the working
		// directory itself; otherwise the internal file is used.
		if (GameConfig.skipIntro) {
			File file = new File(jarPath.replace("desktop", "android") + "/assets/" + path);
			handle = new FileHandle(file);
		} else if (GameConfig.debugMode) {
			File file = new File(jarPath + "/assets/" + path);
			handle = new FileHandle(file);
		} else {
			handle = Gdx.files.internal(path);
		}
		return handle;
	}

	/**
	 * 从一个目录加载图片
	 * @param dirPath 目录路径
	 */
	private void loadTextures(String dirPath) {
		Gdx.app.log("lorrolix-common", "loadTextures() - path=" + dirPath);
		// The check and the add run before the directory is listed. A directory with no .png files
		// therefore returns at the next check still marked as loading, and later calls for it are
		// skipped until setLoaded.
		if (loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)) {
			Gdx.app.log("lorrolix-common", "resouce is loading,path=" + dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		// dirPath must end with "/" because file names are appended to it directly, which is why
		// loadTextureAtlas adds "/".
		FileHandle[] handles = getDirHandle(dirPath).list(pngExtension);
		if (handles == null || handles.length <= 0) return;
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		// Linear filtering for both minifying and magnifying applies to every texture queued from
		// this directory.
		param.minFilter = TextureFilter.Linear;
		param.magFilter = TextureFilter.Linear;
		for (int i = 0; i < handles.length; i++) {
			// With imagePath "images/" and dirPath "images/ui/", the file "ok.png" becomes
			// "Texture:ui/ok", mapped to "images/ui/ok.png".
			String imageName = key(toResourceName(dirPath, GameConfig.imagePath, handles[i].name()), Texture.class);
			String imagePath = dirPath + handles[i].name();

			// Names are keyed by kind, without extension or start path, so images with the same name
			// in one directory but different extensions overwrite each other here.
			nameToPath.put(imageName, imagePath);

			// Grouping the keys under their directory lets dispose() find every path this
			// directory registered.
			Set<String> set = dirToResources.get(dirPath);
			if (set == null) {
				set = new HashSet<String>();
				dirToResources.put(dirPath, set);
			}
			set.add(imageName);

			if (!assetManager.isLoaded(imagePath, Texture.class)) {
				assetManager.load(imagePath, Texture.class, param);
			}
		}
	}

	/**
	 * 从一个目录加载粒子
	 */
	private void loadParticles(String dirPath) {
		Gdx.app.log("lorrolix-common", "loadParticles() - path=" + dirPath);
		if (loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)) {
			Gdx.app.log("lorrolix-common", "resouce is loading, path=" + dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		FileHandle[] handles = getDirHandle(dirPath).list(particleExtension);
		ParticleEffectLoader.ParticleEffectParameter param = new ParticleEffectLoader.ParticleEffectParameter();
		// Particle image files are looked up in particlePath, not in the directory of the .p file.
		param.imagesDir = Gdx.files.internal(GameConfig.particlePath);

		if (handles == null || handles.length <= 0) return;
		for (int i = 0; i < handles.length; i++) {
			// With particlePath "particles/" and the file "fire.p" in "particles/", the name is
			// "ParticleEffect:fire".
			String name = key(toResourceName(dirPath, GameConfig.particlePath, handles[i].name()), ParticleEffect.class);
			String path = dirPath + handles[i].name();

			nameToPath.put(name, path);

			Set<String> set = dirToResources.get(dirPath);
			if (set == null) {
				set = new HashSet<String>();
				dirToResources.put(dirPath, set);
			}
			set.add(name);

			if (!assetManager.isLoaded(path, ParticleEffect.class)) {
				assetManager.load(path, ParticleEffect.class, param);
			}
		}
	}

	/**
	 * 根据name创建资源对象
	 * @param name 资源名称,比如"test/a"<br/>
	 *            其对应的实际路径可能是："images/test/a.atlas"
	 */
	public final <T> T get(String name, Class<T> cls) {
		// An unknown name, or a name stored under another kind, yields no path, and the method
		// returns null.
		String path = nameToPath.get(key(name, cls));
		if (path == null || "".equals(path)) {
			return null;
		}

		Object obj = null;
		// isLoaded(path) ignores the type, so any path the manager has finished is served from it.
		// Otherwise the object is built synchronously right here. Objects built here are not
		// registered with assetManager, so dispose() does not unload them.
		if (assetManager.isLoaded(path)) {
			obj = assetManager.get(path, cls);
		} else {
			Gdx.app.log("lorrolix-common", "ResourceLoader.createResource() - path=" + path+",type="+cls);
			if (cls == EncryptedTexture.class) { // 加密的纹理对象
				// When encryptedImages is set, the file bytes are decrypted with decryptKey before
				// the texture is built. Otherwise a Pixmap is read and then released once the
				// EncryptedTexture has been built from it.
				if (GameConfig.encryptedImages) {
					obj = new EncryptedTexture(EncryptionUtil.decrypt(Gdx.files.internal(path), decryptKey));
				} else {
					Pixmap pixmap = new Pixmap(Gdx.files.internal(path));
					obj = new EncryptedTexture(pixmap);
					pixmap.dispose();
				}
			} else if (cls == Texture.class) { // 没有加密的图片
				obj = new Texture(Gdx.files.internal(path));
			} else if (cls == EncryptedTextureAtlas.class) { // 加密的图集
				if (GameConfig.encryptedImages) {
					// In encrypted mode an atlas is served only after the manager has loaded it.
					// Here the code prints a message and falls through to return null.
					System.out.println("resource not exists, path="+path+",type="+cls);
				} else {
					return (T)new TextureAtlas(Gdx.files.internal(path));
				}
			} else if (cls == TextureAtlas.class) {
				return (T)new TextureAtlas(Gdx.files.internal(path));
			} else if (cls == Music.class) {
				// Music and Sound are both registered from .mp3 files, and the class asked for
				// decides which one is created.
				return (T)Gdx.audio.newMusic(Gdx.files.internal(path));
			} else if (cls == Sound.class) {
				return (T)Gdx.audio.newSound(Gdx.files.internal(path));
			} else if (cls == BitmapFont.class) {
				return (T)new BitmapFont(Gdx.files.internal(path), false);
			} else if (cls == ParticleEffect.class) {
				ParticleEffect effect = new ParticleEffect();
				// The particle images are taken from particlePath, as loadParticles takes them.
				effect.load(Gdx.files.internal(path), Gdx.files.internal(GameConfig.particlePath));
				return (T)effect;
			}
		}

		// Reached for an asset the manager already holds, for the two texture types, and for any
		// unlisted class, which returns null.
		return (T)obj;
	}

	/**
	 * 加载TextureAtlas，加密模式下加载加密的.atlas文件，否则按目录加载图片
	 * @param categoryName 业务名称，比如abc
	 */
	public final void loadTextureAtlas(String categoryName) {
		// Encrypted mode queues one .atlas file per category and dedupes on categoryName itself.
		// Plain mode dedupes on categoryName + "/", so setLoaded must be given the string that
		// matches the mode.
		if (GameConfig.encryptedImages) {
			String imagePath = GameConfig.imagePath;
			
			Gdx.app.log("lorrolix-common", "loadTextureAtlasEx() - path=" + categoryName);
			if (loadedPaths.contains(categoryName) || loadingPaths.contains(categoryName)) {
				Gdx.app.log("lorrolix-common", "resouce is loading, path=" + categoryName);
				return;
			}
			loadingPaths.add(categoryName);
			// asset
			String atlasName = categoryName + atlasExtension;
			// categoryName must begin with imagePath because the prefix is cut by length.
			// imagePath "images/" and categoryName "images/ui" give "images/ui.atlas", then
			// "ui.atlas", then "ui" before key() adds the kind.
			String name = atlasName.substring(imagePath.length());
			name = key(name.substring(0, name.lastIndexOf(".")), EncryptedTextureAtlas.class);
			nameToPath.put(name, atlasName);
			Set<String> set = dirToResources.get(categoryName);
			if (set == null) {
				set = new HashSet<String>();
				dirToResources.put(categoryName, set);
			}
			set.add(name);
			
			EncryptedAtlasParameter param = new EncryptedAtlasParameter();
			// The decrypt key travels to EncryptedAtlasLoader inside this parameter.
			param.key = decryptKey;
			if (!assetManager.isLoaded(atlasName, EncryptedTextureAtlas.class)) {
				assetManager.load(atlasName, EncryptedTextureAtlas.class, param);
			}
		} else {
			// Plain mode loads every .png in the category directory as a separate Texture instead
			// of one atlas.
			loadTextures(categoryName + "/");
		}
	}

	/**
	 * Returns the shared manager, whose update() or finishLoading() must run before queued assets
	 * become available.
	 */
	public final AssetManager getAssetManager() {
		return assetManager;
	}

	/**
	 * 从一个目录加载音乐
	 */
	public final void loadMusics(String dirPath) {
		Gdx.app.log("lorrolix-common", "loadMusics() - path=" + dirPath);
		// loadingPaths is shared by every load method, so calling loadMusics and then loadSounds
		// on the same directory queues only the first.
		if (loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)) {
			Gdx.app.log("lorrolix-common", "resouces is loading, path=" + dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		// Lists the .mp3 files that loadSounds also uses. Keying each name as Music keeps a Sound
		// of the same name from overwriting it in nameToPath.
		FileHandle[] handles = getDirHandle(dirPath).list(mp3Extension);

		if (handles == null || handles.length <= 0) return;
		for (int i = 0; i < handles.length; i++) {
			String name = key(toResourceName(dirPath, GameConfig.musicPath, handles[i].name()), Music.class);
			String path = dirPath + handles[i].name();

			nameToPath.put(name, path);
			Set<String> set = dirToResources.get(dirPath);
			if (set == null) {
				set = new HashSet<String>();
				dirToResources.put(dirPath, set);
			}
			set.add(name);

			if (!assetManager.isLoaded(path, Music.class)) {
				assetManager.load(path, Music.class);
			}
		}
	}

	/**
	 * 从一个目录加载声音
	 */
	public final void loadSounds(String dirPath) {
		Gdx.app.log("lorrolix-common", "loadSounds() - path=" + dirPath);
		if (loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)) {
			Gdx.app.log("lorrolix-common", "resouce is loading, path=" + dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		FileHandle[] handles = getDirHandle(dirPath).list(mp3Extension);

		if (handles == null || handles.length <= 0) return;
		for (int i = 0; i < handles.length; i++) {
			// Each .mp3 is keyed and queued as Sound, separate from any Music entry with the same
			// name.
			String name = key(toResourceName(dirPath, GameConfig.soundPath, handles[i].name()), Sound.class);
			String path = dirPath + handles[i].name();

			nameToPath.put(name, path);
			Set<String> set = dirToResources.get(dirPath);
			if (set == null) {
				set = new HashSet<String>();
				dirToResources.put(dirPath, set);
			}
			set.add(name);

			if (!assetManager.isLoaded(path, Sound.class)) {
				assetManager.load(path, Sound.class);
			}
		}
	}

	/**
	 * 从一个目录加载字体
	 */
	public final void loadFonts(String dirPath) {
		Gdx.app.log("lorrolix-common", "loadFonts() - path=" + dirPath);
		if (loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)) {
			Gdx.app.log("lorrolix-common", "resouce is loading, path=" + dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		FileHandle[] handles = getDirHandle(dirPath).list(fntExtension);

		if (handles == null || handles.length <= 0) return;
		for (int i = 0; i < handles.length; i++) {
			// With fontPath "fonts/" and dirPath "fonts/", the file "main.fnt" becomes
			// "BitmapFont:main", mapped to "fonts/main.fnt".
			String name = key(toResourceName(dirPath, GameConfig.fontPath, handles[i].name()), BitmapFont.class);
			String path = dirPath + handles[i].name();

			nameToPath.put(name, path);
			Set<String> set = dirToResources.get(dirPath);
			if (set == null) {
				set = new HashSet<String>();
				dirToResources.put(dirPath, set);
			}
			set.add(name);

			if (!assetManager.isLoaded(path, BitmapFont.class)) {
				assetManager.load(path, BitmapFont.class);
			}
		}
	}

	@Override
	public final void dispose() {
		Gdx.app.log("lorrolix-common", "ResouceLoader.dispose()");

		// The sets hold the same kind-prefixed keys that nameToPath uses, so each lookup finds the
		// stored path.
		for (String path : dirToResources.keySet()) {
			Set<String> resourceName = dirToResources.get(path);
			if (resourceName == null || resourceName.size() <= 0) continue;
			for (String name : resourceName) {
				String resourcePath = nameToPath.get(name);
				if (resourcePath == null) continue;
				// Skips paths the manager does not report as loaded.
				if (assetManager.isLoaded(resourcePath)) {
					assetManager.unload(resourcePath);
					Gdx.app.log("lorrolix-common", resourcePath + " unloaded.");
				}
			}
		}

		dirToResources.clear();
		// Disposing the manager also releases any assets still in it, and the manager cannot be
		// used after this.
		assetManager.dispose();
		// Clearing instance makes the next getInstance() build a fresh loader, while existing
		// references still point at this disposed object.
		instance = null;
	}

	/**
	 * 加载加密的粒子对象
	 */
	public final void loadParticlesEx(String dirPath) {
		// Encrypted mode queues each .p file through EncryptedParticleLoader with one shared
		// atlas; otherwise loadParticles queues plain ParticleEffects and does its own dedupe.
		if (GameConfig.encryptedParticles) {
			Gdx.app.log("lorrolix-common", "loadParticlesEx() - path=" + dirPath);
			if (loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)) {
				Gdx.app.log("lorrolix-common", "resouce is loading, path=" + dirPath);
				return;
			}
			loadingPaths.add(dirPath);
			FileHandle[] handles = getDirHandle(dirPath).list(particleExtension);
			EncryptedParticleParameter param = new EncryptedParticleParameter();
			// With particlePath "particles/", the atlas is "particles/particle.atlas", shared by
			// every effect in the directory.
			param.atlasFile = GameConfig.particlePath + particleDirName + atlasExtension;
			param.key = decryptKey;
			// As in loadParticles, an empty directory returns here while still marked as loading.
			if (handles == null || handles.length <= 0) return;
			for (int i = 0; i < handles.length; i++) {
				String name = key(toResourceName(dirPath, GameConfig.particlePath, handles[i].name()), EncryptedParticleEffect.class);
				String path = dirPath + handles[i].name();

				nameToPath.put(name, path);
				Set<String> set = dirToResources.get(dirPath);
				if (set == null) {
					set = new HashSet<String>();
					dirToResources.put(dirPath, set);
				}
				set.add(name);

				if (!assetManager.isLoaded(path, EncryptedParticleEffect.class)) {
					assetManager.load(path, EncryptedParticleEffect.class, param);
				}
			}
		} else {
			loadParticles(dirPath);
		}
	}

	/**
	 * 标记该路径已加载，之后对该路径的加载请求会被跳过
	 * @param categoryPath 类别路径，比如abc/d
	 */
	public final void setLoaded(String categoryPath) {
		Gdx.app.log("lorrolix-common", "setLoaded() - path="+categoryPath);
		// The string must match the one the load call used: "images/ui/" after a plain
		// loadTextureAtlas("images/ui"), but "images/ui" in encrypted mode. A path that was never
		// loaded is simply added and blocks later loads of it.
		loadedPaths.add(categoryPath);
		loadingPaths.remove(categoryPath);
	}
}
