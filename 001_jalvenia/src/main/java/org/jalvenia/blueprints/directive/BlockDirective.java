/*
 * Places one block at an offset from a build location, rotated with the build, optionally only
 * into open positions, and applies tile NBT afterwards. Instances come from parsed definition text
 * or from values passed directly, and asText writes them back as a definition line. A null block,
 * left by a failed parse, makes build return false.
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
 * BLOCK directive
 *
 */
public class BlockDirective extends Directive
{
	protected boolean soft = false; 
	protected IBlockState block = null;
	protected int dv=0;
	protected BlockPos offset;
	protected String nbt= null;
	protected NBTTagCompound tileNbt;
	/**
	 * When set, asText prints this text in place of the block name and dv.
	 */
	protected String meta=null;

	/**
	 * Value constructor - loading by specifying elements
	 */
	public BlockDirective( Block b, int dv, boolean soft, BlockPos offset, String nbt )
	{
		this.offset = offset;
		this.block = Util.getState(b,  dv);
		this.soft = soft;
		this.nbt = nbt;
		if( nbt != null ) {
			tileNbt = Util.parseNBT(nbt,  "/", null);
		}
		this.dv = dv;
	}

	/**
	 * parse constructor
	 */
	public BlockDirective( String definition, String bppath, Logger logger)
	{
		// parse the directive definition, regex!
		Pattern p = Pattern.compile("(?i)^(?:\\s*block)?\\s*(~?)((?:\\w+:)?\\w+)(?:\\((\\d+)\\))?\\s+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)(?:\\s+(\\{.*\\}|[^\\s]+\\.nbt))?");
		Matcher m = p.matcher( definition );
		Block b=null;
		int dv=0;
		if( m.find() )
		{
			if( m.group(1).contains("~") ) soft = true;
			try {
				offset = new BlockPos( Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)),
					Integer.parseInt(m.group(6)) );
			} catch( Exception e ) {
				// bad syntax etc
				logger.error("Cannot parse BLOCK definition: "+definition);
				// A number beyond int range makes parseInt throw; returning here leaves block
				// null, so the directive stays undefined.
				return;
			}
			if( m.group(3) != null ) dv = Integer.parseInt( m.group(3) );
			else dv = 0;
			this.dv = dv;
			b = null;
			b = Block.func_149684_b(m.group(2));
			// Unknown names are logged and fall back to minecraft:air, so the directive still
			// places air.
			if( b == null ) {
				logger.error("Invalid block name in BLOCK def: "+m.group(2));
				b = Block.func_149684_b("minecraft:air");
			}
			block = Util.getState(b, dv);
			nbt = m.group(7);
			if( nbt != null ) {
				tileNbt = Util.parseNBT(nbt, bppath, logger);
			}
		} else {
			logger.error("Cannot parse BLOCK definition: "+definition);
		}
		return;
	}

	/**
	 * Build method
	 *
	 */
	@Override
	public boolean build( World world, BlockPos loc, int r, Logger logger )
	{
		BlockPos bp = new BlockPos(loc);
		Block b;
		int curDv;
		IBlockState blockstate, newstate;

		if(block == null) {
			logger.error("No valid block definition in BLOCK directive");
			return false;
		}

		// check validity?
		if(world.field_72995_K) {
			logger.error("Block placement called with remote world?  Should never happen.");
			return false;
		}

		// The stored offset is rotated by r and added to loc to give the target position.
		bp = rotateAndAdd(offset, r, loc);

		blockstate = Util.getBlockState(world, bp);

		newstate = null;
		if( block != null )
			newstate = block;
		else
			newstate = Util.metaBlock( world, bp, meta, dv );
		// The state gets the same rotation r as the position.
		newstate = Util.rotateState(newstate, r);
	
		b = blockstate.func_177230_c( );
		curDv = Util.getDvFromState( blockstate );

	// Check for SOFT.  If so, only place block in air block location.
		if( soft ) {
			// In soft mode, a position holding any other block is left alone and still counts as
			// success.
			if( (b != Blocks.field_150350_a) &&
					(b != Blocks.field_150355_j) &&
				    		(b != Blocks.field_150358_i))
					return true;
		}
		// Check that we arent replacing the same block type in same state
		// TODO: check tileentity NBT too
		if( (b != newstate.func_177230_c())||(curDv != Util.getDvFromState(newstate))) {
			boolean rv = Util.setBlockState( world,  bp, newstate );
			if( ! rv ) {
				logger.warn("Failed to place block in the world");
				return false; /* failure is way final! */
			}
		}
		// If we have an NBT tag, load it.  Since it is appropriate to the block ID we are placing...
		if( tileNbt != null ) {
			NBTTagCompound nbtTag = (NBTTagCompound)tileNbt.func_74737_b();
			nbtTag.func_74768_a("x", bp.func_177958_n());
			nbtTag.func_74768_a("y", bp.func_177956_o());
			nbtTag.func_74768_a("z", bp.func_177952_p());
			if( newstate.func_177230_c() == Blocks.field_150486_ae ) { // minecraft:chest
				nbtTag = Util.fixChestNbt(logger,  nbtTag );
			}
			if( newstate.func_177230_c() == Blocks.field_150474_ac ) { // minecraft:mob_spawner
				nbtTag = Util.fixSpawnerNbt( logger, nbtTag );
			}
			Util.setTileEntity( world, bp, nbtTag );
		}

		return true;
	}

	/**
	 * Return definition as text
	 */
	@Override
	public String asText()
	{
		String s = "BLOCK ";
		int thisDv = dv;

		if(block == null && meta == null) {
			return "# BLOCK undefined ";
		}else{
			if( soft ) s+= "~";
			if( meta != null ) {
				s+= meta;
			}else{
				s += Block.field_149771_c.func_177774_c(block.func_177230_c());
				// The dv is read back from the stored state rather than the dv field, and left out
				// when 0.
				thisDv = Util.getDvFromState(block);
				if( thisDv > 0 ) s += "("+thisDv+")";
			}
			s += " "+offset.func_177958_n()+","+offset.func_177956_o()+","+offset.func_177952_p();
			if( nbt != null ) s+= " "+nbt;
		}
		return s;
	}
}
