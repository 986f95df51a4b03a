// Stand-in for Minecraft 1.8 (not the game): a block and its state.
package net.minecraft.block.state;

import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

public interface IBlockState {
    /** getBlock */
    Block func_177230_c();
    /** getProperties */
    Map func_177228_b();
    /** getValue */
    Comparable func_177229_b(IProperty property);
    /** withProperty */
    IBlockState func_177226_a(IProperty property, Comparable value);
}
