/*
 * Adds one shaped recipe, and only when the config flag enableWandCrafting is true: the redstone
 * stack in the corners, glowstone on the edges and the stick in the centre give one wand. It uses
 * CCItems.ccWand, so CCItems.preinit must have run first.
 */
package org.jalvenia.cheshirecat;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.registry.GameRegistry;

/**
 * Sets up recipes. 
 */
public class CCRecipies 
{
	
	public static void init()
	{
		ItemStack redstone, glowstone, stick;
		
		redstone= new ItemStack(Items.field_151137_ax);
		glowstone=new ItemStack(Items.field_151114_aO);
		stick   = new ItemStack(Items.field_151055_y);
		
		// Craft wand
		if(CheshireCat.enableWandCrafting) GameRegistry.addRecipe(new ItemStack(CCItems.ccWand), 
				"xyx",
				"yzy",
				"xyx",
				'x', redstone,
				'y', glowstone,
				'z', stick);
	}
}
