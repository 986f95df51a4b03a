/*
 * Test harness that boots the mod inside a Host and drives it by console lines, collecting the
 * replies as text. Static helpers reset and fill the working directory's config folder, which the
 * mod reads at startup. Files must therefore be written before start, or be followed by a /bp
 * reload. It also writes PNG images and gzip-compressed binary NBT files for the import and
 * picture tests.
 */
package org.jalvenia;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

import org.jalvenia.cheshirecat.CheshireCat;

import standin.Host;

/**
 * Starts the mod in the stand-in host, in a fresh game folder (the tests' working directory), and
 * types console lines as a player would.
 */
public class Game {
    public final Host host = new Host();

    /** Empties the game folder's config/ and writes the plan file config/bp/test.cfg. */
    public static Game startWith(String plans) throws Exception {
        // Cleaning first drops files, such as a cheshirecat.cfg from an earlier test, that would
        // change how the next start behaves.
        clean();
        write("config/bp/test.cfg", plans);
        return start();
    }

    public static Game start() throws Exception {
        Game game = new Game();
        game.host.start(CheshireCat.class.getName());
        return game;
    }

    public static void clean() { delete(new File("config")); }

    private static void delete(File f) {
        File[] children = f.listFiles();
        // listFiles gives null for a plain file or a missing path, so the recursion stops there,
        // and children are deleted before their folder.
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    public static void write(String path, String text) throws IOException {
        File f = new File(path);
        // The path needs a folder part; a bare file name would make getParentFile return null.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the lines and returns all that the player was told, one message a line. */
    public String run(String... lines) {
        StringBuilder sb = new StringBuilder();
        // Each reply becomes one line, so an empty string means the lines got no reply at all.
        for (String line : lines) for (String s : host.run(line)) sb.append(s).append('\n');
        return sb.toString();
    }

    /** Writes a small red PNG image. */
    public static void writeRedImage(String path) throws IOException {
        BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) img.setRGB(x, y, 0xff0000);
        new File(path).getParentFile().mkdirs();
        ImageIO.write(img, "png", new File(path));
    }

    /** Writes NBT text as a gzip-compressed binary NBT file (bytes, shorts, ints, strings, byte arrays, lists, compounds). */
    public static void writeNbt(String path, String text) throws Exception {
        new File(path).getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(path)));
        // Root header: a type byte and an empty name, followed by the compound's payload; the
        // stream is closed so the gzip trailer is written.
        out.writeByte(10);
        out.writeUTF("");
        payload(out, JsonToNBT.func_180713_a(text));
        out.close();
    }

    private static void payload(DataOutputStream out, NBTBase tag) throws IOException {
        // A list writes its element type and count once, then each element's payload with no type
        // byte or name.
        if (tag instanceof NBTTagList) {
            NBTTagList l = (NBTTagList) tag;
            out.writeByte(l.getElementType());
            out.writeInt(l.func_74745_c());
            for (int i = 0; i < l.func_74745_c(); i++) payload(out, l.func_179238_g(i));
            return;
        }
        // Id 6 is written as a double parsed from its text with every d removed, e.g. 0.5d gives
        // 0.5; a double inside a compound reaches here through the default branch.
        if (tag.getId() == 6) { out.writeDouble(Double.parseDouble(tag.toString().replace("d", ""))); return; }
        NBTTagCompound c = (NBTTagCompound) tag;
        for (String k : c.keySet()) {
            NBTBase t = c.func_74781_a(k);
            out.writeByte(t.getId());
            out.writeUTF(k);
            switch (t.getId()) {
            case 1: out.writeByte(c.func_74771_c(k)); break;
            case 2: out.writeShort(c.func_74765_d(k)); break;
            case 3: out.writeInt(c.func_74762_e(k)); break;
            case 7: out.writeInt(c.func_74770_j(k).length); out.write(c.func_74770_j(k)); break;
            case 8: out.writeUTF(c.func_74779_i(k)); break;
            default: payload(out, t);
            }
        }
        // A zero byte ends the compound.
        out.writeByte(0);
    }
}
