// Stand-in for a thrown splash potion (stubs/, not Bukkit): when given its item it bursts, and living things within 4 blocks take its effect.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;

public class ThrownPotion extends Entity {
	public ThrownPotion(Location location) { super(EntityType.SPLASH_POTION, location); }

	public void setItem(ItemStack item) {
		Potion potion = Potion.fromDamage(item.getDurability());
		List<LivingEntity> hit = new ArrayList<>(getWorld().getServer().getOnlinePlayers());
		for (Entity e : getWorld().entities) {
			if (e instanceof LivingEntity) {
				hit.add((LivingEntity) e);
			}
		}
		getWorld().getServer().print("splash potion of " + potion.getType() + " bursts at " + location);
		for (LivingEntity e : hit) {
			if (e.getLocation().distance(location) <= 4) {
				e.addPotionEffect(new PotionEffect(potion.getType().getEffectType(), 200, potion.getLevel() - 1));
			}
		}
		remove();
	}
}
