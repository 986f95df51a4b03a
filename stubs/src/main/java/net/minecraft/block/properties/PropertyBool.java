// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.block.properties;

public class PropertyBool extends PropertyHelper {
    protected PropertyBool(String name) { super(name, Boolean.class); }

    /** create */
    public static PropertyBool func_177716_a(String name) { return new PropertyBool(name); }
}
