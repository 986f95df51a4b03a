package org.jalvenia.blueprints.util18;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLever;
import net.minecraft.block.BlockLog;
import net.minecraft.block.BlockRailBase;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.WeightedRandomChestContent;
import net.minecraft.world.World;
import net.minecraftforge.common.ChestGenHooks;

import org.apache.logging.log4j.Logger;

/**
 * Utility class for Blueprints.  1.8 Specific.
 * 
 * This is a one-stop-shop for all those pesky changes in block names, exact
 * nbt definitions, etc.  
 */
public class Util {
    
    /** Useful constant. Property for levers. */
    public static final PropertyEnum ORIENTATION = PropertyEnum.func_177709_a( "facing", BlockLever.EnumOrientation.class);
    /** Useful constant. Faces in a specific direction (eg: Furnace) */
    public static final PropertyDirection FACING = PropertyDirection.func_177714_a("facing");
    /** Useful constant. Logs have this. */
    public static final PropertyEnum AXIS = PropertyEnum.func_177709_a( "axis", BlockLog.EnumAxis.class);
    /** Useful constant. Used for rotatable blocks such as heads. */
    public static final PropertyInteger ROTATION = PropertyInteger.func_177719_a("rotation", 0, 15);
    /** Useful constant. Used for fences. */
    public static final PropertyBool NORTH = PropertyBool.func_177716_a("north");
    /** Useful constant. Used for fences. */
    public static final PropertyBool SOUTH = PropertyBool.func_177716_a("south");
    /** Useful constant. Used for fences. */
    public static final PropertyBool EAST = PropertyBool.func_177716_a("east");
    /** Useful constant. Used for fences. */
    public static final PropertyBool WEST = PropertyBool.func_177716_a("west");
    /** Useful constant. Used for tracks. */
    public static final PropertyEnum SHAPE = PropertyEnum.func_177709_a("shape", BlockRailBase.EnumRailDirection.class);
    
    public static Pattern nbtfile = Pattern.compile("\\s*(\\S+\\.nbt)\\s*");

