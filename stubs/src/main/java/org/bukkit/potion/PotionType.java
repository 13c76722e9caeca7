// Stand-in for Bukkit's potion types (stubs/, not Bukkit): each gives one effect.
package org.bukkit.potion;

public enum PotionType {
	SLOWNESS(PotionEffectType.SLOW), POISON(PotionEffectType.POISON), WEAKNESS(PotionEffectType.WEAKNESS),
	INSTANT_HEAL(PotionEffectType.HEAL);

	private final PotionEffectType effect;

	PotionType(PotionEffectType effect) { this.effect = effect; }

	public PotionEffectType getEffectType() { return effect; }
}
