// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.creativetab;

public class CreativeTabs {
    /** blocks */
    public static final CreativeTabs field_78030_b = new CreativeTabs();
    /** tools */
    public static final CreativeTabs field_78040_i = new CreativeTabs();
}
