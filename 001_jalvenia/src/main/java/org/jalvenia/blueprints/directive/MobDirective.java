/*
 * Places one entity into the world from NBT, at a blueprint offset that is rotated and added to
 * the build location. The text constructor parses the offset and NBT once and sets haserror on any
 * fault; build refuses to spawn when that flag is set or the NBT is null. Each build copies the
 * stored NBT, turns its Direction, Rotation and Facing values by the rotation, and writes the
 * block-centred position before the entity is created and added. asText writes the offset and the
 * stored NBT text back out.
 */
package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagFloat;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.util18.Util;

/**
 * Places an entity (mob) in the world.<br>
 * <br>
 * Syntax: MOB x y z {NBTDATA} <br>
 */
public class MobDirective extends Directive
{
    /**
     * The NBT part of the definition (inline braces or a .nbt file name), kept for asText.
     */
    private String mobdata;
    private NBTTagCompound nbt = null;
    private BlockPos offset;
    /**
     * Set by the text constructor on any parse failure; build and asText both check it.
     */
    private boolean haserror = false;

    /**
     * Case-insensitive: an optional MOB or ENTITY keyword, three signed integers split by spaces
     * or commas, then a token ending in .nbt or text from '{' to the last '}'. For example, "mob
     * 1, -2, 3 {id:\"Zombie\"}" gives groups 1, -2, 3 and the braces.
     */
    static Pattern nbtpattern = Pattern.compile("(?i)^\\s*(?:mob|entity)?\\s*(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)\\s*(\\S+\\.nbt|\\{.*\\})\\s*$");

