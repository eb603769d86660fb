/*
 * Image that shows a drawable cached under a name. If nothing is cached, it shows a fallback while
 * ImageLoader fetches the uri, then switches to the cached drawable once the callback reports
 * success. The switch goes through Gdx.app.postRunnable, so it runs on the render thread. The
 * loaded flag records whether the real image is showing.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.ImageLoader;

/**
 * 显示网络图片的UI组件；
 * 在下载过程中显示fallback提示，下载成功后自动更换为网络图片。
 *
 */
public final class RemoteImage extends Image {
	String name;
	String uri;
	Drawable fallback;

	boolean loaded;

	/**
	 * 构造函数
	 * @param name 图片缓存的名称，如果已经下载，就直接使用已下载的图片
	 * @param uri 远程图片地址
	 * @param fallback 在下载过程中显示fallback提示，下载成功后自动更换为网络图片
	 */
	public RemoteImage(final String name,String uri,Drawable fallback){

		super();

		this.name = name;
		this.uri = uri;
		this.fallback = fallback;

		// A cache hit skips the download. The hit is stored in the fallback field, which the final
		// setDrawable then shows.
		Drawable drawable = DrawableCache.getCachedDrawable(name);
		if (drawable == null) {
			Gdx.app.log("gamekit-common","loadImage() - name=" + name+",uri="+uri);
			ImageLoader.loadImage(name, uri, new AdCallback() {
				
				@Override
				public void onResult(AdResult result) {
					// A failed result leaves the fallback showing and loaded false, and nothing
					// tries again.
					if(result.success) {
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								Drawable drawable = DrawableCache.getCachedDrawable(name);
								// Success alone is not enough: the cache is read again, and if it
								// is still empty the fallback stays and loaded stays false.
								if (drawable == null) {
									drawable = RemoteImage.this.fallback;
								} else {
									RemoteImage.this.markLoaded();
								}
								RemoteImage.this.setDrawable(drawable);
							}
						});
					}
				}
			} );

		} else {
			this.loaded = true;
			fallback = drawable;
		}

		this.setDrawable(fallback);
	}
	
	/**
	 * Looks up the fallback by name in DrawableCache before delegating.
	 */
	public RemoteImage(final String name,String uri,String fallback) {
		this(name, uri, DrawableCache.getDrawable(fallback));
	}

	public final boolean isLoaded() {
		return this.loaded;
	}
	public final void markLoaded() {
		this.loaded = true;
	}

}
