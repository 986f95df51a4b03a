// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.nbt;

public class NBTTagDouble extends NBTTagValue {
    public NBTTagDouble(double d) { super((byte) 6, d); }
}
