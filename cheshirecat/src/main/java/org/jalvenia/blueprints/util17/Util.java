/*
 * Static helpers for placing blueprint content in a World. The main pieces are: turning a block's
 * data value by quarter turns, loading NBT compounds from .nbt files or from text, and reading and
 * writing blocks and tile entities at a BlockPos. It also repairs chest, spawner and command-block
 * NBT, picks biome-dependent substitute blocks for placeholder names, and fills inventories from
 * chest-generation categories. rotateState and fixCmdBlockNbt both take a quarter-turn count r,
 * but only rotateState wraps it into 0-3. The only shared state is the nbtfile pattern and the
 * rotation table read through Portfolio.config.
 */
package org.jalvenia.blueprints.util17;

import cpw.mods.fml.common.registry.GameRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.WeightedRandomChestContent;
import net.minecraft.world.World;
import net.minecraftforge.common.ChestGenHooks;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.Portfolio;

/**
 * Holds no instance state; every member is static.
 */
public class Util {
  /**
   * Captures the first whitespace-free token ending in ".nbt" as group 1. Because parseNBT uses
   * find(), the token may sit anywhere in the string: "  house.nbt " yields "house.nbt".
   */
  static public Pattern nbtfile = Pattern.compile("\\s*(\\S+\\.nbt)\\s*");

