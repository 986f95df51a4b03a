// Stand-in for Minecraft 1.8 (not the game): a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tags = new ArrayList<NBTBase>();

    public byte getId() { return 9; }
    /**
     * Any tag is appended here, and the list's type is its first element's; Minecraft 1.8 drops an
     * appended tag whose type differs from the list's.
     */
    public byte getElementType() { return tags.isEmpty() ? 0 : tags.get(0).getId(); }

    /** appendTag */
    public void func_74742_a(NBTBase tag) { tags.add(tag); }
    /** tagCount */
    public int func_74745_c() { return tags.size(); }
    /** get */
    public NBTBase func_179238_g(int i) { return i >= 0 && i < tags.size() ? tags.get(i) : new NBTTagCompound(); }
    /** getCompoundTagAt */
    public NBTTagCompound func_150305_b(int i) {
        NBTBase t = func_179238_g(i);
        return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound();
    }
    /** getFloatAt */
    public float func_150308_e(int i) { NBTBase t = func_179238_g(i); return t.getId() == 5 ? ((NBTTagValue) t).number().floatValue() : 0f; }
    /** getDoubleAt */
    public double func_150309_d(int i) { NBTBase t = func_179238_g(i); return t.getId() == 6 ? ((NBTTagValue) t).number().doubleValue() : 0d; }

    public NBTBase func_74737_b() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase t : tags) copy.tags.add(t.func_74737_b());
        return copy;
    }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (NBTBase t : tags) sb.append(sb.length() > 1 ? "," : "").append(t);
        return sb.append(']').toString();
    }
}
