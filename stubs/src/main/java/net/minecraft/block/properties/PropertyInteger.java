// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.block.properties;

public class PropertyInteger extends PropertyHelper {
    protected PropertyInteger(String name) { super(name, Integer.class); }

    /** create; the stand-in does not check the range */
    public static PropertyInteger func_177719_a(String name, int min, int max) { return new PropertyInteger(name); }
}