    /**
     * Does a 90 degree rotation on the block state.
     * 
     * @param blockstate - original state
     * @param r - number of rotations (0-3)
     * 
     * @return a modified copy of the state.
     */
    public static IBlockState rotateState( IBlockState blockstate, int r) {
        IBlockState newstate = blockstate;
        //States which have the FACING property behave like furnace
        Map props = blockstate.func_177228_b();
        // The branches are exclusive and tried in this order, so a state that has FACING never has
        // its other properties rotated, even if it also carries one of the later ones.
        if( props.containsKey(FACING) ) {
            EnumFacing facing = (EnumFacing) blockstate.func_177229_b(FACING);
            if (facing != EnumFacing.UP && facing != EnumFacing.DOWN) {
                // An r outside 1 to 3, including 0, 4 or a negative value, leaves facing
                // unchanged. UP and DOWN are never changed.
                if (r==1) {
                    // Right 90
                    facing = facing.func_176746_e();
                } else if (r==2) {
                    // Right 180 (double step)
                    facing = facing.func_176746_e();
                    facing = facing.func_176746_e();
                } else if (r==3) {
                    // Left 90 (one step left only)
                    facing = facing.func_176735_f();
                }
                newstate = blockstate.func_177226_a(FACING, facing);
            }
        }
        //States which have the ORIENTATION property behave like levers
        else if( props.containsKey(ORIENTATION) ) {
            int ir = r;
            // Every key also appears as a value, so repeated lookups never leave the map. The four
            // flat directions form a four-step cycle. UP_X and UP_Z swap, as do DOWN_X and DOWN_Z,
            // so r=2 leaves those four unchanged.
            HashMap<BlockLever.EnumOrientation, BlockLever.EnumOrientation> levermap = new HashMap<BlockLever.EnumOrientation, BlockLever.EnumOrientation>();
            levermap.put( BlockLever.EnumOrientation.NORTH, BlockLever.EnumOrientation.EAST );
            levermap.put( BlockLever.EnumOrientation.EAST, BlockLever.EnumOrientation.SOUTH );
            levermap.put( BlockLever.EnumOrientation.SOUTH, BlockLever.EnumOrientation.WEST );
            levermap.put( BlockLever.EnumOrientation.WEST, BlockLever.EnumOrientation.NORTH );
            levermap.put( BlockLever.EnumOrientation.UP_X, BlockLever.EnumOrientation.UP_Z );
            levermap.put( BlockLever.EnumOrientation.DOWN_X, BlockLever.EnumOrientation.DOWN_Z );
            levermap.put( BlockLever.EnumOrientation.UP_Z, BlockLever.EnumOrientation.UP_X );
            levermap.put( BlockLever.EnumOrientation.DOWN_Z, BlockLever.EnumOrientation.DOWN_X );
            BlockLever.EnumOrientation leverfacing = (BlockLever.EnumOrientation) blockstate.func_177229_b(ORIENTATION);
            // A zero or negative r runs no steps. An r above 3 wraps round the cycle.
            while (ir > 0) { 
                ir--;
                leverfacing = levermap.get(leverfacing);
            }
            newstate = blockstate.func_177226_a(ORIENTATION, leverfacing);
        }
        else if( props.containsKey(AXIS) ) {
            BlockLog.EnumAxis axis = (BlockLog.EnumAxis) blockstate.func_177229_b(AXIS);
            // A half turn maps each axis to itself, so only r of 1 or 3 swaps X and Z. Other axis
            // values are kept.
            if (r==1 || r==3) {
                if (axis == BlockLog.EnumAxis.X) { axis = BlockLog.EnumAxis.Z; }
                else if (axis == BlockLog.EnumAxis.Z) { axis = BlockLog.EnumAxis.X; }
            }
            newstate = blockstate.func_177226_a(AXIS, axis);
        }
        else if( props.containsKey(ROTATION) ) {
            //States which have the rotation property use 16 steps per full turn, so 4 steps = 90 degrees
            Integer rotation = (Integer)blockstate.func_177229_b(ROTATION);
            // Four rotation steps make a quarter turn, and the double modulo keeps the result in 0
            // to 15 even for negative r. Rotation 14 with r=1 gives 18 % 16 = 2; rotation 2 with
            // r=-1 gives (-2 % 16 + 16) % 16 = 14.
            rotation = ((rotation + 4 * r) % 16 + 16) % 16;
            newstate = blockstate.func_177226_a(ROTATION, rotation);
        }
        else if( props.containsKey(NORTH) ) {
            int ir = r;
            //Fences
            Boolean north = (Boolean)blockstate.func_177229_b(NORTH);
            Boolean south = (Boolean)blockstate.func_177229_b(SOUTH);
            Boolean east = (Boolean)blockstate.func_177229_b(EAST);
            Boolean west = (Boolean)blockstate.func_177229_b(WEST);
            while( ir > 0) {
                ir--;
                // n -> e -> s -> w -> n
                Boolean t = east;
                // Each pass moves every connection one quarter round, so a fence joined only to
                // the north, with r=1, ends up joined only to the east. A zero or negative r
                // leaves all four values as read.
                east = north;
                north = west;
                west = south;
                south = t;
            }
            newstate = blockstate.func_177226_a(NORTH, north).func_177226_a( SOUTH, south ).func_177226_a( EAST, east ).func_177226_a( WEST, west );
        }
        else if( props.containsKey(SHAPE) ) {
            int ir = r;
            // NORTH_SOUTH and EAST_WEST swap each step. The ascending shapes and the corner shapes
            // each cycle through four values, so r=4 returns any shape to itself.
            HashMap<BlockRailBase.EnumRailDirection, BlockRailBase.EnumRailDirection> railmap = new HashMap<BlockRailBase.EnumRailDirection, BlockRailBase.EnumRailDirection>();
            railmap.put( BlockRailBase.EnumRailDirection.NORTH_SOUTH, BlockRailBase.EnumRailDirection.EAST_WEST );
            railmap.put( BlockRailBase.EnumRailDirection.EAST_WEST, BlockRailBase.EnumRailDirection.NORTH_SOUTH );
            railmap.put( BlockRailBase.EnumRailDirection.ASCENDING_NORTH, BlockRailBase.EnumRailDirection.ASCENDING_EAST );
            railmap.put( BlockRailBase.EnumRailDirection.ASCENDING_EAST, BlockRailBase.EnumRailDirection.ASCENDING_SOUTH );
            railmap.put( BlockRailBase.EnumRailDirection.ASCENDING_SOUTH, BlockRailBase.EnumRailDirection.ASCENDING_WEST );
            railmap.put( BlockRailBase.EnumRailDirection.ASCENDING_WEST, BlockRailBase.EnumRailDirection.ASCENDING_NORTH );
            railmap.put( BlockRailBase.EnumRailDirection.NORTH_EAST, BlockRailBase.EnumRailDirection.SOUTH_EAST );
            railmap.put( BlockRailBase.EnumRailDirection.SOUTH_EAST, BlockRailBase.EnumRailDirection.SOUTH_WEST );
            railmap.put( BlockRailBase.EnumRailDirection.SOUTH_WEST, BlockRailBase.EnumRailDirection.NORTH_WEST );
            railmap.put( BlockRailBase.EnumRailDirection.NORTH_WEST, BlockRailBase.EnumRailDirection.NORTH_EAST );
            BlockRailBase.EnumRailDirection raildirection = (BlockRailBase.EnumRailDirection) blockstate.func_177229_b(SHAPE);
            while( ir > 0) {
                ir--;
                raildirection = railmap.get(raildirection);
            }
            newstate = blockstate.func_177226_a(SHAPE, raildirection);
        }
        return newstate;
    }
    
