package org.jalvenia.cheshirecat;

import net.minecraft.init.Blocks;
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
		// Several stacks are built but only redstone, glowstone and stick appear in the wand
		// recipe.
		@SuppressWarnings("unused")
		ItemStack diamond, coal, dirt, redstone, glowstone, stick, gold;
		
		dirt = new ItemStack(Blocks.field_150346_d);
		
		coal    = new ItemStack(Items.field_151044_h);
		diamond = new ItemStack(Items.field_151045_i);
		redstone= new ItemStack(Items.field_151137_ax);
		glowstone=new ItemStack(Items.field_151114_aO);
		stick   = new ItemStack(Items.field_151055_y);
		gold    = new ItemStack(Items.field_151043_k);
		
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
