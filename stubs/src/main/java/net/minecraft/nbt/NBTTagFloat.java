// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.nbt;

public class NBTTagFloat extends NBTTagValue {
    public NBTTagFloat(float f) { super((byte) 5, f); }
}