    /**
     * Parse an NBT tag, either from a referenced .nbt file
     * or from a json-like text description.
     * 
     * @param s - file reference or text description
     * @param bppath - path to blueprints data folder
     * @param logger - server logger
     * @return A curly tag (or null if this does not contain NBT data)
     */
    public static NBTTagCompound parseNBT(String s, String bppath, Logger logger) {
        NBTTagCompound nbttag = null;
        
        // find() accepts a whitespace-free token ending in ".nbt" anywhere in s. Any text
        // description that contains such a token is treated as a file reference, not parsed as
        // text.
        Matcher m = nbtfile.matcher(s);
        // if m matches the pattern, this is a file reference
        if(m.find()) {
            // A relative name is placed under the nbt folder of bppath. bppath "/srv/bp" and s
            // "house.nbt" give "/srv/bp/nbt/house.nbt". If bppath is null, or s starts with the
            // separator, the matched name is used as is.
            File nbtfile;
            // We have a file-path. Probably either 'bp.nbt' or '/full/path/to/bp.nbt'
            if( !s.startsWith(File.separator) && bppath != null ) {
                // relative path, so correct this to the blueprint folder
                nbtfile =  new File( bppath+File.separator+"nbt"+File.separator+m.group(1) );
            } else {
                nbtfile = new File( m.group(1) );
            }
            
            // A missing file, a read error or unparsable text all give null, so callers must treat
            // null as no NBT data.
            if( ! nbtfile.exists() ) {
                logger.error("Unable to read file " + m.group(1) + " : File does not exist in "+bppath+File.separator+"nbt"+File.separator );
                return null;
            }
            try (FileInputStream in = new FileInputStream(nbtfile)) {
                nbttag = CompressedStreamTools.func_74796_a(in);
            } catch (IOException e) {
                logger.error("Unable to read file " + m.group(1) + " : "+e.toString());
                return null;
            }
        } else {
            try {
                nbttag = JsonToNBT.func_180713_a(s);
            } catch (NBTException e) {
                nbttag = null;
                if (logger != null) {
                    logger.error(s);
                    logger.error("Unable to parse NBT: " + e.getMessage());
                }
                return null;
            }
        }
        
        return nbttag;
    }
    
    /** Get the block at the given coordinate */
    public static Block getBlock( World world, BlockPos location ) {
        return world.func_180495_p(location).func_177230_c();
    }
    
    /** Get the blockstate from a block and dv */
    public static IBlockState getState( Block b, int dv ) {
        return b.func_176194_O().func_177621_b().func_177230_c().func_176203_a( dv );
    }
    
    /** Get the BlockState at a certain position */
    public static IBlockState getBlockState( World world, BlockPos blockPos ) {
        return world.func_180495_p( blockPos );
    }
    
    /** Set the BlockState. Returns true on success */
    public static boolean setBlockState( World world, BlockPos blockPos, IBlockState bs ) {
        return world.func_180501_a(blockPos, bs, 2);
    }
    
