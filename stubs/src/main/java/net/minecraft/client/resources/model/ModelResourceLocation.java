// Stand-in for Minecraft 1.8 (not the game): an item model name with its variant.
package net.minecraft.client.resources.model;

import net.minecraft.util.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
    /**
     * The variant is dropped here; Minecraft keeps it.
     */
    public ModelResourceLocation(String name, String variant) { super(name); }
}
