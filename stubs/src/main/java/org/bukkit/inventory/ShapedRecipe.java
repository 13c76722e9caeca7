// Stand-in for Bukkit's ShapedRecipe (stubs/, not Bukkit): its shape, ingredients and result.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {
	private final ItemStack result;
	private String[] shape = new String[0];
	private final Map<Character, Material> ingredients = new LinkedHashMap<>();

	public ShapedRecipe(ItemStack result) { this.result = result.clone(); }

	public ShapedRecipe shape(String... rows) {
		shape = rows.clone();
		return this;
	}

	/**
	 * Keys that do not appear in the shape are accepted here; Bukkit rejects them.
	 */
	public ShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, ingredient);
		return this;
	}

	public ItemStack getResult() { return result.clone(); }

	@Override
	public String toString() { return Arrays.toString(shape) + " " + ingredients + " -> " + result; }
}
