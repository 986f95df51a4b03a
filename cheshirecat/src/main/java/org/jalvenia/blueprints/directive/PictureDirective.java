/*
 * Shows an image file as a map inside an item frame. The text constructor resolves the file under
 * the img folder of the given path and sets hasError when the line or the file is bad. build
 * places the rotated offset and converts the image with MapImage.createMap once per world, keeping
 * the map number it returns. It then puts a filled_map item inside an ItemFrame compound and
 * spawns it through EntityList. asText writes the line back with the file name as it was given.
 */
package org.jalvenia.blueprints.directive;

import java.io.File;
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
import org.jalvenia.blueprints.util18.MapImage;

public class PictureDirective extends Directive {

private BlockPos offset;
private int dv = 0;
private NBTTagCompound image;
/**
 * -1 means no map has been made yet; together with worldName, this field records which world the
 * current map number belongs to.
 */
private short mapNumber = -1;
private String filename = null;
private String imageName = null;
private boolean hasError = false;
private String worldName = null;

public PictureDirective( int dv, BlockPos offset, String filename, NBTTagCompound image ) {
    this.offset = offset;
    this.image = image;
    this.dv = dv;
    this.filename = filename;
    }

public PictureDirective( String definition, String path, Logger logger ) {
    // The keyword (picture, pic, img or image) and the jpg, png or gif extension are both
    // case-insensitive. There is no end anchor, so any text after the file name is ignored.
    Pattern p = Pattern.compile("(?i)^(?:\\s*(?:picture|pic|img|image))?\\s+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)\\s+(\\d)\\s+([^\\s]+\\.(jpg|png|gif))");
    Matcher m = p.matcher(definition);
    if(m.find()) {
        int dv=0;
        try {
            offset = new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            } catch(Exception e) {
                hasError = true;
                logger.error("Cannot parse PICTURE definition: "+definition);
                return;
                }
        if(m.group(4)!=null) dv = Integer.parseInt(m.group(4)); else dv = 0;
        this.dv = dv;
        imageName = m.group(5);
        // Example: path '/bp' with 'pic 0 1 0 2 sign.png' gives '/bp/img/sign.png' where the
        // separator is '/'.
        filename = path + File.separator + "img" + File.separator + m.group(5);
        File f = new File( filename );
        // A missing file leaves offset set, so asText still writes the full line, commented out.
        if(!f.exists()) {
            hasError = true;
            logger.error("File "+filename+" does not exist in PICTURE definition.");
            return;
            }
        } 
    else {
        hasError = true;
        logger.error("Cannot parse PICTURE definition: "+definition);
        }
    }

@Override
public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist) 
{
    BlockPos blockPos = new BlockPos(location);

    if(world.field_72995_K) {
        logger.error("Block placement called with remote world?  Should never happen.");
        return false;
        }

    if(hasError) {
        logger.error("Picture definition has an error, cannot spawn");
        return false;
        }

    // Now spawn the actual location we want, rotated around and offset into place:
    blockPos = rotateAndAdd(offset, r, location);

    // Reuse the generated map unless none exists yet or the world has changed
    if( (mapNumber < 0) ||
            (worldName==null) || (!worldName.contentEquals(world.func_72912_H().func_76065_j()))  ) {
        // Example: the first build in world A makes a map and records A, later builds in A reuse
        // it, and a build in world B makes a new one. A failed conversion returns false with
        // mapNumber below zero, so the next build tries again.
        mapNumber = MapImage.createMap(world, filename, logger);
        if(mapNumber < 0) {
            logger.error("Unable to convert image file into Map format");
            return false;
            }
        worldName = world.func_72912_H().func_76065_j();
        }

    NBTTagCompound nbtMap = new NBTTagCompound();
    nbtMap.func_74774_a( "Count", (byte)1 );
    // The map number goes in Damage, which selects the map shown by a filled_map item.
    nbtMap.func_74777_a("Damage",mapNumber);
    nbtMap.func_74778_a("id", "filled_map");

    // Now create the Frame Object itself:
    NBTTagCompound nbtTag = new NBTTagCompound();
    nbtTag.func_74778_a("id", "ItemFrame");
    nbtTag.func_74782_a("Item", nbtMap);
    nbtTag.func_74774_a("ItemRotation", (byte)0);
    nbtTag.func_74776_a("ItemDropChance", 1.0f);
    // Example: dv 2 with r 3 gives 5 & 3 = 1.
    byte facing = (byte)((dv+r)&3);
    nbtTag.func_74774_a("Facing", facing );

    // Now the position:
    int tileX = blockPos.func_177958_n();
    int tileY = blockPos.func_177956_o();
    int tileZ = blockPos.func_177952_p();
    nbtTag.func_74768_a("TileX", tileX);
    nbtTag.func_74768_a("TileY", tileY);
    nbtTag.func_74768_a("TileZ", tileZ);
    // Pos is centred on all three axes, while the coordinates passed to func_70107_b below keep y
    // whole.
    NBTTagList posList = new NBTTagList();
    posList.func_74742_a( new NBTTagDouble( blockPos.func_177958_n() + 0.5 ) );
    posList.func_74742_a( new NBTTagDouble( blockPos.func_177956_o() + 0.5 ) );
    posList.func_74742_a( new NBTTagDouble( blockPos.func_177952_p() + 0.5 ) );
    nbtTag.func_74782_a("Pos", posList);

    // now spawn the entity in the world:
    Entity entity = EntityList.func_75615_a(nbtTag, world);
    // A failed creation is only logged, and build still returns true.
    if(entity == null) {
        logger.error("Unable to create Frame Entity");
        }
    else {
        entity.func_70107_b(blockPos.func_177958_n()+0.5, blockPos.func_177956_o(), blockPos.func_177952_p()+0.5);
        world.func_72838_d(entity);
        }
    return true;
    }

@Override
public String asText() {
    // A file that was missing at parse time gives, for example, '# PICTURE  0,1,0  2 sign.png'.
    String s = "PICTURE ";
    if(hasError) s = "# PICTURE ";
    if(offset == null) return s + "undefined";
    // The name as written in the definition; parse puts path/img/ in front of it again.
    s = s + " "+offset.func_177958_n()+","+offset.func_177956_o()+","+offset.func_177952_p()+"  "+dv+" "+imageName;
    return s;
    }


}
