package com.lorrolix.common.uiediter.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A Group node and the nodes inside it, in XML order.
 */
public final class GroupEntry extends ActorEntry {

	private List<ActorEntry> children = new ArrayList<ActorEntry>();

	public void addChild(ActorEntry child) {
		children.add(child);
	}

	/**
	 * The live list, not a copy: adding to it changes this group.
	 */
	public List<ActorEntry> getChildren() {
		return children;
	}
}