    /** Get the dv from an IBlockState. */ 
    public static int getDvFromState( IBlockState bs ) {
        return bs.func_177230_c().func_176201_c( bs );
    }
    
    /** Replace the TileEntity at the block with the given one */
    public static void setTileEntity( World world, BlockPos blockPos, TileEntity te ) {
        // The old tile entity is removed before the new one is set at the same position.
        world.func_175713_t( blockPos );
        world.func_175690_a( blockPos, te );
    }
    
    /** 
     * Create a TileEntity at the block with given NBT tag.
     * Will remove and recreate the tile entity in the world. 
     * This will copy the old tag.
     */
    public static void setTileEntity( World world, BlockPos blockPos, NBTTagCompound nbtTag ) {
        // have to have it as a new TileEntity...
        TileEntity te = getTileEntity(world,blockPos);
        NBTTagCompound oldTag = new NBTTagCompound();
        NBTTagCompound newTag;
        if(te!=null) {
            // The old entity is written out before it is removed from the world. Its x, y and z
            // are stripped so the merged tag carries no coordinates from it; any coordinates come
            // from nbtTag alone.
            te.func_145841_b( oldTag );
            // remove the x/y/zs
            oldTag.func_82580_o( "x" );
            oldTag.func_82580_o( "y" );
            oldTag.func_82580_o( "z" );
            // merge the two
            newTag = mergeNbt( oldTag, nbtTag );
            // destroy the old 
            world.func_175713_t(blockPos);
        } else {
            // With no existing tile entity, nbtTag is dereferenced directly, so it must not be
            // null here.
            newTag = (NBTTagCompound) nbtTag.func_74737_b();
        }
        te = TileEntity.func_145827_c( newTag );
        world.func_175690_a(blockPos, te);
    }
    
    /** Get the tile entity at this block. Can return null. */ 
    public static TileEntity getTileEntity( World world, BlockPos blockPos ) {
        return world.func_175625_s( blockPos );
    }
    
    /** Get an item object by its numerical ID, looked up as a name string. */ 
    public static Item getItemByNameOrId( int id ) {
        // The number is looked up as its decimal text, so 5 is looked up as "5".
        return Item.func_111206_d(""+id);
    }
    
    /** Get an item object by its name. */
    public static Item getItemByNameOrId( String s ) {
        return Item.func_111206_d(s);
    }

    /** Merge two nbt tags. Tags in replaceTag override those in oldTag */
    public static NBTTagCompound mergeNbt( NBTTagCompound oldTag, NBTTagCompound replaceTag ) {
        // A null oldTag gives a result built from replaceTag alone, and a null replaceTag gives
        // one built from oldTag alone. The two must not both be null.
        if(oldTag == null) return (NBTTagCompound)replaceTag.func_74737_b();
        NBTTagCompound newTag = (NBTTagCompound) oldTag.func_74737_b();
        if(replaceTag == null) return newTag;
        // override any tags in oldTag with what is in replaceTag
        newTag.func_179237_a(replaceTag); 
        return newTag;
    }
    
    /** 
     * Fix the chest NBT tag: correct the id and any items missing an id.
     * Should be called before attempting to apply the chest contents.
     */
    public static NBTTagCompound fixChestNbt( Logger logger, NBTTagCompound nbt ) {
        // id must exist and be 'Chest'
        if( !nbt.func_150297_b("id",8) || !nbt.func_74779_i("id").contentEquals("Chest") ) {
            // The tag passed in is changed in place, and the same object is returned.
            logger.warn( "Error in chest NBT: Setting id to Chest");
            nbt.func_74778_a("id", "Chest");
        }
        
        // Items may be missing their ID 
        NBTTagList items = nbt.func_150295_c("Items", 10);
        if( items!=null ) {
            for(int i = 0; i < items.func_74745_c(); ++i) {
                NBTTagCompound item = items.func_150305_b( i );
                if( !item.func_74764_b("id") ) {
                    // ERROR: We need to add an item ID here.
                    logger.warn( "Correcting NBT: missing id on chest item");
                    // Each item without an id gets a stick id and one warning.
                    item.func_74778_a("id", "minecraft:stick");
                }
            }
        }
        
        return nbt;
    }
    
