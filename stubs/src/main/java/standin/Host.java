// Stand-in for Minecraft 1.8 and Forge 1.8 (not the game): the host that starts a mod as a
// single-player game does, then reads console lines. The game folder is the working directory.
//   java standin.Host <mod class>
// A line starting with "/" is typed into chat. Besides the mod's commands it knows /give <item>,
// /tp <x> <y> <z> [yaw], /gamemode <0|1> and /setblock <x> <y> <z> <block> [meta]. The other lines
// stand in for the mouse, the inventory and looking at the world:
//   craft <item>, use <x> <y> <z> <face>, tooltip, look <x1> <y1> <z1> [<x2> <y2> <z2>],
//   biome <name>, generate <chunkX> <chunkZ>
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.command.ICommand;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockPos;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.IWorldGenerator;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;

public class Host {
    public final World world = new World();
    public final EntityPlayer player = new EntityPlayer(world);
    public final MinecraftServer server = new MinecraftServer();
    public final List<ICommand> commands = new ArrayList<ICommand>();

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: java standin.Host <mod class>");
            System.exit(2);
        }
        Host host = new Host();
        host.start(args[0]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) host.run(line);
    }

    public Host() {
        player.func_70107_b(0.5, 64, 0.5);
        server.func_71203_ab().players.add(player);
    }

    /** Loads the mod and runs pre-init, init (client side), post-init and server start. */
    public void start(String modClass) throws Exception {
        GameRegistry.recipes.clear();
        GameRegistry.worldGenerators.clear();
        Class<?> c = Class.forName(modClass);
        Mod mod = c.getAnnotation(Mod.class);
        GameRegistry.activeModId = mod.modid();
        Object instance = c.newInstance();
        for (Field f : c.getDeclaredFields()) {
            SidedProxy proxy = f.getAnnotation(SidedProxy.class);
            // Only @SidedProxy and @Mod.Metadata fields are filled here, whereas Forge also fills
            // @Mod.Instance fields.
            if (proxy != null) f.set(instance, Class.forName(proxy.clientSide()).newInstance());
            if (f.getAnnotation(Mod.Metadata.class) != null) f.set(instance, metadata(mod.modid()));
        }
        Object[] events = { new FMLPreInitializationEvent(mod.modid()), new FMLInitializationEvent(Side.CLIENT),
                new FMLPostInitializationEvent(), new FMLServerStartingEvent(commands) };
        for (Object event : events)
            for (Method m : c.getMethods())
                if (m.getAnnotation(Mod.EventHandler.class) != null && m.getParameterTypes()[0] == event.getClass())
                    m.invoke(instance, event);
    }

    private static ModMetadata metadata(String modId) {
        ModMetadata md = new ModMetadata();
        md.modId = modId;
        InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("mcmod.info");
        if (is == null) return md;
        String text = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        // The first "name", "version" and "description" anywhere in mcmod.info are taken, whereas
        // Forge parses the JSON and picks the entry whose modid matches.
        md.name = field(text, "name");
        md.version = field(text, "version");
        md.description = field(text, "description");
        return md;
    }

    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private void say(String s) { player.func_145747_a(new ChatComponentText(s)); }

    /** Runs one console line and returns what the player was told meanwhile. */
    public List<String> run(String line) {
        int before = player.received.size();
        line = line.trim();
        String[] w = line.split("\\s+");
        try {
            if (line.isEmpty()) return new ArrayList<String>();
            if (line.startsWith("/")) command(w[0].substring(1), Arrays.copyOfRange(w, 1, w.length));
            else if (w[0].equals("craft")) craft(w[1]);
            else if (w[0].equals("use")) use(w);
            else if (w[0].equals("tooltip")) tooltip();
            else if (w[0].equals("look")) look(w);
            else if (w[0].equals("biome")) biome(line.substring(5).trim());
            else if (w[0].equals("generate")) generate(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            else say("Expected a /command, craft <item>, use <x> <y> <z> <face>, tooltip, look <x1> <y1> <z1> [<x2> <y2> <z2>], biome <name> or generate <chunkX> <chunkZ>");
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            say("Expected: " + usage(w[0]));
        } catch (Exception e) {
            say("An error occurred while running '" + line + "': " + e);
        }
        return new ArrayList<String>(player.received.subList(before, player.received.size()));
    }

    private static String usage(String verb) {
        String[] all = { "/give <item>", "/tp <x> <y> <z> [yaw]", "/gamemode <0|1>", "/setblock <x> <y> <z> <block> [meta]",
                "craft <item>", "use <x> <y> <z> <up|down|north|south|east|west>", "look <x1> <y1> <z1> [<x2> <y2> <z2>]",
                "biome <name>", "generate <chunkX> <chunkZ>" };
        for (String u : all) if (u.startsWith(verb + " ")) return u;
        return verb;
    }

    private void command(String name, String[] args) {
        if (name.equals("give")) {
            Item item = Item.func_111206_d(args[0]);
            if (item == null) { say("Unknown item " + args[0]); return; }
            // Replaces the held item with a single item, whereas vanilla /give takes a player, an
            // amount and data, and adds the item to the inventory.
            player.held = new ItemStack(item);
            say("Given " + args[0]);
        } else if (name.equals("tp")) {
            player.func_70107_b(Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
            if (args.length > 3) player.field_70177_z = Float.parseFloat(args[3]);
            say("Teleported to " + player.func_180425_c() + " facing " + player.field_70177_z);
        } else if (name.equals("gamemode")) {
            // Only 1 means creative and any other number gives survival here, whereas vanilla
            // /gamemode also has adventure and spectator and accepts mode names.
            player.field_71075_bZ.field_75098_d = Integer.parseInt(args[0]) == 1;
            say("Game mode set to " + (player.field_71075_bZ.field_75098_d ? "creative" : "survival"));
        } else if (name.equals("setblock")) {
            Block b = Block.func_149684_b(args[3]);
            if (b == null) { say("Unknown block " + args[3]); return; }
            // Coordinates must be whole numbers here, whereas vanilla /setblock also accepts ~
            // relative ones, an old-block mode and a data tag.
            BlockPos pos = new BlockPos(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
            world.func_180501_a(pos, b.func_176203_a(args.length > 4 ? Integer.parseInt(args[4]) : 0), 3);
            say("Block placed");
        } else {
            for (ICommand c : commands) {
                if (c.func_71517_b().equalsIgnoreCase(name) || c.func_71514_a().contains(name)) {
                    if (c.func_71519_b(player)) c.func_71515_b(player, args);
                    else say("You do not have permission to use this command.");
                    return;
                }
            }
            say("Unknown command /" + name);
        }
    }

    private void craft(String name) {
        Item item = Item.func_111206_d(name);
        for (GameRegistry.Recipe r : GameRegistry.recipes) {
            if (item != null && r.output.func_77973_b() == item) {
                // No ingredients are needed or used, whereas a crafting table does need them; only
                // recipes added through GameRegistry are searched, so vanilla items are never
                // found.
                player.held = new ItemStack(item, r.output.stackSize);
                item.func_77622_d(player.held, world, player);
                say("Crafted " + name);
                return;
            }
        }
        say("No registered recipe makes " + name);
    }

    private void use(String[] w) {
        EnumFacing face = EnumFacing.valueOf(w[4].toUpperCase());
        if (player.held == null) { say("You are holding nothing"); return; }
        BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
        // The hit point is always the face's centre, whereas in the game it is the point on the
        // face the player looks at.
        player.held.func_77973_b().func_180614_a(player.held, player, world, pos, face, 0.5f, 0.5f, 0.5f);
    }

    private void tooltip() {
        if (player.held == null) { say("You are holding nothing"); return; }
        List<String> lines = new ArrayList<String>();
        // The advanced flag is always false, whereas in the game the player can switch it on.
        player.held.func_77973_b().func_77624_a(player.held, player, lines, false);
        for (String s : lines) say(s);
    }

    /** Prints the blocks that differ from the flat terrain, then the tile entities and entities. */
    private void look(String[] w) {
        int[] a = new int[6];
        for (int i = 0; i < 6; i++) a[i] = Integer.parseInt(w[w.length == 4 ? 1 + i % 3 : 1 + i]);
        int x1 = Math.min(a[0], a[3]), y1 = Math.min(a[1], a[4]), z1 = Math.min(a[2], a[5]);
        int x2 = Math.max(a[0], a[3]), y2 = Math.max(a[1], a[4]), z2 = Math.max(a[2], a[5]);
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) {
                    IBlockState s = world.func_180495_p(new BlockPos(x, y, z));
                    if (s != World.terrain(y)) say(x + "," + y + "," + z + " " + s);
                }
        for (Map.Entry<BlockPos, TileEntity> e : world.tileEntities.entrySet()) {
            BlockPos p = e.getKey();
            if (p.func_177958_n() < x1 || p.func_177958_n() > x2 || p.func_177956_o() < y1 || p.func_177956_o() > y2
                    || p.func_177952_p() < z1 || p.func_177952_p() > z2) continue;
            NBTTagCompound tag = new NBTTagCompound();
            e.getValue().func_145841_b(tag);
            say(p + " " + tag);
        }
        for (Entity e : world.entities) {
            if (e.field_70165_t < x1 || e.field_70165_t >= x2 + 1 || e.field_70163_u < y1 || e.field_70163_u >= y2 + 1
                    || e.field_70161_v < z1 || e.field_70161_v >= z2 + 1) continue;
            NBTTagCompound tag = new NBTTagCompound();
            e.func_70109_d(tag);
            say(e.getClass().getSimpleName().substring(6) + " " + tag);
        }
    }

    private void biome(String name) {
        if (name.isEmpty()) throw new ArrayIndexOutOfBoundsException();
        world.setBiome(name);
        say("Biome set to " + name);
    }

    private void generate(int chunkX, int chunkZ) {
        // Each call gets a new unseeded Random and null chunk providers, whereas Forge seeds the
        // Random from the world seed and the chunk coordinates.
        for (IWorldGenerator g : GameRegistry.worldGenerators) g.generate(new Random(), chunkX, chunkZ, world, null, null);
        say("Generated chunk " + chunkX + "," + chunkZ);
    }
}
