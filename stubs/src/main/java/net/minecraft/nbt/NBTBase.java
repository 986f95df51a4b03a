// Stand-in for Minecraft 1.8 (not the game): a named-binary-tag value. Type ids: 1 byte, 2 short,
// 3 int, 4 long, 5 float, 6 double, 7 byte[], 8 string, 9 list, 10 compound, 11 int[].
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.IOException;

public abstract class NBTBase {
    public abstract byte getId();

    /** copy */
    public abstract NBTBase func_74737_b();

    /** Reads the payload of a tag of the given type from the binary form. */
    static NBTBase read(byte type, DataInput in, int depth) throws IOException {
        // Nesting deeper than 512 throws an IOException here; Minecraft 1.8 throws a
        // RuntimeException at that depth.
        if (depth > 512) throw new IOException("NBT nested too deeply");
        switch (type) {
        case 1: return new NBTTagValue(type, in.readByte());
        case 2: return new NBTTagValue(type, in.readShort());
        case 3: return new NBTTagValue(type, in.readInt());
        case 4: return new NBTTagValue(type, in.readLong());
        case 5: return new NBTTagFloat(in.readFloat());
        case 6: return new NBTTagDouble(in.readDouble());
        case 7: { byte[] b = new byte[in.readInt()]; in.readFully(b); return new NBTTagValue(type, b); }
        case 8: return new NBTTagValue(type, in.readUTF());
        case 9: {
            byte elementType = in.readByte();
            int n = in.readInt();
            NBTTagList list = new NBTTagList();
            for (int i = 0; i < n; i++) list.func_74742_a(read(elementType, in, depth + 1));
            return list;
        }
        case 10: {
            NBTTagCompound c = new NBTTagCompound();
            for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                String key = in.readUTF();
                c.func_74782_a(key, read(t, in, depth + 1));
            }
            return c;
        }
        case 11: {
            int[] a = new int[in.readInt()];
            for (int i = 0; i < a.length; i++) a[i] = in.readInt();
            return new NBTTagValue(type, a);
        }
        default: throw new IOException("Unknown NBT type " + type);
        }
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
