/*
 * A conditional directive that reads the block at a rotated offset from the build location and
 * runs one of two child directives depending on whether that block's type is in a given set. The
 * children are built at the original location with the same rotation, logger and softlist, and
 * their result is returned unchanged. asText writes the offset, the block names and both
 * children's text, so nested directives are written out recursively.
 */
package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.Portfolio;
import org.jalvenia.blueprints.util18.Util;

/** IFBLOCK directive: if block at offset is of type listed,
 * do something, else do something else.
 */
public class IfBlockDirective extends Directive
{
    private Set blocks = null;
    private Directive ifTrueDirective = null;
    private Directive ifFalseDirective = null;
    private BlockPos offset = null;

    /** Construct block directive
     * @param offset offset to block from IFBLOCK execution location
     * @param blocks set of blocks to match against
     * @param ifTrue Directive to perform if match
     * @param ifFalse Directive to perform if no match
     */
    public IfBlockDirective(BlockPos offset, Set blocks, Directive ifTrue, Directive ifFalse, Logger logger ) {
        this.ifTrueDirective=ifTrue;
        this.ifFalseDirective=ifFalse;
        this.blocks=blocks;
        // A null offset means the block at the build location itself is tested.
        this.offset=(offset==null) ? new BlockPos(0,0,0) : offset;
        // These early returns leave the fields as given, so a missing child is only reported here;
        // build checks again and refuses to run.
        if( ifTrue==null ) {
            logger.error("No 'if true' directive given to IF directive");
            return;
        }
        if( ifFalse==null ) {
            logger.error("No 'if false' directive given to IF directive");
            return;
        }
        if( offset==null ) {
        	// use vector 0,0,0
        	this.offset = new BlockPos(0,0,0);
        }
    }
    
    public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist ) {
        // The same check as the constructor, so an incomplete IFBLOCK logs and fails at every
        // build instead of throwing.
        if( ifTrueDirective==null || ifFalseDirective==null ) {
            logger.error("Missing directive in IF directive");
            return false;
        }
        
        // The offset turns with rotation r before it is added, so the tested block moves with the
        // rest of the rotated blueprint.
        BlockPos blockpos = rotateAndAdd( this.offset, r, location );
        IBlockState block = Util.getBlockState(world, blockpos);
        Block blocktype = block.func_177230_c();
        
        // Matching is by block type only, so every state of a listed block counts as a match.
        if( blocks.contains( blocktype ) ) {
        	if( !Portfolio.quiet ) logger.info("IfBlock: Match for block type ");
            // Both branches get the original location, not the tested block position.
            return this.ifTrueDirective.build(world, location,r,logger,softlist);
        } else {
            return this.ifFalseDirective.build(world, location,r,logger,softlist);
        }
    }
    
    public String asText() {
        String s = "IFBLOCK ";
        Block blocktype = null;
        // offset
        s=s+this.offset.func_177958_n()+", "+this.offset.func_177956_o()+", "+this.offset.func_177952_p() + " ";
        // Each block is written as its block-registry name followed by a space, e.g. an offset of
        // 1,0,2 with one block gives "IFBLOCK 1, 0, 2 " plus that name.
        for( Iterator i = blocks.iterator(); i.hasNext(); ) {
            blocktype = (Block)i.next();
            s=s+Block.field_149771_c.func_177774_c(blocktype) + " ";
        }
        // A missing child is written as NOOP, so the text always has two child slots.
        s = s + "\n  # if true\n  ";
        if( this.ifTrueDirective == null ) {
            s=s+"NOOP\n  # if false\n  ";
        } else {
            s=s+this.ifTrueDirective.asText() + "\n  # if false\n  ";
        }
        if( this.ifFalseDirective == null ) {
            s=s+"NOOP";
        } else {
            s=s+this.ifFalseDirective.asText();
        }
        return s;
    }
}
