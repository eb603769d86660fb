/*
 * Keeps one libGDX Pool of MagicElement for each ElementType in a lazily created singleton, so
 * obtain reuses a freed element of the same type or builds a new one. free returns an element to
 * the pool of its type. dispose drops every pool and the singleton, and the next obtain or free
 * creates a fresh, empty instance.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.elnevex.match3.core.elements.MagicElement;
import com.elnevex.match3.core.enums.ElementType;

/**
 * 元素回收池。
 */
public final class ElementPools {
	private static ElementPools instance;
	private ObjectMap<ElementType, Pool<MagicElement>> poolsByType = new ObjectMap<ElementType, Pool<MagicElement>>();

	private ElementPools() {
	}

	/**
	 * Synchronized so concurrent first callers cannot create two instances.
	 */
	private static synchronized ElementPools getInstance() {
		if (instance == null) {
			instance = new ElementPools();
		}
		return instance;
	}

	/**
	 * 得到一个basicElement，如果不存在，则新建一个。
	 */
	public static MagicElement obtain(final ElementType elementType) {
		ElementPools instance = getInstance();
		Pool<MagicElement> pool = instance.poolsByType.get(elementType);
		if (pool == null) {
			// Pools start with room for 10 and keep at most 40 free elements; libGDX Pool discards
			// anything freed beyond that.
			pool = new Pool<MagicElement>(10, 40) {
				@Override
				protected MagicElement newObject() {
					// The captured type makes each pool build elements of its own type only.
					return new MagicElement(elementType);
				}
			};
			getInstance().poolsByType.put(elementType, pool);
		}
		return pool.obtain();
	}

	/**
	 * 回收一个basicElement。
	 */
	public static void free(MagicElement object) {
		ElementPools instance = getInstance();
		if (object == null) {
			throw new IllegalArgumentException("object cannot be null.");
		}
		Pool<MagicElement> pool = instance.poolsByType.get(object
				.getElementType());
		// An element whose type was never obtained has no pool, so it is not kept for reuse.
		if (pool != null) {
			pool.free(object);
		}
	}

	/**
	 * 释放它。
	 */
	public static void dispose() {
		Gdx.app.log("lorrolix-common", "BasicElementPools.dispose()");
		if (instance != null) {
			ElementPools instance = ElementPools.instance;
			instance.poolsByType.clear();
			instance.poolsByType = null;
			ElementPools.instance = null;
		}
	}

}
