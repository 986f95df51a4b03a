// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.block.properties;

public class PropertyEnum extends PropertyHelper {
    protected PropertyEnum(String name, Class valueClass) { super(name, valueClass); }

    /** create */
    public static PropertyEnum func_177709_a(String name, Class valueClass) { return new PropertyEnum(name, valueClass); }
}