  /**
   * Turns a block's data value by r clockwise quarter turns. It picks a rule by block family and
   * applies it once per step, or all at once where the turn is additive. It returns the same
   * object when no turn is needed, and otherwise always builds a new IBlockState, even if the
   * value did not change.
   */
  public static IBlockState rotateState( IBlockState blockstate, int r) {
    Block b = blockstate.getBlock();
    int newDv = blockstate.getDv(); 

    Map<Integer,Integer> rotate = new HashMap();

    while (r > 3) r-=4;
    while (r < 0) r+=4;
    // r has been wrapped into 0-3, so 5 becomes 1, -1 becomes 3, and 4 or -4 return the input
    // unchanged.
    if (r == 0) return blockstate;

    if (   b == Blocks.field_150364_r
        || b == Blocks.field_150363_s
        || b == Blocks.field_150407_cf) {
      // logs and hay bales: swap the x and z axis bits
      if (r == 1 || r == 3) {
        // Only odd turns change the axis. Ranges 4-7 and 8-11 swap, so 5 becomes 9 and 9 becomes
        // 5. Values 0-3 and 12-15 and all even turns leave the value as it is.
        if (newDv >= 4 && newDv <= 7) {
          newDv = newDv + 4;
        } else if (newDv >= 8 && newDv <= 11) {
          newDv = newDv - 4;
        }
      }
    } else if (b == Blocks.field_150478_aa
        || b == Blocks.field_150429_aA
        || b == Blocks.field_150430_aB
        || b == Blocks.field_150471_bO
        ) {
      // torches and buttons: wall facings 1-4 cycle, 0 and 5 stay
      rotate.put(1,3);
      // Each step maps the low three bits and keeps bit 8. For r=2, dv 1 goes 1→3→2, and dv 9
      // becomes 10.
      rotate.put(2,4);
      rotate.put(3,2);
      rotate.put(4,1);
      rotate.put(5,5);
      rotate.put(0,0);
      int i = r;
      while (i>0) { i--;
        newDv = (rotate.get(newDv&7) | (newDv & 8));
      }
    } else if (b == Blocks.field_150442_at ) {
      // lever
      rotate.put(1,3);
      // 1-4 cycle as for torches, but 5/6 and 7/0 swap on each step, so odd turns exchange them
      // and even turns restore them.
      rotate.put(2,4);
      rotate.put(3,2);
      rotate.put(4,1);
      rotate.put(5,6);
      rotate.put(6,5);
      rotate.put(7,0);
      rotate.put(0,7);
      int i = r;
      while (i>0) { i--;
        newDv = (rotate.get(newDv&7) | (newDv & 8));
      }
    } else if (b == Blocks.field_150324_C
            || b == Blocks.field_150428_aP
            || b == Blocks.field_150423_aK
            || b == Blocks.field_150416_aS
            || b == Blocks.field_150413_aR 
            || b == Blocks.field_150441_bU
            || b == Blocks.field_150455_bV
            || b == Blocks.field_150415_aT
            || b == Blocks.field_150378_br
            || b == Blocks.field_150396_be		// fencegate
            || b == Blocks.field_150375_by
            || b == Blocks.field_150479_bC
            || b == Blocks.field_150467_bQ
        ) {
      // Some 4-rotation blocks:
      // the low two bits hold the facing
      int i = ((newDv&3) + r)&3;
      // The upper two bits are kept and the low two wrap with &3. dv 6 with r=1 gives 2+1=3, so
      // the result is 7. dv 3 with r=1 gives 4&3=0, so the result is 0.
      newDv = (newDv & 0xC) | i;
    } else if (b == Blocks.field_150331_J
        || b == Blocks.field_150332_K
        || b == Blocks.field_150326_M
        || b == Blocks.field_150320_F
        || b == Blocks.field_150463_bK
        || b == Blocks.field_150408_cc
        || b == Blocks.field_150319_E
        || b == Blocks.field_150318_D
        || b == Blocks.field_150468_ap
        || b == Blocks.field_150486_ae	// Chest
        || b == Blocks.field_150477_bB
        || b == Blocks.field_150447_bR
        || b == Blocks.field_150460_al
        || b == Blocks.field_150470_am
        || b == Blocks.field_150444_as
        || b == Blocks.field_150409_cd
        || b == Blocks.field_150438_bZ	// hopper
        || b == Blocks.field_150367_z
        || b == Blocks.field_150465_bP
        ) {
      // Directional blocks:
      // facings 2-5 cycle, 0 and 1 (down/up) stay
      rotate.put(2,5);
      // Each step follows 2→5→3→4→2 on the low three bits and keeps bit 8. dv 2 with r=3 goes 5,
      // 3, then 4.
      rotate.put(5,3);
      rotate.put(3,4);
      rotate.put(4,2);
      rotate.put(0,0);
      rotate.put(1,1);
      int i = r;
      while (i>0) { i--;
        newDv = (rotate.get(newDv&7) | (newDv & 8));
      }
    } else if (b == Blocks.field_150446_ar
        || b == Blocks.field_150390_bg
        || b == Blocks.field_150400_ck
        || b == Blocks.field_150487_bG
        || b == Blocks.field_150389_bf
        || b == Blocks.field_150387_bl
        || b == Blocks.field_150401_cl
        || b == Blocks.field_150481_bH
        || b == Blocks.field_150476_ad
        || b == Blocks.field_150370_cb
        || b == Blocks.field_150372_bz
        || b == Blocks.field_150485_bF
        ) {
      // stairs
      rotate.put(3,0);
      // The low two bits cycle 0→2→1→3→0 while bits 2-3 are kept. dv 4 with r=1 becomes 6.
      rotate.put(0,2);
      rotate.put(2,1);
      rotate.put(1,3);
      int i = r;
      while (i>0) { i--;
        newDv = (rotate.get(newDv&3) | (newDv & 0xC));
      }
    } else if (b == Blocks.field_150466_ao		// regular door
        || b == Blocks.field_150454_av		// iron door
    ) {
      // doors
      //  meta 0-7 is the bottom half; the top half is left alone
      if (newDv<=7) {
        // Bit 2 is kept and the low bits advance by r. dv 6 with r=3 gives (2+3)&3=1, so the
        // result is 5.
        int i = ((newDv&3) + r)&3;
        newDv = (newDv & 0xC) | i;
      }
    } else if (b == Blocks.field_150448_aq) {
      // rails: slopes 2-5, straight 0/1, curves 6-9
        rotate.put(2,5);
        // The whole value is the key, with no masking. 0 and 1 swap, slopes go 2→5→3→4, and curves
        // go 6→7→8→9→6, so dv 8 with r=2 becomes 6.
        rotate.put(5,3);
        rotate.put(3,4);
        rotate.put(4,2);
        rotate.put(0,1);
        rotate.put(1,0);
        rotate.put(6,7);
        rotate.put(7,8);
        rotate.put(8,9);
        rotate.put(9,6);
        int i = r;
        while (i>0) { i--;
          newDv = rotate.get(newDv);
        }
    } else if (b == Blocks.field_150472_an) {
      // standing sign
      newDv = newDv + 4 * r;
      // Each quarter turn is 4 of the 16 steps, wrapped by &15. dv 14 with r=1 gives 18&15=2.
      newDv &= 15;
    } else if (b == Blocks.field_150420_aW
       || b == Blocks.field_150419_aX ) {
      // mushroom blocks: corner and edge pieces cycle around the centre
      rotate.put(1,3);
      // Each step moves corners one place along 1→3→9→7 and edges along 2→6→8→4. The values 0, 5,
      // 10, 14 and 15 map to themselves.
      rotate.put(3,9);
      rotate.put(9,7);
      rotate.put(7,1);
      rotate.put(2,6);
      rotate.put(6,8);
      rotate.put(8,4);
      rotate.put(4,2);
      rotate.put(0,0);
      rotate.put(5,5);
      rotate.put(10,10);
      rotate.put(14,14);
      rotate.put(15,15);
      int i = r;
      while (i>0) { i--;
        newDv = rotate.get(newDv);
      }
    } else if (b == Blocks.field_150395_bd) {
      // vines
      // 1 2 4 8 bitfield, rotated left one bit per step
      int i = r;
      while (i>0) { i--;
        // Doubling and then subtracting 15 past 15 rotates the four bits left. 12 becomes 24-15=9,
        // while 15 and 0 stay as they are.
        newDv = newDv*2;
        if (newDv > 15) newDv = newDv - 15;
      }
    } else if (b == Blocks.field_150371_ca) {
      // quartz pillar: swap the horizontal axes
      rotate.put(4,3);
      // 3 and 4 swap on each step, so odd turns swap them and even turns restore them. 0-2 stay
      // the same.
      rotate.put(3,4);
      rotate.put(0,0);
      rotate.put(1,1);
      rotate.put(2,2);
      int i = r;
      while (i>0) { i--;
        newDv = rotate.get(newDv);
      }
    } else {
      // Rotation sequence taken from the config
      int[] dvarr = Portfolio.config.get("rotate", Block.field_149771_c.func_148750_c(b).toString(), new int[]{-1}).getIntList();
      // The config category is "rotate" and the key is the block's registry name. The default {-1}
      // means no entry, which leaves dv alone. Each step finds dv's first position in the list and
      // takes the next entry, wrapping to the first; a dv not in the list stays. With {0,3,1,2},
      // dv 1 and r=2 gives 1→2→0.
      if (dvarr[0] > -1) {
        int j = r;
        while (j>0) { j--;
          for (int i=0;i<dvarr.length;i++) {
            if (newDv == dvarr[i]) {
              if (i < (dvarr.length - 1)) {
                newDv = dvarr[i+1];
              } else {
                newDv = dvarr[0];
              }
              break;
            }
          }
        }
        // Config values can be anything, so a result outside 0-15 is forced to 0.
        if (newDv<0 || newDv>15) newDv = 0;
      }
    } 
    IBlockState newstate = new IBlockState(b, newDv);

    return newstate;
  }
  /**
   * Returns a compound loaded from a compressed .nbt file when s contains a .nbt token, and
   * otherwise parses s as text. It returns null on a missing file, a read error or a parse error.
   */
  public static NBTTagCompound parseNBT(String s, String bppath, Logger logger) {
    NBTTagCompound nbtTag = null;
    File nbtfile;
    Matcher m = Util.nbtfile.matcher(s);
    if (m.find()) {
      // The test looks at s, not the token. A leading separator or a null bppath uses the token as
      // given; otherwise the file is bppath/nbt/token, so bppath "bp" with "house.nbt" gives bp,
      // nbt, house.nbt joined by the platform separator.
      if (s.startsWith(File.separator) || bppath==null) {
        nbtfile = new File(m.group(1));
      } else {
        nbtfile = new File(bppath + File.separator + "nbt" + File.separator + m.group(1));
      }
      if (!nbtfile.exists()) {
        logger.error("Unable to read file " + m.group(1) + " : File does not exist in " +
            bppath+File.separator+"nbt"+File.separator);
        return null;
      }
      try {
        nbtTag = CompressedStreamTools.func_74796_a(new FileInputStream(nbtfile));
      } catch (IOException e) {
        logger.error("Unable to read file " + m.group(1) + " : " + e.toString());
        return null;
      }
    } else {
      try {
        // With no .nbt token the whole string is parsed, and the result is cast to a compound.
        nbtTag = (NBTTagCompound) JsonToNBT.func_150315_a(s);
      } catch (NBTException e) {
        nbtTag = null;
        // On this branch a null logger only suppresses the messages; the method still returns
        // null.
        if (logger != null) {
          logger.error(s);
          logger.error("Unable to parse NBT: "+e.getMessage());
        }
        return null;
      }
    }
    return nbtTag;
  }

