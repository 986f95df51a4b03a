// Stand-in for Minecraft 1.8 (not the game): named tags; a missing key reads as 0, "" or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase {
    /**
     * Keys keep their insertion order here, so keySet and toString list them in the order they
     * were set; Minecraft 1.8 keeps them in a HashMap with no set order.
     */
    private final Map<String, NBTBase> tags = new LinkedHashMap<String, NBTBase>();

    public byte getId() { return 10; }
    public Set<String> keySet() { return tags.keySet(); }

    private Number number(String key) {
        NBTBase t = tags.get(key);
        return t instanceof NBTTagValue ? ((NBTTagValue) t).number() : 0;
    }

    /** setTag */
    public void func_74782_a(String key, NBTBase tag) { tags.put(key, tag); }
    /** getTag */
    public NBTBase func_74781_a(String key) { return tags.get(key); }
    /** hasKey */
    public boolean func_74764_b(String key) { return tags.containsKey(key); }
    /** hasKey of a type; 99 is any number */
    public boolean func_150297_b(String key, int type) {
        NBTBase t = tags.get(key);
        if (t == null) return false;
        return t.getId() == type || (type == 99 && t.getId() >= 1 && t.getId() <= 6);
    }
    /** removeTag */
    public void func_82580_o(String key) { tags.remove(key); }

    public void func_74778_a(String key, String v) { tags.put(key, new NBTTagValue((byte) 8, v)); }
    public String func_74779_i(String key) { return func_150297_b(key, 8) ? (String) ((NBTTagValue) tags.get(key)).value : ""; }
    public void func_74768_a(String key, int v) { tags.put(key, new NBTTagValue((byte) 3, v)); }
    public int func_74762_e(String key) { return number(key).intValue(); }
    public void func_74757_a(String key, boolean v) { func_74774_a(key, (byte) (v ? 1 : 0)); }
    public boolean func_74767_n(String key) { return func_74771_c(key) != 0; }
    public void func_74774_a(String key, byte v) { tags.put(key, new NBTTagValue((byte) 1, v)); }
    public byte func_74771_c(String key) { return number(key).byteValue(); }
    public void func_74777_a(String key, short v) { tags.put(key, new NBTTagValue((byte) 2, v)); }
    public short func_74765_d(String key) { return number(key).shortValue(); }
    public void func_74776_a(String key, float v) { tags.put(key, new NBTTagFloat(v)); }
    public void func_74773_a(String key, byte[] v) { tags.put(key, new NBTTagValue((byte) 7, v)); }
    public byte[] func_74770_j(String key) { return func_150297_b(key, 7) ? (byte[]) ((NBTTagValue) tags.get(key)).value : new byte[0]; }

    /** getTagList: the list under key if its elements are of that type, else an empty list */
    public NBTTagList func_150295_c(String key, int type) {
        NBTBase t = tags.get(key);
        if (t instanceof NBTTagList) {
            NBTTagList l = (NBTTagList) t;
            if (l.func_74745_c() == 0 || l.getElementType() == type) return l;
        }
        return new NBTTagList();
    }

    /** merge: compounds merge into compounds, every other tag replaces */
    public void func_179237_a(NBTTagCompound other) {
        for (Map.Entry<String, NBTBase> e : other.tags.entrySet()) {
            NBTBase mine = tags.get(e.getKey());
            if (mine instanceof NBTTagCompound && e.getValue() instanceof NBTTagCompound) {
                ((NBTTagCompound) mine).func_179237_a((NBTTagCompound) e.getValue());
            } else {
                tags.put(e.getKey(), e.getValue().func_74737_b());
            }
        }
    }

    public NBTBase func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : tags.entrySet()) copy.tags.put(e.getKey(), e.getValue().func_74737_b());
        return copy;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String k = e.getKey();
            // A key with characters outside letters, digits and ._+- is quoted here; Minecraft 1.8
            // writes every key bare.
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : quote(k)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
