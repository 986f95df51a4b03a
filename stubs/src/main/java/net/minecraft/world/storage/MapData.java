// Stand-in for Minecraft 1.8 (not the game): a map's centre, scale, dimension and 128x128 colours.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

public class MapData extends WorldSavedData {
    /** xCenter, zCenter, dimension, scale */
    public int field_76201_a, field_76199_b;
    public byte field_76200_c, field_76197_d;
    public byte[] colors = new byte[16384];

    public MapData(String name) { super(name); }

    /** readFromNBT */
    public void func_76184_a(NBTTagCompound tag) {
        field_76200_c = tag.func_74771_c("dimension");
        field_76201_a = tag.func_74762_e("xCenter");
        field_76199_b = tag.func_74762_e("zCenter");
        // Unlike Minecraft, scale is not clamped to 0-4.
        field_76197_d = tag.func_74771_c("scale");
        byte[] c = tag.func_74770_j("colors");
        if (c.length == colors.length) colors = c;
    }
}
