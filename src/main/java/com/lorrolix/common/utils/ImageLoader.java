/*
 * Downloads one image with an HTTP GET and writes its bytes to a file under libGDX local storage,
 * then reports the outcome through an AdCallback. loadImage returns at once. The response listener
 * later either saves the body and reports success, or reports failure for a non-2xx status, an
 * exception while saving, a transport failure or a cancellation. Each outcome writes its own
 * message into the same AdResult.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.GameConfig;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 异步加载网络图片并保存到本地存储
 * 
 */
public final class ImageLoader {

	/**
	 * 加载图片
	 * @param name 图片的相对路径(相对于本地存储路径),如：abc/xyz.jpg
	 * @param uri 图片网络路径，如：http://img.example/abc.jpg，
	 * @param listener 监听器
	 */
	public static void loadImage(final String name, final String uri, final AdCallback listener) {
		Gdx.app.log("lorrolix-common", "loadImage() - name="+name+",uri="+uri);
		HttpRequest request = new HttpRequest(HttpMethods.GET);
		request.setUrl(uri);
		
		request.setTimeOut(GameConfig.httpTimeoutMillis);
    	
    	// There is one result object per call, preset to failure. Each callback path sets its
    	// message and passes the result to the listener once, and only when the listener is not
    	// null.
    	final AdResult result = new AdResult();
    	result.success = false;
    	result.message = "error";
    	
		Gdx.net.sendHttpRequest(request, new HttpResponseListener() {
			
			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {
				int statusCode = httpResponse.getStatus().getStatusCode();
				
				//请求成功
				if (statusCode >= 200 && statusCode < 300) {
					//处理响应
					try {
						byte[] bytes = httpResponse.getResult();
						// Strips one trailing slash so that joining with "/" gives a single
						// separator: "/data/files/" plus "abc/xyz.jpg" becomes
						// "/data/files/abc/xyz.jpg".
						String localPath = Gdx.files.getLocalStoragePath();
						if (localPath.endsWith("/")) {
							localPath = localPath.substring(0, localPath.length()-1);
						}
						File targetFile = new File(localPath+"/"+name);
						if (targetFile.exists()) targetFile.delete();
						// name may contain subdirectories, and mkdirs creates them before the file
						// is created.
						File parentDir = targetFile.getParentFile();
						if (!parentDir.exists()) {
							parentDir.mkdirs();
						}
						targetFile.createNewFile();
						try (FileOutputStream fileStream = new FileOutputStream(targetFile)) {
							fileStream.write(bytes);
							fileStream.flush();
						}
						
						// These are set only after the try-with-resources block has closed the
						// stream, so a write error leaves success false.
						result.success = true;
				    	result.message = "success";
				    	if (listener != null)listener.onResult(result);
					} catch (Exception e) {
						Gdx.app.error("lorrolix-common", "loadImage() - error,e="+e.getMessage(), e);
						result.message = "failed,msg="+e.getMessage();
						if (listener != null)listener.onResult(result);
					}
				} else {
					Gdx.app.error("lorrolix-common", "loadImage() - statusCode="+statusCode);
					result.message = "failed,statusCode="+statusCode;
					if (listener != null)listener.onResult(result);
				}
				
			}
			
			@Override
			public void failed(Throwable t) {
				Gdx.app.error("lorrolix-common", "loadImage.failed() - t="+t.getMessage(), t);
				result.message = "failed,msg="+t.getMessage();
				if (listener != null)listener.onResult(result);
			}
			
			@Override
			public void cancelled() {
				Gdx.app.error("lorrolix-common", "loadImage.cancelled()");
				result.message = "cancelled";
				if (listener != null)listener.onResult(result);
			}
		});
	}

}
