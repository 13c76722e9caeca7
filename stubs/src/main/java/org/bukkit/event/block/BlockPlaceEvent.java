// Stand-in for Bukkit's BlockPlaceEvent (stubs/, not Bukkit).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's block-against, replaced-state and canBuild parts are absent here.
 */
public class BlockPlaceEvent extends Event {
	private final Player player;
	private final Block placed;
	private final ItemStack item;

	public BlockPlaceEvent(Player player, Block placed, ItemStack item) {
		this.player = player;
		this.placed = placed;
		this.item = item;
	}

	public Player getPlayer() { return player; }
	public Block getBlockPlaced() { return placed; }
	public ItemStack getItemInHand() { return item; }
}
