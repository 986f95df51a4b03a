// Stand-in for Minecraft 1.8 (not the game): the number, string and array tags.
package net.minecraft.nbt;

import java.util.Arrays;

public class NBTTagValue extends NBTBase {
    private final byte type;
    final Object value;

    NBTTagValue(byte type, Object value) { this.type = type; this.value = value; }

    public byte getId() { return type; }

    public NBTBase func_74737_b() {
        if (value instanceof byte[]) return new NBTTagValue(type, ((byte[]) value).clone());
        if (value instanceof int[]) return new NBTTagValue(type, ((int[]) value).clone());
        return new NBTTagValue(type, value);
    }

    Number number() { return value instanceof Number ? (Number) value : 0; }

    @Override public String toString() {
        switch (type) {
        case 1: return value + "b";
        case 2: return value + "s";
        case 4: return value + "L";
        case 5: return value + "f";
        case 6: return value + "d";
        // Byte arrays print their values here; Minecraft 1.8 prints only their length, as "[3
        // bytes]".
        case 7: return "[B;" + Arrays.toString((byte[]) value).replaceAll("[\\[\\] ]", "") + "]";
        case 8: return quote((String) value);
        case 11: return "[I;" + Arrays.toString((int[]) value).replaceAll("[\\[\\] ]", "") + "]";
        default: return String.valueOf(value);
        }
    }
}
