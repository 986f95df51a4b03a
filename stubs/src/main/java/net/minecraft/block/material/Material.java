// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.block.material;

public class Material {
    /** rock */
    public static final Material field_151576_e = new Material();
}
