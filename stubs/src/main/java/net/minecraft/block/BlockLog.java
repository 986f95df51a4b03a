// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.block;

public class BlockLog {
    public enum EnumAxis { X, Y, Z, NONE }
}