    public MobDirective(String definition, String bppath,Logger logger ) {
        this.mobdata=definition;
        Matcher m = nbtpattern.matcher( definition );
        if( m.find()) {
            mobdata = m.group(4);
            try {
                // The regex allows only digits, but a value outside the int range, such as
                // 9999999999, still matches and fails here.
                offset = new BlockPos( Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)) );
            } catch( Exception e ) {
                logger.error( "Invalid offset format in MOB definition '"+definition+"'" );
                haserror=true;
                return;
            }            
            this.nbt = Util.parseNBT(m.group(4), bppath, logger );
            if( this.nbt==null ) {
                logger.error("Supplied NBT in "+m.group(4)+" does not parse");
                haserror=true;
                return;
            }
            // An entity can only be created from NBT that names its type, so a missing or empty id
            // is an error.
            if( nbt.func_74779_i("id")==null || nbt.func_74779_i("id").length() < 1 )
            {
                logger.error("Supplied NBT in "+m.group(4)+" does not specify an id");
                haserror=true;
            }
        } else
        {
            logger.error( "Invalid format in MOB definition '"+definition+"'" );
            haserror=true;
        }
    }
    
    /**
     * @param offset offset within the blueprint
     * @param nbt a pre-parsed NBTTagCompound
     */
    public MobDirective(BlockPos offset, NBTTagCompound nbt ) {
    	// haserror stays false here, so build trusts this NBT as given.
    	this.offset=offset;
    	this.nbt=nbt;
    	this.mobdata=nbt.toString();
    }

    
    @Override
    public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist ) {
    	IBlockState blockState=null;
    	BlockPos blockPos = new BlockPos(location);
    	NBTTagCompound nbtTag = null;
            // Spawning only happens on the server-side world.
            if( world.field_72995_K ) {     // don't place on remote clients.
                logger.error("Mob placement called with remote world?  Should never happen.");
                return false;
            }
            if( !this.haserror && this.nbt != null )
            {


                // Compute actual location of this mob (blockLocation)
            	blockPos = rotateAndAdd(this.offset, r, location);
                // The rotation and position edits below go into nbtTag, the compound that is
                // spawned.
                nbtTag = (NBTTagCompound)this.nbt.func_74737_b();
                // Rotate entity NBT
                
                
                // At this point we must rotate any entity properties, like facing, rotation, etc, by the current rotation.
                // However, these vary in each mob type.  So, we handle the obvious ones :
                // Facing, Direction, etc.
                if( nbtTag.func_74764_b("Direction") ) { 
                    float angle =0;
                    NBTTagList direction = nbtTag.func_150295_c("Direction",5); 
                    // Tag type 9 is a list. A list Direction holds a float angle, turned by 90
                    // degrees per rotation step and wrapped once: 300 with r=2 gives 480, then
                    // 120. Exactly 360 is not wrapped.
                    if( nbtTag.func_150297_b("Direction", 9) ) {
                        angle = direction.func_150308_e(0);
                        angle = angle + 90*r;
                        if( angle > 360.0 ) angle = angle -360.0f;
                        direction.func_150304_a(0,new NBTTagFloat(angle));    // change the nbt tag
                        nbtTag.func_74782_a("Direction", direction);
                    } else {
                        // Older style entity Direction
                        byte dir = nbtTag.func_74771_c("Direction");
                        // Byte directions have four values, so the sum is masked: 3 with r=2 gives
                        // 5&3=1. Both the Direction and Dir keys get the result.
                        dir+=r;dir&=3;
                        nbtTag.func_74774_a("Direction", dir);
                        nbtTag.func_74774_a("Dir", dir);
                    }
                }
                if( nbtTag.func_74764_b("Rotation") ) {
                    logger.info("Rotation key found");
                    float angle =0;
                    NBTTagList rotation = nbtTag.func_150295_c("Rotation",5);
                    if( rotation != null ) {
                        // Only the first float, the yaw, is turned; the same wrap rule applies as
                        // for Direction.
                        angle = rotation.func_150308_e(0);
                        logger.info("Rotation Taglist found: "+angle);
                        angle = angle + 90*r;
                        if( angle > 360.0 ) angle = angle -360.0f;
                        logger.info("Change to: "+angle);
                        rotation.func_150304_a(0,new NBTTagFloat(angle));
                        nbtTag.func_74782_a("Rotation",rotation);
                    }
                }
                if( nbtTag.func_74764_b("Facing") ) {
                    byte dir = nbtTag.func_74771_c("Facing");
                    // Same four-step wrap as the byte Direction.
                    dir+=r; dir&=3;
                    nbtTag.func_74774_a("Facing", dir);
                }
                
                // set mobs XYZ location. 
                NBTTagList posList = new NBTTagList();
                // X and Z are offset by 0.5 to centre the entity on the block; block (10,64,-3)
                // gives Pos 10.5, 64.0, -2.5.
                posList.func_74742_a(new NBTTagDouble((double)blockPos.func_177958_n()+0.5));
                posList.func_74742_a(new NBTTagDouble((double)blockPos.func_177956_o()));
                posList.func_74742_a(new NBTTagDouble((double)blockPos.func_177952_p()+0.5));
                nbtTag.func_74782_a("Pos",posList);
                
                // matches needs the whole id to be ItemFrame or Painting, which also take integer
                // tile coordinates.
                if( nbtTag.func_74779_i("id").matches("ItemFrame|Painting") ) {
                    // apply tile position, to match everything else:
                    nbtTag.func_74768_a("TileX", blockPos.func_177958_n());        // careful: int not double!
                    nbtTag.func_74768_a("TileY", blockPos.func_177956_o());        // careful: int not double!
                    nbtTag.func_74768_a("TileZ", blockPos.func_177952_p());        // careful: int not double!
                }
                
                Entity entity = EntityList.func_75615_a(nbtTag, world);
                if( entity == null ) {
                    logger.error("Unable to create Entity from the NBT: '"+this.nbt.toString()+"'");
                } else {
                    // The position is set again on the created entity with the same centred
                    // coordinates before it is added.
                    entity.func_70107_b(blockPos.func_177958_n()+0.5, blockPos.func_177956_o(), blockPos.func_177952_p()+0.5);
                    world.func_72838_d(entity);
                }
                // True is returned even when the entity could not be created; only parse errors
                // and a remote world give false.
                return true;
            } else {
                logger.error( "Mob definition has an error, cannot spawn" );
                return false;
            }
    }


    public String asText(){
        String s = "MOB ";
        if( !this.haserror && this.nbt != null ) {
            // The extra space makes a double gap, e.g. "MOB  1,-2,3 {...}".
            s=s+" "+this.offset.func_177958_n()+","+this.offset.func_177956_o()+","+this.offset.func_177952_p();
            if( mobdata !=null ) s = s + " "+this.mobdata;
            return s;
        }
        // A broken definition is written as a comment line instead.
        return "# MOB undefined ";
    }

}