  public static Block getBlock(World world, BlockPos location) {
    Block blk = world.func_147439_a(location.getX(), location.getY(), location.getZ());
    return blk;
  }

  /**
   * A null block gives null; otherwise the block is paired with dv unchecked.
   */
  public static IBlockState getState(Block b, int dv) {
    IBlockState bs=null;
    if (b==null) return bs;
    bs = new IBlockState(b, dv);
    return bs;
  }

  public static IBlockState getBlockState(World world, BlockPos blockPos) {
    Block curBlock = world.func_147439_a(blockPos.getX(), blockPos.getY(), blockPos.getZ());
    // The block and its data value are read separately at the same coordinates and then combined.
    int curDv = world.func_72805_g(blockPos.getX(), blockPos.getY(), blockPos.getZ());
    IBlockState bs = new IBlockState(curBlock, curDv);
    return bs;
  }

  public static boolean setBlockState(World world, BlockPos blockPos, IBlockState bs) {
    // Passes the state's block and data value with flag 2 unchanged, and returns the world's
    // result.
    boolean rv = world.func_147465_d(blockPos.getX(), blockPos.getY(), blockPos.getZ(), bs.getBlock(), bs.getDv(), 2);
    return rv;
  }

  public static int getDvFromState(IBlockState bs) {
    int dv = bs.getDv();
    return dv;
  }

