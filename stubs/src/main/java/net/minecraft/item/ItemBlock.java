// Stand-in for Minecraft 1.8 (not the game): the item form of a block.
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemBlock extends Item {
    public final Block block;

    public ItemBlock(Block block) { this.block = block; }
    @Override public String getUnlocalizedName() { return "tile." + Block.field_149771_c.func_177774_c(block).getResourcePath(); }
}
