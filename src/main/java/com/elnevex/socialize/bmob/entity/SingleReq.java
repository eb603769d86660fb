/*
 * One sub-request inside a batch: HTTP method, resource path and body. The body is typed as Object
 * so any entity, such as LevelData, can be carried and serialized as is.
 */
package com.elnevex.socialize.bmob.entity;

public class SingleReq {
	private Object body;

	private String method;

	private String path;

	public Object getBody() {
		return body;
	}

	public String getMethod() {
		return method;
	}

	public String getPath() {
		return path;
	}

	public void setBody(Object body) {
		this.body = body;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return "InsertLevelDataReq [method=" + method + ", path=" + path + ", body=" + body + "]";
	}

}