  public static void setTileEntity(World world, BlockPos blockPos, TileEntity te) {
    // The old tile entity is removed first, so the given one replaces it rather than coexisting.
    world.func_147475_p(blockPos.getX(), blockPos.getY(), blockPos.getZ());
    world.func_147455_a(blockPos.getX(), blockPos.getY(), blockPos.getZ(), te);
  }

  /**
   * Places a tile entity whose data is the existing one's data with the given tag laid over it, so
   * keys in nbtTag win.
   */
  public static void setTileEntity(World world, BlockPos blockPos, NBTTagCompound nbtTag) {
    TileEntity te = getTileEntity(world, blockPos);
    NBTTagCompound oldTag = new NBTTagCompound();
    NBTTagCompound newTag;
    if (te != null) {
      te.func_145841_b(oldTag);
      // Strip location info so we can merge
      oldTag.func_82580_o("x");
      oldTag.func_82580_o("y");
      oldTag.func_82580_o("z");
      newTag = mergeNbt(oldTag, nbtTag);
      // The old entity is removed only after its data has been captured, and before the new one is
      // placed.
      world.func_147475_p(blockPos.getX(), blockPos.getY(), blockPos.getZ());
    } else {
      newTag = (NBTTagCompound) nbtTag.func_74737_b();
    }
    // A new tile entity is built from the merged tag and placed at the same position.
    te = TileEntity.func_145827_c(newTag);
    world.func_147455_a(blockPos.getX(), blockPos.getY(), blockPos.getZ(), te);
  }

  public static TileEntity getTileEntity(World world, BlockPos blockPos) {
    return world.func_147438_o(blockPos.getX(), blockPos.getY(), blockPos.getZ());
  }

  public static Item getItemByNameOrId(int id) {
    return Item.func_150899_d(id);
  }

  public static Item getItemByNameOrId(String s) {
    String modId = "minecraft";
    // The name is split at the first colon. "abc:def" gives ("abc","def") and "abc:def:ghi" gives
    // ("abc","def:ghi"). With no colon, indexOf is -1, so the whole string is the name under
    // "minecraft".
    if (s.indexOf(":")!=-1) {
      modId = s.substring(0, s.indexOf(":"));
    }
    String name = s.substring(s.indexOf(":")+1);
    return GameRegistry.findItem(modId, name);
  }

  public static EnumFacing enumFromInt(int facing) {
    // Values outside 0-5, such as -1 or 6, yield UP, the same as 1.
    EnumFacing side = EnumFacing.UP;
    switch (facing) {
      case 0: side = EnumFacing.DOWN; break;
      case 1: side = EnumFacing.UP; break;
      case 2: side = EnumFacing.SOUTH; break;
      case 3: side = EnumFacing.NORTH; break;
      case 4: side = EnumFacing.EAST; break;
      case 5: side = EnumFacing.WEST; break;
    }
    return side;
  }

  /**
   * Overlays replaceTag's top-level keys on a duplicate of oldTag; if either argument is null, the
   * other is duplicated. Each key is removed and then set, so a nested compound replaces the old
   * one whole rather than being merged. Keys that are not Strings are skipped.
   */
  public static NBTTagCompound mergeNbt(NBTTagCompound oldTag, NBTTagCompound replaceTag) {
    if (oldTag==null) return (NBTTagCompound) replaceTag.func_74737_b();
    NBTTagCompound newTag = (NBTTagCompound) oldTag.func_74737_b();
    if (replaceTag==null) return newTag;
    for (Object k : replaceTag.func_150296_c()) {
      if (k instanceof String) {
        newTag.func_82580_o((String)k);
        newTag.func_74782_a((String)k, replaceTag.func_74781_a((String)k));
      }
    }
    return newTag;
  }

