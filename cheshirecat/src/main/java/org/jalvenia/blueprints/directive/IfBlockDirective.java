/*
 * Picks one of two directives by testing the block at a rotated offset from the build location
 * against a stored block state. The chosen directive receives the unrotated location and the same
 * r, so its own build rotates its own offsets. asText writes a header with the block's registry
 * name, adds the value from Util.getDvFromState when it is nonzero, and then writes both branches.
 */
package org.jalvenia.blueprints.directive;

import java.util.HashSet;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.Portfolio;
import org.jalvenia.blueprints.util18.Util;

public class IfBlockDirective extends Directive {

private IBlockState bs = null;

private Directive directivea = null;
private Directive directiveb = null;
private BlockPos offset = null;

/**
 * The defaults for bs (Util.getState of Blocks.field_150350_a with 0) and offset (0,0,0) are
 * applied only after both directives are found. An early return for a missing directive leaves bs
 * and offset as they were passed.
 */
public IfBlockDirective( BlockPos offset, IBlockState bs, Directive da, Directive db, Logger logger ) 
{
    directivea = da;
    directiveb = db;
    this.bs = bs;
    this.offset = offset;
    if(da == null) {
        logger.error("No 'if true' directive given to IF directive");
        return;
        }
    if(db == null) {
        logger.error("No 'if false' directive given to IF directive");
        return;
        }
    if(bs == null) {
        this.bs = Util.getState( Blocks.field_150350_a, 0);
        }
    if(offset == null) { this.offset = new BlockPos(0,0,0); }
    }

@Override
public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist) {
    if( (directivea!=null) && (directiveb!=null) ) {
        // check world for block being the same type; directive a, elsewise directive b

        if(bs==null) { 
            logger.error("Invalid comparison block in IF directive");
            return false;
            }

        IBlockState cbs = Util.getBlockState(world, rotateAndAdd(offset, r, location) );

        // Only the func_177230_c results of the two states are compared, so states that differ in
        // other values still count as a match.
        if(cbs.func_177230_c() == bs.func_177230_c()) {
            // true
            if(!Portfolio.quiet) logger.info("IfBlock: Match for block type "+Block.field_149771_c.func_177774_c(bs.func_177230_c()));
            return directivea.build(world, location, r, logger, softlist);
            }
        else {
            return directiveb.build(world, location, r, logger, softlist);
            }
        }
    else {
        logger.error("Missing directive in IF directive");
        return false;
        }
    }

@Override
public String asText( ) {
    String s = "IFBLOCK "+offset.func_177958_n()+","+offset.func_177956_o()+","+offset.func_177952_p()+" ";

    s = s + Block.field_149771_c.func_177774_c(bs.func_177230_c());
    int thisDv = Util.getDvFromState( bs );

    // A value of 0 is left out, so that block is written without parentheses.
    if(thisDv>0) s=s+"("+thisDv+")";

    s = s + "\n  # if true\n  ";

    if(directivea == null) s = s + "NOOP\n  # if false\n  ";
    else s = s + directivea.asText()+"\n  # if false\n  ";
    if(directiveb == null) s = s + "NOOP";
    else s = s + directiveb.asText();
    return s;
    }


}
