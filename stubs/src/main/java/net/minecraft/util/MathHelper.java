// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.util;

public class MathHelper {
    /** floor */
    public static int func_76128_c(double d) { return (int) Math.floor(d); }
}
