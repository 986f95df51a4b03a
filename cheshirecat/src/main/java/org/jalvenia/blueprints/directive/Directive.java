/*
 * Base for blueprint directives: build does nothing and reports success, asText gives a
 * commented-out placeholder, and the getters return fields that subclasses may fill, as
 * OptionDirective does with option. rotateAndAdd is the shared helper the subclasses use to turn a
 * relative offset into a world position.
 */
package org.jalvenia.blueprints.directive;

import java.util.HashSet;

import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;

public class Directive {

protected boolean error = false;

protected float auto_chance = 0.0f;
protected String description = null;
protected String option = null;

public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist) 
{ 
    return true; 
}

public String asText( ) {
    return "# Null operation"; 
    }

public String description() {
    return description;
    }

public String option() {
    return option;
    }

public float auto_chance() {
    return auto_chance;
    }

/**
 * Turns c by r quarter turns about the vertical axis, keeping y, then adds offset. r is first
 * reduced to 0..3, so 5 acts as 1 and -1 acts as 3. Example: c=(1,5,2) with r=1 gives x=-2, z=1,
 * and offset (10,0,10) then yields (8,5,11).
 */
public static BlockPos rotateAndAdd( BlockPos c, int r, BlockPos offset ) {
    r &= 3;
    int y = c.func_177956_o(); // not rotated
    int x,z; // rotated
    if(r == 1) { // rotate 90
        x = -c.func_177952_p(); z = c.func_177958_n();
        }
    else if(r == 2) { // rotate 180
        x = -c.func_177958_n(); z = -c.func_177952_p();
        }
    else if(r == 3) { // rotate 270
        x = c.func_177952_p(); z = -c.func_177958_n();
        }
    else { // rotate 0
        x = c.func_177958_n(); z = c.func_177952_p();
        }
    // Now add the offset
    x += offset.func_177958_n();
    y += offset.func_177956_o();
    z += offset.func_177952_p();
    return new BlockPos(x,y,z);
    }

}