  /**
   * Forces the id to "Chest" and rewrites item ids that are not of tag type 2 as numbers. It
   * changes nbt in place and returns the same object.
   */
  public static NBTTagCompound fixChestNbt(Logger logger, NBTTagCompound nbt) {
    nbt.func_82580_o("id");
    nbt.func_74778_a("id","Chest");
    NBTTagList items = nbt.func_150295_c("Items", 10);
    if (items != null) {
      NBTTagCompound item;
      for (int i=0; i<items.func_74745_c(); i++) {
        item = (NBTTagCompound) items.func_150305_b(i);
        // An id not stored as type 2 is read as a name and looked up. If the lookup fails, the
        // number 280 is kept.
        if (!item.func_150297_b("id", 2)) {
          // tag is a string. Needs fixing.
          String s = item.func_74779_i("id");
          if (s==null) s="minecraft:stick";
          Item thing = Util.getItemByNameOrId(s);
          short itemno = 280;	// stick
          if (thing != null) {
            itemno = (short) Item.func_150891_b(thing);
          }
          logger.warn("Correcting NBT for chest item from " + s + " to " + itemno);
          item.func_74777_a("id", itemno);
        } 
      }
    }
    return nbt;
  }


  /**
   * Repairs nbt in place, in order: the id, then each potential's Type, then EntityId from the
   * first potential, then a last default. Fixing Types first means a copied Type is never empty.
   */
  public static NBTTagCompound fixSpawnerNbt(Logger logger, NBTTagCompound nbt) {
    // VERIFY VALIDITY
    if (!nbt.func_150297_b("id", 8) || !nbt.func_74779_i("id").contentEquals("MobSpawner")) {
      logger.warn("Error in spawner NBT: Setting id to MobSpawner");
      nbt.func_74778_a("id","MobSpawner");
    }
    NBTTagList potentials = nbt.func_150295_c("SpawnPotentials", 10);
    if (potentials != null) {
      NBTTagCompound pot;
      for (int i=0; i<potentials.func_74745_c(); i++) {
        pot = (NBTTagCompound) potentials.func_150305_b(i);
        // Type must be a string tag (type 8) and non-empty; otherwise it becomes "Chicken".
        if (!pot.func_150297_b("Type", 8) || pot.func_74779_i("Type").length()<1) {
          logger.warn("No Spawner potential Type set:  Setting Type to Chicken");
          pot.func_74778_a("Type", "Chicken");
        }
      }
    }
    if (nbt.func_74779_i("EntityId")==null || nbt.func_74779_i("EntityId").length()<1) {
      // Deduce it from the primary spawn potential
      if (potentials.func_74745_c() > 0) {
        try {
          // Copies the first potential's Type into EntityId and its Properties into SpawnData. Any
          // exception, such as a missing Properties tag, is logged and left to the check below.
          NBTBase firstPotential = Util.getIndex(potentials, 0); 	
          nbt.func_74778_a("EntityId", ((NBTTagCompound) firstPotential).func_74779_i("Type"));
          // It might have properties too. So copy that as well.
          nbt.func_74782_a("SpawnData", ((NBTTagCompound) firstPotential).func_74781_a("Properties").func_74737_b());
        } catch (Exception e) {
          logger.warn("Possible problem in duplicating primary spawn potential to base definition");
          logger.warn("Error: " + e.toString());
        }
      }
    } 
    // Catches both a failed copy and an empty potentials list.
    if (!nbt.func_150297_b("EntityId", 8) || nbt.func_74779_i("EntityId").length()<1) {
      logger.warn("Error in spawner NBT:  No EntityId set: Setting entity to Chicken");
      nbt.func_74778_a("EntityId","Chicken");
    }
    return nbt;
  }

