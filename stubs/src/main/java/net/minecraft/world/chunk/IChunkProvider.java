// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.world.chunk;

public interface IChunkProvider {
}
