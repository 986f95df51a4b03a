package org.jalvenia.cheshirecat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.item.Item;

import org.jalvenia.cheshirecat.item.ItemWand;

/**
 * Handles item management.
 */
public class CCItems 
{
    public static Item ccWand;
  
	/**
	 * Creates the item definitions.
	 */
	public static void preinit()
	{
        // Must run before the client model registration and the recipe setup, both of which
        // dereference ccWand.
        ccWand = new ItemWand();
        ((ItemWand)ccWand).registerItem();
	}
	
	/**
	 * Registers the item models with the renderer (client only).
	 */
	public static void init()
	{
	    // Client-only: Minecraft and its item renderer exist only on the client side, so this is
	    // called only when the side is CLIENT.
	    final RenderItem ren = Minecraft.func_71410_x().func_175599_af();
	    // The model name is "cheshirecat:" plus the wand's name, so a model file of that name must
	    // exist; metadata 0 is the only variant registered.
	    ren.func_175037_a().func_178086_a(ccWand, 0, new ModelResourceLocation("cheshirecat:"+((ItemWand)ccWand).getName(),"inventory"));
	}
}
