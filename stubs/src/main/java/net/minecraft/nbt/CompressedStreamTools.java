// Stand-in for Minecraft 1.8 (not the game): reads gzip-compressed binary NBT (.nbt, .schematic).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class CompressedStreamTools {
    /** readCompressed: a named root compound */
    public static NBTTagCompound func_74796_a(InputStream is) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(is)));
        try {
            if (in.readByte() != 10) throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return (NBTTagCompound) NBTBase.read((byte) 10, in, 0);
        } finally {
            in.close();
        }
    }
}