  /**
   * Fixes the id and turns relative x/z offsets in the Command text by r quarter turns. r is not
   * wrapped: 0 and 4 skip the rewrite, only 1-3 change numbers, and any other r rebuilds the
   * command with the same numbers.
   */
  public static NBTTagCompound fixCmdBlockNbt(Logger logger, NBTTagCompound nbt, int r) {
    Matcher m;
    // VERIFY VALIDITY
    String command = "";
    if (!nbt.func_150297_b("id", 8) || !nbt.func_74779_i("id").contentEquals("Control")) {
      logger.warn("Error in commandblock NBT: Setting id to Command");
      nbt.func_74778_a("id","Control");
    }
    if (!(r==0 || r==4)) {
      // Apply rotation logic on the commands
      Pattern p = Pattern.compile("(?i)^\\s*/(blockdata|execute\\s+.*|playsound\\s+.*|replaceitem\\s+block|setblock|spawnpoint\\s+.*|stats\\s+block|summon\\s+.*|testforblock|tp\\s+.*)\\s+~(-?\\d+)\\s+(~?-?\\d+)\\s+~(-?\\d+)(.*)$");
      command = nbt.func_74779_i("Command");
      m = p.matcher(command);
      if (m.find()) {
        logger.info("Matched single coordinate setting");
        int x = Integer.parseInt(m.group(2));
        int z = Integer.parseInt(m.group(4));
        if (r==2) {
          x = -x;
          z = -z;
        } else if (r==1) {
          // r=1 maps (x,z) to (-z,x), so "~3 ~0 ~5" becomes "~-5 ~0 ~3". r=3 maps it to (z,-x),
          // giving "~5 ~0 ~-3". r=2 negates both.
          int q=x; x=-z; z=q;
        } else if (r==3) {
          int q=-x; x=z; z=q;
        }
        // The rebuilt command drops leading whitespace and uses single spaces between parts.
        command = "/" + m.group(1) + " ~" + x + " " + m.group(3) + " ~" + z + m.group(5);
      } else {
        // Tried only when the single-triple pattern fails. It needs two triples, with an optional
        // " detect" between them that is kept.
        p = Pattern.compile(
            "(?i)^\\s*/(particle\\s+.*|fill|execute\\s+.*)\\s+~(-?\\d+)\\s+(~?-?\\d+)\\s+~(-?\\d+)(\\s+detect)?\\s+~(-?\\d+)\\s+(~?-?\\d+)\\s+~(-?\\d+)(.*)$");
        m = p.matcher(command);
        if (m.find()) {
          logger.info("Matched double coordinate setting");
          int x=Integer.parseInt(m.group(2));
          int z=Integer.parseInt(m.group(4));
          int x2=Integer.parseInt(m.group(6));
          int z2=Integer.parseInt(m.group(8));
          String detect= m.group(5);
          if (detect==null) detect="";
          if (r==2) {
            x = -x; z = -z;
            x2 = -x2; z2 = -z2;
          } else if (r==1) {
            int q=x; x=-z; z=q;
            q=x2; x2=-z2; z2=q;
          } else if (r==3) { 
            int q=-x; x=z; z=q;
            q=-x2; x2=z2; z2=q;
          }
          // Both corners turn the same way: with r=2, "~1 ~0 ~2 ~3 ~0 ~4" becomes "~-1 ~0 ~-2 ~-3
          // ~0 ~-4".
          command = "/"+m.group(1)+" ~"+x+" "+m.group(3)+" ~"+z+detect+" ~"+x2+" "+m.group(7)+" ~"+z2+m.group(9);
        }  
      }
      // When neither pattern matched, this stores the original text unchanged.
      nbt.func_74778_a("Command", command);
    } 
    return nbt;
  }

  public static Entity getEntityByID(World world, int entityId) {
    // A linear scan of the world's entity list returns the first match, or null. The cost grows
    // with the number of entities.
    for (Object o:world.func_72910_y()) {
      if (((Entity)o).func_145782_y() == entityId) {
        return ((Entity)o);
      }
    }
    return null;
  }

  public static NBTTagCompound getIndex(NBTTagList list, int index) {
    return list.func_150305_b(index);
  }

  public static String getBiome(World world, BlockPos location) {
    // The biome is looked up by x and z only; y is ignored.
    return world.func_72807_a(location.getX(), location.getZ()).field_76791_y;
  }

