// Stand-in for Bukkit's EntityExplodeEvent (stubs/, not Bukkit).
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityExplodeEvent extends EntityEvent {
	private final List<Block> blocks;

	public EntityExplodeEvent(Entity entity, List<Block> blocks) {
		super(entity);
		this.blocks = blocks;
	}

	public List<Block> blockList() { return blocks; }
	/** The stand-in drops no items, so the yield is not kept. */
	public void setYield(float yield) { }
}
