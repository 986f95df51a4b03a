package org.jalvenia.blueprints;

import java.util.Hashtable;
import java.util.Iterator;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.jalvenia.blueprints.util18.Util;

/** 
 * Collection of blocks that are to be replaced if needed.  
 * 
 * This class is used to store original block and nbt data that needs to be replaced
 * if something goes wrong. Only the first set of items for any given location is stored.
 * <p>
 * You should call clear() before building anything that is to be protected.
 *
 * @see Portfolio#undo
 */
public class Undo {
	/**
	 * The key is the "x,y,z" string, so equal positions from different BlockPos objects share one
	 * entry.
	 */
	private Hashtable steps;  // K=XYZPos, V=UndoStep

	public Undo() {
		clear();
	}
	
	/**
	 * Remove all undo entries, without performing them, setting up the undo for a new blueprint.
	 */ 
	public void clear() {
		steps = new Hashtable<>();
	}

	/**
	 * Adds a single coordinate being built upon to the internal Undoset.
	 * <p> 
	 *  You should call this before you place the corresponding block, to make sure you grab
	 *  the old data and not the new blockdata.
	 *  
	 * @param world	The target world
	 * @param location	The block location to store
	 */
	public void add(World world, BlockPos location) {
		NBTTagCompound tag=null;
		String key = location.func_177958_n()+","+location.func_177956_o()+","+location.func_177952_p();
		// The first record for a location wins, so rollback restores the state from before the
		// whole build, not some intermediate state.
		if( steps.containsKey(key) ) return;
		IBlockState blk = Util.getBlockState(world,location);
		TileEntity te = Util.getTileEntity(world, location);
		if(te != null ) {
			tag = new NBTTagCompound();
			// Tile entity data is captured now, before the block is replaced.
			te.func_145841_b(tag);
		}
		steps.put(key, new UndoStep(location,blk,tag));
	}
	
	/**
	 * Perform all undo steps, in the correct sequence.  
	 * 
	 * Normal blocks are restored first, then attached blocks, so that the attached blocks
	 * have something to hang on. Afterwards this undo object is cleared of all UndoStep. 
	 * @param world	The target world
	 * @return	Whether successful
	 */
	public boolean rollback(World world) {
		// Two passes over the same entries: pass 0 restores only normal blocks and pass 1 only
		// decorations. Hashtable order is otherwise arbitrary.
		Iterator i = steps.values().iterator();
		while(i.hasNext()) {
			((UndoStep)i.next()).apply(world,0);
		}
		i = steps.values().iterator();
		while(i.hasNext()) {
			((UndoStep)i.next()).apply(world,1);
		}
		clear();
		// Always reports true; the results of the individual apply calls are not checked.
		return true;
	}

	/**
	 * How many UndoStep are in this set.
	 * @return	The number of steps
	 */
	public int size() {
		return steps.size();
	}
}
