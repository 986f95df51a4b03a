package org.jalvenia.blueprints;

import java.util.Arrays;
import java.util.HashSet;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.jalvenia.blueprints.util18.Util;

/**
 * Class representing a single UndoStep.  Stores original data and can replace it when needed.  
 * @see Undo
 */ 
public class UndoStep {
	private BlockPos location;
	private IBlockState blk;
	private NBTTagCompound tag = null;  // for Tile Entities
	// blocks that are restored in the second pass, after the blocks they depend on
	private static HashSet<Block> decorations = new HashSet<Block>( Arrays.asList(new Block[] {
        Blocks.field_150478_aa,
        Blocks.field_150448_aq,
        Blocks.field_150429_aA,
        Blocks.field_150488_af,
        Blocks.field_180394_cL,
        Blocks.field_180393_cK,
        Blocks.field_150404_cg,
        Blocks.field_150465_bP,
        Blocks.field_150473_bD,
        Blocks.field_150442_at,
        Blocks.field_150430_aB,
        Blocks.field_150471_bO,
        Blocks.field_150362_t,
        Blocks.field_150361_u,
        Blocks.field_150327_N,
        Blocks.field_150328_O,
        Blocks.field_150398_cm,
        Blocks.field_150464_aj,
        Blocks.field_150393_bb,
        Blocks.field_150394_bc,
        Blocks.field_150392_bi,
        Blocks.field_150436_aH,
        Blocks.field_150434_aF,
        Blocks.field_150469_bN,
        Blocks.field_150329_H,
        Blocks.field_150480_ab
	}));

	public UndoStep(BlockPos location, IBlockState blk, NBTTagCompound tag) {
		this.blk=blk;
		// Keeps its own BlockPos instance rather than the caller's.
		this.location=new BlockPos(location);
		if(tag!=null) this.tag = (NBTTagCompound)tag.func_74737_b();
	}
	
	// no checks!  this will apply the undo step blindly
	public boolean apply(World world) {
		boolean rv = Util.setBlockState(world,location,blk);
		// If the block cannot be set, the stored tile entity data is not applied either.
		if(!rv) return false;
		if(tag != null)
			Util.setTileEntity(world,location,tag);
		return true;
	}
	
	// type 0 restores normal blocks, type 1 restores decorations
	public boolean apply(World world , int type) {
		boolean rv = true;
		
		// Any type greater than 0 restores only decorations. Type 0, or a negative type, restores
		// only normal blocks.
		if(decorations.contains(blk.func_177230_c())) { // decoration: only when type > 0
          if(type>0) rv = apply(world);
		} else { // normal block: only when type < 1
		   if(type<1) rv = apply(world);
		} 
		return rv;
	}
}