    /**
     * Fix the spawner NBT tag to correct invalid entries.
     * Returns the corrected tag. 
     * Should be called before applying to terrain.
     */
    public static NBTTagCompound fixSpawnerNbt( Logger logger, NBTTagCompound nbt ) {
        // id must exist and be 'MobSpawner'
        if( !nbt.func_150297_b("id",8) || !nbt.func_74779_i("id").contentEquals("MobSpawner") ) {
            logger.warn( "Error in spawner NBT: Setting id to MobSpawner");
            nbt.func_74778_a("id", "MobSpawner");
        }
        // check each spawn potential
        NBTTagList potentials = nbt.func_150295_c("SpawnPotentials", 10);
        if( potentials!=null ) {
            // Check each potential
            for( int i = 0; i < potentials.func_74745_c(); ++i) {
                NBTTagCompound pot = potentials.func_150305_b( i );
                // A missing Type and an empty Type are treated alike. Both are replaced so every
                // potential names an entity.
                if( !pot.func_150297_b("Type",8) || pot.func_74779_i("Type").length() < 1 ) {
                    // ERROR:  This definition has no/illegal entity name set.  Set it to one valid.
                    logger.warn( "No Spawner potential Type set:  Setting Type to Chicken (was: '"+pot.func_74779_i("Type")+"')");
                    pot.func_74778_a("Type", "Chicken");
                }
            }
        }
        // check the main 'EntityId' field and if empty then copy it from the first potential
        if( (nbt.func_74779_i("EntityId")==null || nbt.func_74779_i("EntityId").length()<1) && potentials.func_74745_c() > 0 ) {
            try{
                NBTTagCompound firstPotential = getIndex( potentials, 0 );
                nbt.func_74778_a( "EntityId", firstPotential.func_74779_i("Type"));
                nbt.func_74782_a("SpawnData", firstPotential.func_74781_a("Properties").func_74737_b());
            } catch(Exception e ) {
                logger.warn("Possible problem in duplicating primary spawn potential to base definition");
                logger.warn("Error: "+e.toString());
            }
        }
        // id must exist. must not be null. must be valid.
        if( !nbt.func_150297_b("EntityId",8) || nbt.func_74779_i("EntityId").length()<1 ) {
            // ERROR: Must be a valid entity!  Set it to Chicken
            logger.warn("Error in spawner NBT:  No EntityId set: Setting entity to Chicken");
            // After this point EntityId is always a non-empty value.
            nbt.func_74778_a("EntityId", "Chicken");
        }
        return nbt;
    }
    
    /** 
     * Lookup a entity by ID.  Return null if it's not there, or the entity on success, eg ArmorStand.
     * It's ugly, and not very fast.
     */
    public static Entity getEntityByID( World world, int entityId ) {
        // A linear walk over every entity in the collection that returns the first with a matching
        // id. Its cost grows with the number of entities.
        for(Object o : world.func_72910_y() ) {
            Entity e = (Entity) o;
            if( e.func_145782_y() == entityId ) return e;
        }
        return null; 
    }   // getEntityByID()

    /** Get a particular NBT tag from a list instance */
    public static NBTTagCompound getIndex(NBTTagList list, int index) {
        // The cast throws ClassCastException if the element at index is not a compound.
        return (NBTTagCompound) list.func_179238_g( index );
    }

    public static String getBiome(World world, BlockPos location) {
        // This name string is what metaBlock tests with contains and matches.
        return world.func_180494_b( location ).field_76791_y;
    }
    
