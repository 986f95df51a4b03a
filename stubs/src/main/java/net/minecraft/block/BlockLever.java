// Stand-in for Minecraft 1.8 (not the game): a lever's orientation is its meta & 7 in this order.
package net.minecraft.block;

public class BlockLever {
    public enum EnumOrientation { DOWN_X, EAST, WEST, SOUTH, NORTH, UP_Z, UP_X, DOWN_Z }
}
