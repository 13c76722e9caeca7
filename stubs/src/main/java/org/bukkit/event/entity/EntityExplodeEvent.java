// Stand-in for Bukkit's EntityExplodeEvent (stubs/, not Bukkit).
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityExplodeEvent extends EntityEvent {
	private final List<Block> blocks;
	private float yield = 1;

	public EntityExplodeEvent(Entity entity, List<Block> blocks) {
		super(entity);
		this.blocks = blocks;
	}

	public List<Block> blockList() { return blocks; }
	public void setYield(float yield) { this.yield = yield; }
	public float getYield() { return yield; }
}
