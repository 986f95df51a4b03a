/*
 * Spawns one entity described by an NBT compound. The compound is either given directly or read
 * from a text line holding an offset followed by a .nbt file name or inline braces. The text
 * constructor parses with Util.parseNBT relative to bppath and sets haserror when the format, the
 * offset, the parse or the id check fails. build rotates the offset and the compound's direction
 * entries by r, sets the position entries and has EntityList create the entity before adding it to
 * the world.
 */
package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.util18.Util;

public class MobDirective extends Directive {

private String mobdata;
private NBTTagCompound nbt=null;
private BlockPos offset;
private boolean haserror = false;
/**
 * Groups 1-3 hold the offset. Group 4 is either a non-space token ending in .nbt or everything
 * from the first '{' to the last '}', as in 'mob 0 1 0 {id:"Pig"}'.
 */
static Pattern nbtpattern = Pattern.compile( "(?i)^\\s*(?:mob|entity)?\\s*(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)\\s*(\\S+\\.nbt|\\{.*\\})\\s*$" );

public MobDirective( String definition, String bppath, Logger logger) {
    // mobdata starts as the whole definition and is narrowed to group 4 once the pattern matches.
    mobdata = definition;

    Matcher m = nbtpattern.matcher(definition);
    if(m.find()) {
        mobdata = m.group(4); // NBT text or .nbt file name
        try {
            offset = new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            } catch(Exception e) {
                logger.error("Invalid offset format in MOB definition '"+definition+"'");
                this.haserror = true;
                return;
                }
        nbt = Util.parseNBT(m.group(4), bppath, logger);
        if(nbt==null) {
            logger.error("Supplied NBT in "+m.group(4)+" does not parse");
            this.haserror = true;
            return;
            }
        else {
            // An empty id is rejected the same way as a missing one.
            if(nbt.func_74779_i("id")==null || nbt.func_74779_i("id").length() < 1) {
                logger.error("Supplied NBT in "+m.group(4)+" does not specify an id");
                this.haserror = true;
                }
            }
        }
    else {
        logger.error("Invalid format in MOB definition '"+definition+"'");
        this.haserror = true;
        }
    }

/**
 * Used for a compound already in hand; mobdata takes the compound's toString so that asText can
 * write it back.
 */
public MobDirective( BlockPos offset, NBTTagCompound nbt ) {
    this.offset = offset;
    this.nbt = nbt;
    this.mobdata = nbt.toString();
    }

@Override
public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist) {
    BlockPos blockPos = new BlockPos(location);
    NBTTagCompound nbtTag=null;

    if(world.field_72995_K) {
        logger.error("Mob placement called with remote world?  Should never happen.");
        return false;
        }

    if(this.haserror || nbt==null) {
        logger.error("Mob definition has an error, cannot spawn");
        return false;
        }

    // rotate things a bit:
    // Adjust blockpos
    blockPos = rotateAndAdd(offset, r, location);
    // turn the entity around by fixing direction
    nbtTag = (NBTTagCompound)nbt.func_74737_b();
    // Each direction entry moves by r quarter turns modulo 4, so Direction 3 with r 2 becomes 1,
    // and that value is also written under Dir.
    if(nbtTag.func_74764_b("Direction")) {
        byte dir = nbtTag.func_74771_c("Direction");
        dir = (byte)((dir+r)&3);
        nbtTag.func_74774_a("Direction", dir);
        nbtTag.func_74774_a("Dir", dir);
        }
    if(nbtTag.func_74764_b("Facing")) {
        byte dir = nbtTag.func_74771_c("Facing");
        dir = (byte)((dir+r)&3);
        nbtTag.func_74774_a("Facing", dir);
        }

    // Here y is the whole block coordinate, while x and z get 0.5 added.
    NBTTagList posList = new NBTTagList();
    posList.func_74742_a( new NBTTagDouble( blockPos.func_177958_n() + 0.5 ) );
    posList.func_74742_a( new NBTTagDouble( blockPos.func_177956_o() ) );
    posList.func_74742_a( new NBTTagDouble( blockPos.func_177952_p() + 0.5 ) );
    nbtTag.func_74782_a("Pos", posList);

    // Only an id exactly equal to ItemFrame or Painting gets the TileX/Y/Z entries.
    if(nbtTag.func_74779_i("id").matches("ItemFrame|Painting")) {
        nbtTag.func_74768_a("TileX", blockPos.func_177958_n() );
        nbtTag.func_74768_a("TileY", blockPos.func_177956_o() );
        nbtTag.func_74768_a("TileZ", blockPos.func_177952_p() );
        }

    Entity entity = EntityList.func_75615_a(nbtTag, world);

    // A failed creation is logged together with the stored compound, and build still returns true.
    if(entity == null) {
        logger.error("Unable to create Entity from the NBT: '"+nbt.toString()+"'");
        }
    else {
        entity.func_70107_b(blockPos.func_177958_n()+0.5, blockPos.func_177956_o(), blockPos.func_177952_p()+0.5);
        world.func_72838_d(entity);
        }
    return true;
    }

@Override
public String asText( ) {
    String s="MOB ";
    // Otherwise the line is 'MOB  x,y,z' plus mobdata. For parsed input, mobdata is the file name
    // or the braces text, so the line parses again.
    if(haserror || nbt == null) return "# MOB undefined ";
    s = s + " "+offset.func_177958_n()+","+offset.func_177956_o()+","+offset.func_177952_p();
    if(mobdata != null) s = s + " "+mobdata;
    return s;
    }


}
