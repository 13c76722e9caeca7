// Stand-in for Bukkit's PotionEffect (stubs/, not Bukkit).
package org.bukkit.potion;

/**
 * Duration and amplifier have no getters here.
 */
public class PotionEffect {
	private final PotionEffectType type;
	private final int duration, amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() { return type; }

	@Override
	public String toString() { return type + " " + amplifier + " for " + duration + " ticks"; }
}