    /**
     * Given a string and a position this translates the string to an IBlockState
     * which can then be applied to the world.
     */
    public static IBlockState metaBlock( World world, BlockPos pos, String name, int dv) {
        // A new unseeded Random is made on every call, so repeated calls at the same position can
        // give different blocks.
        Random r = new Random();
        Block b = Blocks.field_150350_a;

        String biome = getBiome( world, pos );
        
        if(name.contentEquals("STONE")) {
            // Special: stone variant depends on biome
            if( biome.contains("Desert")) {
                b = Blocks.field_150322_A;
            } else if( biome.contains("Hell")) {
                b = Blocks.field_150385_bj;
            } else if( biome.contains("Mesa")) {
                b= Blocks.field_180395_cM;
            } else {
                // Of ten equal draws, case 0 (dv 1) comes 1 in 10, cases 1 and 2 come 2 in 10, and
                // the default comes 7 in 10. Branches that do not set dv keep the caller's value.
                switch(r.nextInt(10)) {
                case 0: b = Blocks.field_150418_aU; dv=1; break;
                case 1:
                case 2: b = Blocks.field_150417_aV; break;
                default: b = Blocks.field_150347_e; break;
                }
            }
        } else if(name.contentEquals("STONE_SLAB")) {
            // Special: slab material depends on biome; a dv above 7 keeps the top half
            b = Blocks.field_150333_U;
            if( biome.contains("Desert")) {
                if(dv > 7) { dv = 9; } else { dv = 1; }  // sandstone
            } else if( biome.contains("Hell")) {
                if(dv > 7) { dv = 14; } else { dv = 6; }  // nether brick
            } else {
                if(dv > 7) { dv = 11; } else { dv = 3; }  // cobble
            }
        } else if(name.contentEquals("STONE_STEPS") || name.contentEquals("STONE_STAIRS")) {
            // Special: stair variant depends on biome
            if( biome.contains("Desert")) {
                b = Blocks.field_150372_bz;
            } else if( biome.contains("Hell")) {
                b = Blocks.field_150387_bl;
            } else if( biome.contains("Mesa")) {
                b= Blocks.field_180396_cN;
            } else {
                b = Blocks.field_150446_ar;
            }
        } else if(name.contentEquals("OLD_STONE")) {
            // Special: stone variant depends on biome
            if( biome.contains("Desert")) {
                b = Blocks.field_150322_A;
            } else if( biome.contains("Hell")) {
                b = Blocks.field_150385_bj;
            } else {
                // Of ten draws: 1 each for dv 1 and dv 3, 3 for field_150341_Y, 2 for
                // field_150417_aV and 3 for field_150347_e.
                switch(r.nextInt(10)) {
                case 0: b = Blocks.field_150418_aU; dv=1; break;
                case 1: b = Blocks.field_150418_aU; dv=3; break;
                case 2:
                case 3:
                case 4: b = Blocks.field_150341_Y; break;
                case 5:
                case 6: b = Blocks.field_150417_aV; break;
                default: b = Blocks.field_150347_e; break;
                }
            }
        } else if(name.contentEquals("WOOD") || name.contentEquals("PLANKS") ) {
            // The biome tests from here on match part of the biome name, so "Taiga Hills" and
            // "Cold Taiga" pick the same branch as "Taiga".
            b = Blocks.field_150344_f;
            // plank variant depends on biome
            if(biome.matches(".*(Ice|Taiga).*")) {
                dv = 1;
            } else if(biome.matches("(Roofed|Hell).*")) {
                dv = 5;
            } else if(biome.matches("Jungle.*")) {
                dv = 3;
            } else if(biome.matches("Savanna.*")) {
                dv = 4;
            } else if(biome.matches(".*(Plains|Forest|Desert|Mesa|Plateau).*")) {
                dv = 2;
            } else {
                dv = 0;
            }
        } else if(name.contentEquals("WOOD_STEPS") || name.contentEquals("WOOD_STAIRS") ) {
            // wooden stair type depends on biome
            if(biome.matches(".*(Ice|Taiga).*")) {
                b = Blocks.field_150485_bF;
            } else if(biome.matches("(Roofed|Hell).*")) {
                b = Blocks.field_150401_cl;
            } else if(biome.matches("Jungle.*")) {
                b = Blocks.field_150481_bH;
            } else if(biome.matches("Savanna.*")) {
                b = Blocks.field_150400_ck;
            } else if(biome.matches(".*(Plains|Forest|Desert|Mesa|Plateau).*")) {
                b = Blocks.field_150487_bG;
            } else {
                b = Blocks.field_150476_ad;
            }
        } else if(name.contentEquals("WOOD_SLAB") ) {
            b = Blocks.field_150376_bx;
            // keep the upper/lower half, and pick the wood type by biome as for planks.
            if(dv > 7 ) { dv = 8; } else { dv = 0; }
            // Only the half is kept from the caller's dv, and then the wood offset is added. A dv
            // of 10 in a biome named "Savanna" becomes 8 + 4 = 12. A biome matching none of these
            // keeps just 0 or 8.
            if(biome.matches(".*(Ice|Taiga).*")) {
                dv +=1;
            } else if(biome.matches("(Roofed|Hell).*")) {
                dv +=5;
            } else if(biome.matches("Jungle.*")) {
                dv +=3;
            } else if(biome.matches("Savanna.*")) {
                dv +=4;
            } else if(biome.matches(".*(Plains|Forest|Desert|Mesa|Plateau).*")) {
                dv +=2;
            }
        } else if(name.contentEquals("DOOR") ) {
            // door type depends on biome
            if(biome.matches(".*(Ice|Taiga).*")) {
                b = Blocks.field_180414_ap;
            } else if(biome.matches("(Roofed|Hell).*")) {
                b = Blocks.field_180409_at;
            } else if(biome.matches("Jungle.*")) {
                b = Blocks.field_180411_ar;
            } else if(biome.matches("Savanna.*")) {
                b = Blocks.field_180410_as;
            } else if(biome.matches(".*(Plains|Forest|Desert|Mesa|Plateau).*")) {
                b = Blocks.field_180412_aq;
            } else {
                b = Blocks.field_180413_ao;
            }
        } else if(name.contentEquals("FENCE") ) {
            // fence type depends on biome
            if(biome.matches(".*(Ice|Taiga).*")) {
                b = Blocks.field_180408_aP;
            } else if(biome.matches("Roofed.*")) {
                b = Blocks.field_180406_aS;
            } else if(biome.matches("Hell.*")) {
                b = Blocks.field_150386_bk;
            } else if(biome.matches("Jungle.*")) {
                b = Blocks.field_180403_aR;
            } else if(biome.matches("Savanna.*")) {
                b = Blocks.field_180405_aT;
            } else if(biome.matches(".*(Plains|Forest|Desert|Mesa|Plateau).*")) {
                b = Blocks.field_180404_aQ;
            } else {
                b = Blocks.field_180407_aO;
            }
        } else if(name.contentEquals("GATE") ) {
            // gate type depends on biome
            if(biome.matches(".*(Ice|Taiga).*")) {
                b = Blocks.field_180391_bp;
            } else if(biome.matches("(Roofed|Hell).*")) {
                b = Blocks.field_180385_bs;
            } else if(biome.matches("Jungle.*")) {
                b = Blocks.field_180386_br;
            } else if(biome.matches("Savanna.*")) {
                b = Blocks.field_180387_bt;
            } else if(biome.matches(".*(Plains|Forest|Desert|Mesa|Plateau).*")) {
                b = Blocks.field_180392_bq;
            } else {
                b = Blocks.field_180390_bo;
            }
        }else if(name.contentEquals("GLASS")) {
            b = Blocks.field_150399_cn;
            // dv is drawn uniformly from 0 to 15, replacing the caller's value.
            dv = r.nextInt(16);
        }else if(name.contentEquals("GLASS_PANE")) {
            b = Blocks.field_150397_co;
            dv = r.nextInt(16);
        }else {
            b = Block.func_149684_b(name);
            // An unknown name falls back to the same block the method starts with, so this method
            // never returns a state built from a null block.
            if(b==null) b = Blocks.field_150350_a;
        }
        return getState(b, dv);
    }

