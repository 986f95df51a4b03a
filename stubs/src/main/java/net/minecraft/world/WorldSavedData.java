// Stand-in for Minecraft 1.8 (not the game): data a world keeps under a name.
package net.minecraft.world;

public abstract class WorldSavedData {
    public final String mapName;
    public boolean dirty;

    public WorldSavedData(String name) { mapName = name; }
    /** markDirty */
    public void func_76185_a() { dirty = true; }
}
