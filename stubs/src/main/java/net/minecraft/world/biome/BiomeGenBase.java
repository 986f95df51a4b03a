// Stand-in for Minecraft 1.8 (not the game): a biome, known by its name.
package net.minecraft.world.biome;

public class BiomeGenBase {
    /** biomeName */
    public final String field_76791_y;

    public BiomeGenBase(String name) { field_76791_y = name; }
}