  /**
   * Turns a placeholder name plus the biome name at pos into a block and data value. dv passes
   * through unless a branch sets it. A new Random is made per call, so calls at the same spot may
   * differ.
   */
  public static IBlockState metaBlock(World world, BlockPos pos, String name, int dv) {
    Random r = new Random();
    Block b = Blocks.field_150350_a;
    String biome = Util.getBiome(world,pos);
    if (name.contentEquals("STONE")) {
      // contains() matches the substring anywhere in the biome name.
      if (biome.contains("Desert")) {
        b = Blocks.field_150322_A;
      } else if (biome.contains("Hell")) {
        b = Blocks.field_150385_bj;
      } else if (biome.contains("Mesa")) {
        b = Blocks.field_150322_A;
      } else {
        // Case 0 (1 in 10) sets dv 1, cases 1-2 (2 in 10) keep the caller's dv, and the default
        // covers the other 7 in 10.
        switch (r.nextInt(10)) {
          case 0: b = Blocks.field_150418_aU; dv=1; break;
          case 1: 
          case 2: b = Blocks.field_150417_aV; break;
          default: b = Blocks.field_150347_e; break;
        }
      }
    } else if (name.contentEquals("STONE_SLAB")) { 
      if (biome.contains("Desert")) {
        b = Blocks.field_150333_U;
        // The slab branches keep only the top/bottom split, dv above 7 or not, and choose the
        // material from the biome.
        if (dv>7) { // if top slab
          dv = 9; // sandstone
        } else {
          dv = 1;  // sandstone
        }
      } else if (biome.contains("Hell")) {
        b = Blocks.field_150333_U;
        if (dv>7) {  // if top slab
          dv = 14; // nether brick
        } else {
          dv = 6; // nether brick
        }
      } else {
        b = Blocks.field_150333_U;
        if (dv>7) {
          dv = 11; // cobble
        } else {
          dv = 3; // cobble
        }
      }
    } else if (name.contentEquals("STONE_STEPS") || name.contentEquals("STONE_STAIRS")) {
      if (biome.contains("Desert")) {
        b = Blocks.field_150372_bz;
      } else if (biome.contains("Hell")) {
        b = Blocks.field_150387_bl;
      } else if (biome.contains("Mesa")) {
        b = Blocks.field_150372_bz;
      } else {
        b = Blocks.field_150446_ar;
      }
    } else if (name.contentEquals("OLD_STONE")) {
      if (biome.contains("Desert")) {
        b = Blocks.field_150322_A;
      } else if (biome.contains("Hell")) {
        b = Blocks.field_150385_bj;
      } else {
        // The odds are 1 in 10 for each of cases 0, 1, 4, 5 and 6, 2 in 10 for cases 2-3, and 3 in
        // 10 for the default.
        switch (r.nextInt(10)) {
          case 0: b = Blocks.field_150418_aU; dv=1; break;
          case 1: b = Blocks.field_150418_aU; dv=3; break;
          case 2: 
          case 3: b = Blocks.field_150341_Y; break;
          case 4: dv=0; b = Blocks.field_150417_aV; break;
          case 5: dv=1; b = Blocks.field_150417_aV; break;
          case 6: dv=2; b = Blocks.field_150417_aV; break;
          default: b = Blocks.field_150347_e; break;
        }
      }
    } else if (name.contentEquals("WOOD") || name.contentEquals("PLANKS")) {
      b = Blocks.field_150344_f;
      // matches() tests the whole name, so ".*(Ice|Taiga).*" hits anywhere while
      // "(Roofed|Hell).*", "Jungle.*" and "Savanna.*" only hit at the start. The first test wins,
      // so a name with both "Taiga" and "Forest" gets 1.
      if (biome.matches(".*(Ice|Taiga).*")) {
        dv=1;
      } else if (biome.matches("(Roofed|Hell).*")) {
        dv=5;
      } else if (biome.matches("Jungle.*")) {
        dv=3;
      } else if (biome.matches("Savanna.*")) {
	dv=4;
      } else if (biome.matches(".*(Plains|Forest|Desert|Mesa|Plateau).*")) {
        dv=2;
      } else {
        dv=0;  // oak
      }
    } else if (name.contentEquals("WOOD_STEPS") || name.contentEquals("WOOD_STAIRS")) {
      if (biome.matches(".*(Ice|Taiga).*")) {
        b = Blocks.field_150485_bF;
      } else if (biome.matches("(Roofed|Hell).*")) {
        b = Blocks.field_150401_cl;
      } else if (biome.matches("Jungle.*")) {
        b = Blocks.field_150481_bH;
      } else if (biome.matches("Savanna.*")) {
        b = Blocks.field_150400_ck;
      } else if (biome.matches(".*(Plains|Forest|Desert|Mesa|Plateau).*")) {
        b = Blocks.field_150487_bG;
      } else {
        b = Blocks.field_150476_ad;
      }
    } else if (name.contentEquals("WOOD_SLAB")) {
      b = Blocks.field_150376_bx;
      // The top/bottom bit is reduced to 0 or 8 before the biome offset is added, so dv 12 in a
      // "Jungle" biome becomes 8+3=11.
      if (dv>7) {
        dv=8;
      } else {
        dv=0;
      }
      if (biome.matches(".*(Ice|Taiga).*")) {
        dv+=1;
      } else if (biome.matches("(Roofed|Hell).*")) {
        dv+=5;
      } else if (biome.matches("Jungle.*")) {
        dv+=3;
      } else if (biome.matches("Savanna.*")) {
	dv+=4;
      } else if (biome.matches(".*(Plains|Forest|Desert|Mesa|Plateau).*")) {
        dv+=2;
      }
    } else if (name.contentEquals("DOOR")) {
      b = Blocks.field_150466_ao;
    } else if (name.contentEquals("FENCE")) {
      b = Blocks.field_150422_aJ;
    } else if (name.contentEquals("GATE")) {
      b = Blocks.field_150396_be;
    } else if (name.contentEquals("GLASS")) {
      b = Blocks.field_150399_cn;
      // The given dv is ignored; each call draws 0-15.
      dv = r.nextInt(16);
    } else if (name.contentEquals("GLASS_PANE")) {
      b = Blocks.field_150397_co;
      dv = r.nextInt(16);
    } else {
      // Any other name is looked up through Block.func_149684_b. A null result falls back to the
      // same block b started with.
      b = (Block) Block.func_149684_b(name);
      if (b==null) {
        b=Blocks.field_150350_a;
      }
    }
    IBlockState bs = Util.getState(b,dv);
    return bs;
  }

