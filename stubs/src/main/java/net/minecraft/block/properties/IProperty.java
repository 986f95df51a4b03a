// Stand-in for Minecraft 1.8 (not the game): a block state property.
package net.minecraft.block.properties;

public interface IProperty {
}
