// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.nbt;

public class NBTException extends Exception {
    public NBTException(String message) { super(message); }
}