  /**
   * Sorts each axis so the corners can come in either order. from (5,0,2) and to (1,3,4) give min
   * (1,0,2) and max (5,3,4) before the two widening calls.
   */
  public static AxisAlignedBB getBB(BlockPos from, BlockPos to) {
    double fx, tx, fy, ty, fz, tz;
    if (from.getX() > to.getX()) {
      fx = to.getX(); tx = from.getX();
    } else {
      fx = from.getX(); tx = to.getX();
    }
    if (from.getY() > to.getY()) {
      fy = to.getY(); ty = from.getY();
    } else {
      fy = from.getY(); ty = to.getY();
    }
    if (from.getZ() > to.getZ()) {
      fz = to.getZ(); tz = from.getZ();
    } else {
      fz = from.getZ(); tz = to.getZ();
    }
    // Do NOT use a standard BlockPos here (it floors the values)
    AxisAlignedBB aabb = AxisAlignedBB.func_72330_a(fx,fy,fz, tx,ty,tz).func_72321_a(1,1,1).func_72314_b(0.1,0.1,0.1);
    return aabb;
  }

  /**
   * Fills the tile entity at pos with qty random draws from a chest-generation category.
   */
  public static void callChestGen(World world, BlockPos pos, String category, int qty, Logger logger) {
    // call with qty <= 0 if we don't want to generate random items.
    Random rnd = new Random();
    TileEntity te = world.func_147438_o(pos.getX(), pos.getY(), pos.getZ());
    // The whole string must match; any other name, such as a misspelling, is replaced by the
    // default.
    if (!category.matches("pyramid(Deserty|Jungle)(Chest|Dispenser)|stronghold(Corridor|Library|Crossing)|villageBlacksmith|(bonus|dungeon)Chest|netherFortress")) {
      // default
      category = "dungeonChest";
    }
    ChestGenHooks info = ChestGenHooks.getInfo(category);
    // Logs an error and places nothing when the category has no info, the tile entity is not an
    // IInventory, or qty is 0 or less.
    if (info==null || !(te instanceof IInventory) || qty<=0) {
      // invalid params
      logger.error("Invalid call to ChestGenHooks: Cat=" + category + " Qty=" + qty);
    } else {
      // The same Random picks the item list and the placements.
      WeightedRandomChestContent.func_76293_a(rnd, info.getItems(rnd), (IInventory)te, qty);
    }
  }

  public static boolean isValidEntityName(String entity) {
    boolean rv=true;
    return rv;
  }
  
  public static boolean isAirBlock(World world, BlockPos pos) {
    // Delegates to the world's test at the position's coordinates.
    return world.func_147437_c(pos.getX(), pos.getY(), pos.getZ());
  } 
  public static double getDoubleAt(NBTTagList list, int index) {
    return list.func_150309_d(index);
  }
  public static void setId(NBTTagCompound tag, Item item) {
    // The item's numeric id is stored narrowed to a short, so values above 32767 wrap.
    tag.func_74777_a("id", (short) Item.func_150891_b(item));
  }
}
