/*
 * Parses an AREA definition into two corner offsets, a block state, a soft flag and optional tile
 * NBT. build then fills every position of the box between the corners, both ends included,
 * relative to a build location and rotation. A failed parse leaves block null, so build returns
 * false and asText reports the directive as undefined.
 */
package org.jalvenia.blueprints.directive;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.util18.Util;

/**
 * AREA directive - fill a cuboid between two corners with a block.
 *
 */
public class AreaDirective extends Directive
{
	/**
	 * When set by a leading ~, build only fills cells whose current block is one of the three
	 * blocks tested there.
	 */
	protected boolean soft = false; 
	protected IBlockState block = null;
	protected int dv=0;
	protected BlockPos locationa;
	protected BlockPos locationb;
	protected String nbt= null;
	protected NBTTagCompound tileNbt;

	/**
	 * parse constructor
	 */
	public AreaDirective( String definition, String bppath, Logger logger)
	{
		Block b = null;
		// parse the directive definition, regex!
		Pattern p = Pattern.compile("(?i)^(?:\\s*area)?\\s*(~?)(\\w+:\\w+)(?:\\((\\d+)\\))?\\s+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)\\s+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)(?:\\s+(\\{.*\\}|[^\\s]+\\.nbt))?");
		Matcher m = p.matcher( definition );
		if( m.find() )
		{
			int dv = 0;
			b = null;
			if( m.group(1).contains("~") ) soft = true;
			if( m.group(3) != null ) dv = Integer.parseInt( m.group(3) );
			else dv = 0;
			b = Block.func_149684_b(m.group(2));
			// A null lookup is logged and replaced by the block named minecraft:air, so the
			// directive still fills, with air.
			if( b == null ) {
				logger.error("Invalid block name in AREA def: "+m.group(2));
				b = Block.func_149684_b("minecraft:air");
			}
			block = Util.getState(b,  dv);
			this.dv = dv;
			locationa = new BlockPos( Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)),
					Integer.parseInt(m.group(6)));
			locationb = new BlockPos( Integer.parseInt(m.group(7)), Integer.parseInt(m.group(8)),
					Integer.parseInt(m.group(9)));
			nbt = m.group(10);
			if( nbt != null ) {
				tileNbt = Util.parseNBT(nbt, bppath, logger);
			} else
				tileNbt = null;
		} else {
			// All fields keep their defaults, so block stays null.
			logger.error("Cannot parse AREA definition: "+definition);
		}
	}

	/**
	 * Build method
	 *
	 */
	@Override
	public boolean build( World world, BlockPos loc, int r, Logger logger )
	{
		BlockPos lc=null, hc=null;
		int ir=r, stepx, stepy, stepz;
		int x,y,z, curDv;
		Block curBlock=null;
		IBlockState blockstate=null, newstate=block;
		boolean rv=true;
		BlockPos bp;
		NBTTagCompound nbtTag=null;

		if(block == null) {
			logger.error("No valid block definition in AREA directive");
			return false;
		}
		if(world.field_72995_K) {
			logger.error("Block placement called with remote world?  Should not happen.");
			return false;
		}

		// Each corner is rotated by r and added to loc, and the walk covers the box spanned by
		// these two results.
		lc = rotateAndAdd( locationa, r, loc );
		hc = rotateAndAdd( locationb, r, loc );

		// walk from the first corner towards the second on each axis
		if( lc.func_177958_n() > hc.func_177958_n() ) stepx = -1; else stepx=1;
		if( lc.func_177956_o() > hc.func_177956_o() ) stepy = -1; else stepy=1;
		if( lc.func_177952_p() > hc.func_177952_p() ) stepz = -1; else stepz=1;

		nbtTag=null;
		blockstate = null;
		newstate = block;
		curBlock=null;
		curDv = 0;

		ir = r;

		if( tileNbt != null ) {
			nbtTag = (NBTTagCompound)tileNbt.func_74737_b();
		}

		newstate = Util.rotateState(newstate, r);

		// Each loop stops one step past the second corner, so both ends are included: with first x
		// 5 and second x 2, stepx is -1 and x takes 5, 4, 3, 2.
		for( x=lc.func_177958_n(); x != (hc.func_177958_n()+stepx); x+=stepx ) {
		   for( y=lc.func_177956_o(); y != (hc.func_177956_o()+stepy); y+=stepy )  {
		      for( z=lc.func_177952_p(); z != (hc.func_177952_p()+stepz); z+=stepz )  {
		// Check for SOFT.  If so, only place block in air block location.
			      bp = new BlockPos(x,y,z);
			      blockstate = Util.getBlockState(world, bp);
			      curBlock = blockstate.func_177230_c( );
			      curDv = Util.getDvFromState( blockstate );
			      if( soft ) {
				      if( (curBlock != Blocks.field_150350_a) &&
					  (curBlock != Blocks.field_150355_j) &&
				 	  (curBlock != Blocks.field_150358_i)) {
					      continue;
				      }
			      }
			      // Check that we arent replacing the same block type in same state
			      // TODO: check tileentity NBT too
			      if( (curBlock != newstate.func_177230_c())||(curDv != Util.getDvFromState(newstate)) ) {
					rv = Util.setBlockState( world,  bp, newstate );
					if( ! rv ) {
						logger.warn("Failed to place block in the world!");
						// Cells filled before this one stay in place.
						return false; /* failure is way final! */
					}
					if( nbtTag != null ) {
						// The single tag taken from tileNbt before the loop is reused for every
						// cell, with x, y and z overwritten each time.
						nbtTag.func_74768_a("x", x);
						nbtTag.func_74768_a("y", y);
						nbtTag.func_74768_a("z", z);
						Util.setTileEntity( world, bp, nbtTag );
					}
				}
			}
		}
		}

		return true;
	}

	/**
	 * Return definition as text
	 */
	@Override
	public String asText()
	{
		String s = "AREA ";

		if(block == null) {
			return "# AREA undefined ";
		}else{
			if( soft ) s+= "~";
			s += Block.field_149771_c.func_177774_c(block.func_177230_c());
			// A dv of 0 is left out, matching the parser's default when no parentheses are given.
			if( dv > 0 ) s += "("+dv+")";
			s += " "+locationa.func_177958_n()+","+locationa.func_177956_o()+","+locationa.func_177952_p();
			s += " "+locationb.func_177958_n()+","+locationb.func_177956_o()+","+locationb.func_177952_p();
			if( nbt != null ) s+= " "+nbt;
		}
		return s;
	}
}