    /**
     * Ensures id is Control and, for turns of 1-3, rotates the relative x and z offsets in the
     * command; y and the text around them are kept.
     */
    public static NBTTagCompound fixCmdBlockNbt( Logger logger, NBTTagCompound nbt, int r ) {
        Matcher m;
        String command = "";
        if( !nbt.func_150297_b("id", 8) || !nbt.func_74779_i("id").contentEquals("Control") ) {
            logger.warn("Error in commandblock NBT: Setting id to Control");
            nbt.func_74778_a("id","Control");
        }
        // r is not reduced mod 4 here, so only 0-4 are meaningful; 0 and 4 leave the command
        // untouched.
        if( !(r==0 || r==4) ) {
            Pattern p = Pattern.compile("(?i)^\\s*/(blockdata|execute\\s+.*|playsound\\s+.*|replaceitem\\s+block|setblock|spawnpoint\\s+.*|stats\\s+block|summon\\s+.*|testforblock|tp\\s+.*)\\s+~(-?\\d+)\\s+(~?-?\\d+)\\s+~(-?\\d+)(.*)$");
            command = nbt.func_74779_i("Command");
            m = p.matcher(command);
            if( m.find() ) {
                logger.info("Matched single coordinate setting");
                int x = Integer.parseInt(m.group(2));
                int z = Integer.parseInt(m.group(4));
                // One quarter turn maps (x, z) to (-z, x); r=3 is the inverse, (z, -x).
                if( r==2 ) { x = -x; z = -z; }
                else if( r==1 ) { int q=x; x=-z; z=q; }
                else if( r==3 ) { int q=-x; x=z; z=q; }
                command = "/" + m.group(1) + " ~" + x + " " + m.group(3) + " ~" + z + m.group(5);
            } else {
                // Commands with two coordinate triples, like fill, are tried only when the
                // single-triple pattern fails.
                p = Pattern.compile("(?i)^\\s*/(particle\\s+.*|fill|execute\\s+.*)\\s+~(-?\\d+)\\s+(~?-?\\d+)\\s+~(-?\\d+)(\\s+detect)?\\s+~(-?\\d+)\\s+(~?-?\\d+)\\s+~(-?\\d+)(.*)$");
                m = p.matcher(command);
                if( m.find() ) {
                    logger.info("Matched double coordinate setting");
                    int x = Integer.parseInt(m.group(2));
                    int z = Integer.parseInt(m.group(4));
                    int x2 = Integer.parseInt(m.group(6));
                    int z2 = Integer.parseInt(m.group(8));
                    String detect = m.group(5);
                    if( detect==null ) detect = "";
                    if( r==2 ) { x = -x; z = -z; x2 = -x2; z2 = -z2; }
                    else if( r==1 ) { int q=x; x=-z; z=q; q=x2; x2=-z2; z2=q; }
                    else if( r==3 ) { int q=-x; x=z; z=q; q=-x2; x2=z2; z2=q; }
                    command = "/"+m.group(1)+" ~"+x+" "+m.group(3)+" ~"+z+detect+" ~"+x2+" "+m.group(7)+" ~"+z2+m.group(9);
                }
            }
            // Written back even when neither pattern matched, which leaves the command as it was.
            nbt.func_74778_a("Command", command);
        }
        return nbt;
    }

