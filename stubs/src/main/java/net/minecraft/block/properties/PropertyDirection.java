// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.block.properties;

import net.minecraft.util.EnumFacing;

public class PropertyDirection extends PropertyEnum {
    protected PropertyDirection(String name) { super(name, EnumFacing.class); }

    /** create */
    public static PropertyDirection func_177714_a(String name) { return new PropertyDirection(name); }
}
