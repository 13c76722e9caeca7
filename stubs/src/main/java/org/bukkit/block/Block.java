// Stand-in for a block of the world (stubs/, not Bukkit): its material, a log's tree species and its metadata.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.TreeSpecies;
import org.bukkit.World;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Tree;
import org.bukkit.metadata.Metadatable;

public class Block extends Metadatable {
	private final World world;
	private final int x, y, z;
	private Material type;
	private TreeSpecies species = TreeSpecies.GENERIC;

	public Block(World world, int x, int y, int z, Material type) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = type;
	}

	public World getWorld() { return world; }
	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public void setSpecies(TreeSpecies species) { this.species = species; }
	public Location getLocation() { return new Location(world, x, y, z, 0); }

	/** The block's state is the block itself here. */
	public Block getState() { return this; }

	public MaterialData getData() { return type == Material.LOG ? new Tree(species) : new MaterialData(); }
}
