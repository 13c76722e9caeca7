// Stand-in for Bukkit's MaterialData (stubs/, not Bukkit).
package org.bukkit.material;

public class MaterialData { }
