/*
 * Hands out pooled particle effects keyed by their source. The first request for a source loads
 * the effect file, scales it if needed, and builds a pool from it; later requests reuse that pool.
 * The map of pools lives in a singleton created on first use. dispose() drops the singleton, so
 * the next obtain() starts again with an empty map and reloads each source.
 */
package com.lorrolix.common.scene2d.particles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.utils.ObjectMap;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.texture.EncryptedParticleEffect;
import com.lorrolix.common.utils.ResourceLoader;

/**
 * 粒子效果池;依数据源，获取粒子效果：找到（如存在）或 创建（初次加载）
 *
 */
public final class ParticleEffectPools {
	
	private static ParticleEffectPools instance;
	
	public static synchronized PooledEffect obtain(ParticleEffectSource pes) {
		ParticleEffectPools pools = getInstance();
		
		// The source is the ObjectMap key, so two sources share a pool only when their equals and
		// hashCode match.
		ParticleEffectPool pool = pools.pools.get(pes);
		if(pool == null) {
			//create for first use.
			final ParticleEffect effect;
			if(GameConfig.encryptedParticles) {
				effect = new ParticleEffect(ResourceLoader.getInstance().get(pes.path, EncryptedParticleEffect.class));
			} else {
				effect = new ParticleEffect(ResourceLoader.getInstance().get(pes.path, ParticleEffect.class));
			}
			// A scale of exactly 1 skips scaleEffect and leaves the effect as it was loaded.
			if(pes.scale != 1) {
				effect.scaleEffect(pes.scale);
			}
			
			// The pool starts with room for 2 effects and keeps at most 100 freed effects; when it
			// is empty, obtain() makes a new one from this effect.
			pool = new ParticleEffectPool(effect, 2, 100);
			
			//storage it for next use.
			getInstance().pools.put(pes, pool);
		}
		
		// Callers hand the effect back through PooledEffect.free(), which returns it to this pool.
		return pool.obtain();
	}
	
    public static void dispose() {
    	Gdx.app.log("gamekit-common", "ParticleEffectPools.dispose()");
        if(instance != null) {
	        instance.pools.clear();
	        instance.pools = null;
	        instance  = null;
        }
    }

	private ObjectMap<ParticleEffectSource, ParticleEffectPool> pools = new  ObjectMap<ParticleEffectSource, ParticleEffectPool>();
	
	private static synchronized ParticleEffectPools getInstance() {
		if(instance == null) {
			instance = new ParticleEffectPools();
		}
		return instance;
	}
	private ParticleEffectPools() {
	}

}
