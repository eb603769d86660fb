/*
 * Keeps one process-wide registry of named UI entries loaded from XML files and builds a fresh
 * actor from an entry on each request. loadAssets parses each path at most once and registers
 * every direct child of the file's root under its id. getActor and getObject look up an id and
 * return null when nothing is registered, so loadAssets must run first.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorrolix.common.uiediter.entry.ActorEntry;
import com.lorrolix.common.uiediter.entry.GroupEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ui编辑器工厂。
 */
public final class UIFactory{
	/**
	 * 所有ui组件的实体
	 */
	private Map<String, ActorEntry> entries = new HashMap<String, ActorEntry>();
	/**
	 * 已经加载过的xml文件路径
	 */
	private Set<String> loadedPaths = new HashSet<String>();
	private static UIFactory instance = null;
	/**
	 * private constructor.
	 */
	private UIFactory(){}
	/**
	 * create actor by name from the loaded entries.
	 */
	public static Actor getActor(String name){
		ActorEntry ae = getInstance().entries.get(name);
		if(ae==null){
			return null;
		}
		return ActorBuilder.createActor(ae,null);
	}
	/**
	 * getInstance.
	 */
	private synchronized static UIFactory getInstance(){
		if(instance==null){
			instance = new UIFactory();
		}
		return instance;
	}
	/**
	 * create object by name from the loaded entries.
	 */
	public static <T extends Object> T getObject(String name){
		ActorEntry ae = getInstance().entries.get(name);
		if(ae==null){
			return null;
		}
		// The cast is unchecked. Asking for a type the built actor does not have throws
		// ClassCastException at the caller's assignment.
		return (T) ActorBuilder.createActor(ae,null);
	}
	/**
	 * load assets.
	 */
	public static void loadAssets(String assetsFilePath){
		UIFactory uiFactory = getInstance();
		Gdx.app.log("uikit-shared", "UIFactory.innerLoad() - assetsFilePath="+assetsFilePath);
		if(!uiFactory.loadedPaths.contains(assetsFilePath)){
			GroupEntry ge = EntryParser.parseFile(assetsFilePath);
			if(ge!=null){
				if(ge.getChildren()!=null&&ge.getChildren().size()>0){
					for(ActorEntry ae : ge.getChildren()){
						// A duplicate id, even one from another file, replaces the earlier entry.
						// Only direct children of the root are registered; nested entries are
						// reachable only through their group.
						uiFactory.entries.put(ae.getId(), ae);
					}
				}
			}
			uiFactory.loadedPaths.add(assetsFilePath);
		}
	}
}