    /** Fill the inventory at pos with qty items from the ChestGenHooks category. */
    public static void callChestGen( World world, BlockPos pos, String category, int qty, Logger logger ) {
        Random rnd = new Random();
        TileEntity te = world.func_175625_s( pos );
        if( !category.matches("pyramid(Deserty|Jungle)(Chest|Dispenser)|stronghold(Corridor|Library|Crossing)|villageBlacksmith|(bonus|dungeon)Chest|netherFortress") ) {
            // default
            category = "dungeonChest";
        }
        ChestGenHooks info = ChestGenHooks.getInfo( category );
        if( info==null || !(te instanceof IInventory) || qty<=0 ) {
            logger.error("Invalid call to ChestGenHooks: Cat=" + category + " Qty=" + qty);
        } else {
            WeightedRandomChestContent.func_177630_a( rnd, Arrays.asList(info.getItems(rnd)), (IInventory)te, qty );
        }
    }

    /** Every entity name is accepted. */
    public static boolean isValidEntityName( String entity ) {
        return true;
    }

    public static boolean isAirBlock( World world, BlockPos pos ) {
        return world.func_175623_d( pos );
    }

    public static double getDoubleAt( NBTTagList list, int index ) {
        return list.func_150309_d( index );
    }

    /** get the bounding box covering both positions */
    public static AxisAlignedBB getBB(BlockPos from, BlockPos to) {
        int x1 = from.func_177958_n();
        int y1 = from.func_177956_o();
        int z1 = from.func_177952_p();
        int x2 = to.func_177958_n();
        int y2 = to.func_177956_o();
        int z2 = to.func_177952_p();

        return AxisAlignedBB.func_178781_a(x1, y1, z1, x2, y2, z2)
                .func_72321_a(1, 1, 1).func_72314_b(0.1, 0.1, 0.1);
    }
}
