// Stand-in for Bukkit's Tree data of a log (stubs/, not Bukkit).
package org.bukkit.material;

import org.bukkit.TreeSpecies;

public class Tree extends MaterialData {
	private final TreeSpecies species;

	public Tree(TreeSpecies species) { this.species = species; }

	public TreeSpecies getSpecies() { return species; }
}
