/*
 * Describes one item frame holding a single item, built either from values or from a text line
 * such as 'FRAME 1,0,-2 3 stick(2) 1'. The text constructor fills the same fields as the value
 * constructor and sets hasError on any parse failure. build checks the world and the error flag,
 * places the offset with rotateAndAdd, and assembles an item compound inside a frame compound. It
 * then has EntityList create the entity and adds it to the world. asText writes the fields back in
 * a form the text constructor accepts again.
 */
package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.item.Item;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;

public class FrameDirective extends Directive {

private BlockPos offset;
private int dv=0;
private short itemRot=0;
private boolean hasError = false;
private String itemname="minecraft:stick";
private short itemDv=0;

/**
 * Masks keep the stored numbers in range: dv and itemDv to 0..15 and itemRot to 0..3, so an
 * itemRot of 5 becomes 1.
 */
public FrameDirective( int dv, BlockPos offset, String itemname, int itemDv, int itemRot ) {
    this.offset = offset;
    this.dv = dv & 15;
    this.itemname = itemname;
    this.itemDv = (short)(itemDv & 15);
    this.itemRot = (short)(itemRot & 3);
    }

public FrameDirective( String definition, Logger logger ) {
    // The keyword is optional and case-insensitive. Groups 1-3 are the offset, group 4 a single
    // digit, group 5 the item name, group 6 an optional number in parentheses and group 7 an
    // optional trailing number. Example: 'frame 1 0 -2 3 stick(2) 1' gives offset (1,0,-2), dv 3,
    // item stick, itemDv 2 and itemRot 1.
    Pattern p = Pattern.compile("(?i)^(?:\\s*frame)?\\s+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)\\s+(\\d)\\s+([a-zA-Z0-9:_-]+)(?:\\((\\d+)\\))?(?:\\s+(\\d+))?\\s*$");
    Matcher m = p.matcher(definition);
    if(m.find()) {
        int dv=0;
        try {
            // Integer.parseInt throws on a value past int range; the catch flags the error and
            // leaves offset null.
            offset = new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            } catch(Exception e) {
                hasError = true;
                logger.error("Cannot parse FRAME definition: "+definition);
                return;
                }
        if(m.group(4)!=null) dv = Integer.parseInt(m.group(4)); else dv = 0;
        this.dv = dv&15;
        // A name without a namespace gets 'minecraft:' in front, so 'stick' is stored as
        // 'minecraft:stick'.
        if(m.group(5).contains(":")) { itemname = m.group(5); }
        else { itemname = "minecraft:"+m.group(5); }
        if(m.group(6)!=null) itemDv = (short)(Integer.parseInt(m.group(6))&15); else itemDv = 0;
        if(m.group(7)!=null) itemRot = (short)(Integer.parseInt(m.group(7))&3); else itemRot = 0;
        } 
    else {
        hasError = true;
        logger.error("Cannot parse FRAME definition: "+definition);
        }
    }

@Override
public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist) {
    BlockPos blockPos = new BlockPos(location);

    if(world.field_72995_K) {
        logger.error("Block placement called with remote world?  Should never happen.");
        return false;
        }

    if(hasError) {
        logger.error("Frame definition has an error, cannot spawn");
        return false;
        }

    // Now spawn the actual location we want, rotated around and offset into place:
    blockPos = rotateAndAdd(offset, r, location);

    // Now actually place the item
    Item b = Item.func_111206_d(itemname);
    // An unknown name falls back to a stick instead of failing the build.
    if(b == null) {
        logger.error("Invalid object in frame ("+itemname+"): using a stick");
        b = Item.func_111206_d("minecraft:stick");
        }
    else
        logger.info("Object "+itemname+" identified for frame contents: "+Item.field_150901_e.func_177774_c(b) );

    NBTTagCompound nbtItem = new NBTTagCompound();
    nbtItem.func_74774_a( "Count", (byte)1 );
    nbtItem.func_74777_a("Damage", itemDv);
    nbtItem.func_74778_a("id", ""+Item.field_150901_e.func_177774_c(b) );

    // Now create the Frame Object itself:
    NBTTagCompound nbtTag = new NBTTagCompound();
    nbtTag.func_74778_a("id", "ItemFrame");
    nbtTag.func_74782_a("Item", nbtItem);
    nbtTag.func_74774_a("ItemRotation", (byte)itemRot);
    nbtTag.func_74776_a("ItemDropChance", 1.0f);
    // The build rotation is added to dv and only two bits are kept: dv 3 with r 2 gives 5 & 3 = 1.
    byte facing = (byte)((dv+r)&3);
    nbtTag.func_74774_a("Facing", facing );

    // Now the position:
    int tileX = blockPos.func_177958_n();
    int tileY = blockPos.func_177956_o();
    int tileZ = blockPos.func_177952_p();
    nbtTag.func_74768_a("TileX", tileX);
    nbtTag.func_74768_a("TileY", tileY);
    nbtTag.func_74768_a("TileZ", tileZ);
    // The Pos list is centred on all three axes, while TileX/Y/Z carry the whole block coordinates
    // and func_70107_b below gets y without the 0.5.
    NBTTagList posList = new NBTTagList();
    posList.func_74742_a( new NBTTagDouble( blockPos.func_177958_n() + 0.5 ) );
    posList.func_74742_a( new NBTTagDouble( blockPos.func_177956_o() + 0.5 ) );
    posList.func_74742_a( new NBTTagDouble( blockPos.func_177952_p() + 0.5 ) );
    nbtTag.func_74782_a("Pos", posList);

    // now spawn the entity in the world:
    Entity entity = EntityList.func_75615_a(nbtTag, world);
    // A failed creation is only logged, and the method still returns true.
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
public String asText( ) {
    String s = "FRAME ";
    if(hasError) s = "# FRAME ";
    if(offset == null) return s + "undefined";
    // Output such as 'FRAME  1,0,-2  3 minecraft:stick(2) 1' matches the parse pattern again,
    // because the pattern allows extra spaces between fields.
    s = s + " "+offset.func_177958_n()+","+offset.func_177956_o()+","+offset.func_177952_p()+"  "+dv+" "+itemname+"("+itemDv+") "+itemRot;
    return s;
    }


}
