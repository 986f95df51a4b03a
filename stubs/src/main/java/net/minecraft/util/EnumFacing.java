// Stand-in for Minecraft 1.8 (not the game): the six faces; rotateY turns clockwise seen from above.
package net.minecraft.util;

public enum EnumFacing {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    /** rotateY */
    public EnumFacing func_176746_e() {
        switch (this) {
        case NORTH: return EAST;
        case EAST: return SOUTH;
        case SOUTH: return WEST;
        case WEST: return NORTH;
        default: throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        }
    }
    /** rotateYCCW */
    public EnumFacing func_176735_f() { return func_176746_e().func_176746_e().func_176746_e(); }
}
