/*
 * Turns a block into a label naming its log species, and gives an empty string for any block that
 * is not a log.
 */
package com.lanmetix.mobapocalypse2.utils;

import org.bukkit.Material;
import org.bukkit.TreeSpecies;
import org.bukkit.block.Block;
import org.bukkit.material.Tree;

public class MaterialSubType {
	
	public void MaterialSubType(){
		
	}
	
	public String getType(Block b){
		String materialType = "";
		
    	if(b.getType().equals(Material.LOG)){
    		Tree log = (Tree) b.getState().getData();
    		materialType = getLogType(log.getSpecies());
    	}
		
		return materialType;
	}
	
	private String getLogType(TreeSpecies s){
		String logType;
		if(s.equals(TreeSpecies.GENERIC)){
			logType = "LOG";
		}else{
			// Any species other than GENERIC puts its enum name in front, so REDWOOD gives
			// "REDWOOD LOG".
			logType = s.toString()+" LOG";
		}
		return logType;
	}

}
