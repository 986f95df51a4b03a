// Stand-in for Minecraft 1.8 (not the game): a rail's shape is its meta (0-9) in this order.
package net.minecraft.block;

public class BlockRailBase {
    public enum EnumRailDirection {
        NORTH_SOUTH, EAST_WEST, ASCENDING_EAST, ASCENDING_WEST, ASCENDING_NORTH, ASCENDING_SOUTH,
        SOUTH_EAST, SOUTH_WEST, NORTH_WEST, NORTH_EAST
    }
}
