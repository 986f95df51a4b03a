// Stand-in for Minecraft 1.8 (not the game): the states of one block. In the stand-in a state is
// its block plus its metadata (0-15), so meta and state turn into each other without loss; the
// block derives its properties from the meta.
package net.minecraft.block.state;

import java.util.Collections;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

public class BlockState {
    private final StateImplementation[] states = new StateImplementation[16];

    public BlockState(Block block) {
        for (int i = 0; i < 16; i++) states[i] = new StateImplementation(block, i);
    }
    /** getBaseState */
    public IBlockState func_177621_b() { return states[0]; }
    public IBlockState get(int meta) { return states[meta & 15]; }

    public static class StateImplementation implements IBlockState {
        private final Block block;
        public final int meta;

        StateImplementation(Block block, int meta) { this.block = block; this.meta = meta; }
        public Block func_177230_c() { return block; }
        public Map func_177228_b() { return Collections.unmodifiableMap(block.propertiesOf(meta)); }
        public Comparable func_177229_b(IProperty property) {
            Object v = block.propertiesOf(meta).get(property);
            if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
            return (Comparable) v;
        }
        public IBlockState func_177226_a(IProperty property, Comparable value) {
            if (!block.propertiesOf(meta).containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " on " + this);
            // A value outside the property's range is not refused here, unlike Minecraft, which
            // throws; rotation 17 becomes 1.
            return block.func_176203_a(block.metaWith(meta, property, value));
        }
        @Override public String toString() { return Block.field_149771_c.func_177774_c(block) + "(" + meta + ")"; }
    }
}
