package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.Portfolio;
import org.jalvenia.blueprints.util18.Util;

/**
 * Directive for placing a filled cuboid of blocks.
 * Can also take old-style block names such as WOOD or STONE_STAIRS, which are resolved
 * when the blocks are placed.
 *
 * @see Directive 
 */ 
public class AreaDirective extends Directive {
	protected BlockPos locationa;
	protected BlockPos locationb;
	protected boolean soft=false;
	protected IBlockState block = null;
	protected String nbt = null;
	protected int dv=0;
	protected NBTTagCompound tileNbt;
	protected String meta = null;

	/**
	 * @param definition    'AREA' definition
	 * @param bppath        Folder of blueprint
	 * @param logger        Parent's logger
	 */
	public AreaDirective(String definition, String bppath, Logger logger) {
		// Optional "area" keyword, optional "~" for soft, block name with optional namespace,
		// optional "(dv)", two corners of three integers each, then optional NBT as {...} or a
		// .nbt file. Example: "AREA ~stone(1) 0,0,0 4,2,4".
		Pattern p = Pattern.compile("(?i)^(?:\\s*area)?\\s*(~?)((?:\\w+:)?\\w+)(?:\\((\\d+)\\))?\\s+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)\\s+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)(?:\\s+(\\{.*\\}|[^\\s]+\\.nbt))?");
		Matcher m = p.matcher(definition);
		if(m.find()) {
			int dv = 0;
			Block b = null; 
			
			if(m.group(1).contains("~")) soft=true;
			if(m.group(3)!=null) dv = Integer.parseInt(m.group(3));
			else dv=0;
			// Legacy names leave block null and keep the name in meta. The actual state is chosen
			// per position in build, and asText writes the name back.
			if(m.group(2).matches("^((OLD_)?STONE(_(STEPS|STAIRS|SLAB))?|WOOD(_(STEPS|STAIRS|SLAB))?|PLANKS|DOOR|GLASS(_PANE)?|FENCE|GATE)$")) {
				block=null; // Unknown state at this time, resolved when each block is placed
				meta = m.group(2);
            } else {
				// Names without a namespace get "minecraft:". Unknown names are logged and placed
				// as air.
				if(m.group(2).contains(":")) b = Block.func_149684_b(m.group(2));
				else b = Block.func_149684_b("minecraft:"+m.group(2));
				if(b==null) {
					logger.error("Invalid block name in AREA def: "+m.group(2));
					b = Block.func_149684_b("minecraft:air");
				}
				block = Util.getState(b, dv);
			}
			
			this.dv=dv;
			locationa = new BlockPos(
					Integer.parseInt(m.group(4)),
					Integer.parseInt(m.group(5)),
					Integer.parseInt(m.group(6)));
			locationb = new BlockPos(
					Integer.parseInt(m.group(7)),
					Integer.parseInt(m.group(8)),
					Integer.parseInt(m.group(9)));
			nbt = m.group(10);
			
			if(nbt!=null) {
				tileNbt = Util.parseNBT(nbt, bppath, logger);
			} else tileNbt=null;
			
		} else {
			// On a parse failure block and meta both stay null, so build refuses to run.
			logger.error("Cannot parse AREA definition: "+definition);
		}
	}
	
	@Override
	public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist) {
		BlockPos blockPosA = null; 
		BlockPos blockPosB = null; 
		boolean rv=true;
		
		if( block==null && meta==null) {
			logger.error("No valid block definition in AREA directive");
			return false;
		}
		if(world.field_72995_K) {
			logger.error("Block placement called with remote world?  Should not happen.");
			return false;
		}
			
		// rotate to the correct coordinates
		blockPosA=rotateAndAdd(locationa,r,location);
		blockPosB=rotateAndAdd(locationb,r,location);
		
		// construct the prism to fill. we need to flip in some cases
		int stepx,stepy,stepz; 
		// The step sign lets the loops run from A to B inclusive whichever corner is larger. For
		// example, A.x=5 and B.x=2 visit 5,4,3,2.
		if(blockPosA.func_177958_n()>blockPosB.func_177958_n()) stepx=-1; else stepx=1;
		if(blockPosA.func_177956_o()>blockPosB.func_177956_o()) stepy=-1; else stepy=1;
		if(blockPosA.func_177952_p()>blockPosB.func_177952_p()) stepz=-1; else stepz=1;
		
		Block curBlock = null;
		IBlockState blockstate = null;
		IBlockState newstate = null;
		int curDv = 0;
		NBTTagCompound nbtTag=null;
		// One copy is shared by every cell; its x,y,z are overwritten before each placement.
		if(tileNbt!=null) nbtTag = (NBTTagCompound)tileNbt.func_74737_b();  // make a copy
		
		if(block!=null) {
			newstate = block;
			// A fixed block is rotated once here. Legacy meta blocks are resolved and rotated per
			// cell inside the loop.
			newstate = Util.rotateState(newstate,r);
		}
		
		for(int x = blockPosA.func_177958_n() ; x != blockPosB.func_177958_n() + stepx ; x += stepx) {
			for(int y = blockPosA.func_177956_o() ; y != blockPosB.func_177956_o() + stepy ; y += stepy) {
				for(int z = blockPosA.func_177952_p() ; z != blockPosB.func_177952_p() + stepz ; z += stepz) {
					BlockPos bp = new BlockPos(x, y, z);
					blockstate = Util.getBlockState(world,bp);
					curBlock = blockstate.func_177230_c();
					curDv = Util.getDvFromState(blockstate);
					// A soft area only overwrites blocks whose current type is in the soft list.
					if(soft && !softlist.contains(curBlock)) continue; // soft: only replace blocks in the soft list
					if(meta!=null) {		
						// magic block decoder
						newstate = Util.metaBlock(world, bp,meta,dv);
						newstate = Util.rotateState(newstate,r);
					}
					// Recorded before any change, even for cells that turn out to be unchanged.
					Portfolio.undo.add(world,bp); // store reset data.
					// The block and tile entity are only written when the type or data value
					// differs.
					if( (curBlock != newstate.func_177230_c()) || (curDv != Util.getDvFromState(newstate)) ) {
						rv = Util.setBlockState(world, bp, newstate) ;
						if(!rv) {
							logger.warn("Failed to place block in the world!");
							// Stopping here leaves earlier cells placed; they are already recorded
							// in the undo set.
							return false;
						}
						if(nbtTag!=null) { // redefine the tile entity
							// ensure the coords match!
							nbtTag.func_74768_a("x",x); nbtTag.func_74768_a("y",y); nbtTag.func_74768_a("z",z);
							Util.setTileEntity(world,bp,nbtTag);
						}
					}
				} // z
			} //y
		} // x
		return true;
	}
	
	@Override
	public String asText() {
		String s="AREA ";
	    if(block==null && meta==null) return "# AREA undefined "; 
	    if(soft) s += "~";
		if(meta!=null) s += meta + (dv>0 ? "("+dv+")" : "");
		else {
			s += Block.field_149771_c.func_177774_c(block.func_177230_c());
			int thisDv = Util.getDvFromState(block);
			if(thisDv>0) s += "("+thisDv+")";
		}
		s += " "+locationa.func_177958_n()+","+locationa.func_177956_o()+","+locationa.func_177952_p();
		s += " "+locationb.func_177958_n()+","+locationb.func_177956_o()+","+locationb.func_177952_p();
		if(nbt!=null) s += " "+nbt;
		return s;
	}
}
