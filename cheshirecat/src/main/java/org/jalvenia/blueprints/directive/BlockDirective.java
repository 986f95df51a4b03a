package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.Portfolio;
import net.minecraft.util.BlockPos;
import net.minecraft.block.state.IBlockState;
import org.jalvenia.blueprints.util18.Util;

/** Block class
 * <li>Places a single block, with optional NBT info.
 *
 */
public class BlockDirective extends Directive {
/* Regex groups:
$1 = ~
$2 = blockname, as one string, or
     OLD_STONE[_STAIRS, _SLABS]
     WOOD[_STAIRS, _SLABS]
     PLANKS
     GLASS( _PANE)
$3 = dv
$4, 5, 6 = xyz
$7 = extra NBT, text or file
*/  
  private static final Pattern p = Pattern.compile("(?i)^(?:\\s*block)?\\s*(~?)((?:\\w+:)?\\w+)(?:\\((\\d+)\\))?\\s+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)(?:\\s+(\\{.*\\}|[^\\s]+\\.nbt))?");

  protected BlockPos offset;
  protected boolean soft = false;
  protected IBlockState block=null;
  protected String nbt=null;
  protected int dv=0;
  protected NBTTagCompound tileNbt;
  protected String meta=null;
	
  /** Constructor from components
   * 
   * @param b
   * @param dv
   * @param soft
   * @param offset
   * @param nbt
   */
	public BlockDirective(Block b, int dv, boolean soft, BlockPos offset, String nbt) {
		// The offset is relative and is rotated and added to the location at build time.
		this.offset=offset;
		this.block=Util.getState(b, dv);
		this.soft=soft;
		this.nbt=nbt;
    // Parsed against "/" with no logger, for NBT text passed in directly, as the schematic import
    // does.
    if(nbt!=null) tileNbt = Util.parseNBT(nbt, "/", null);
		this.dv=dv;
	}
	
  /** Construct from a text block
   * 
   * @param definition
   * @param bppath
   */
  public BlockDirective(String definition, String bppath, Logger logger) {
    Matcher m = p.matcher(definition);
    if(m.find()) {
			Block b = null;
      int dv=0;
			// Group 1 always matches, possibly empty, so it is never null.
			if(m.group(1).contains("~")) soft=true;
      
			try {
        // Bad coordinates, including values too large for int, leave block and meta null, so build
        // returns false.
        offset = new BlockPos(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6)));
			} catch(Exception e) {
        logger.error("Cannot parse BLOCK definition: "+definition);
				return;
			}
    
			if(m.group(3)!=null) dv=Integer.parseInt(m.group(3)); else dv=0;
			this.dv=dv;
      
      // This test is case-sensitive, so lower-case stone goes to the block-name lookup.
      if( m.group(2).matches("^((OLD_)?STONE(_(STEPS|STAIRS|SLAB))?|WOOD(_(STEPS|STAIRS|SLAB))?|PLANKS|DOOR|GLASS(_PANE)?|FENCE|GATE)$") ) { 
        block = null; // "OLD_STONE[_SLAB|STAIRS], WOOD[_SLAB|STAIRS], GLASS[_PANE], PLANKS, DOOR, FENCE, GATE"
        meta = m.group(2);  // throw it for now, need to do it later due to rotation
      } else {
			if(m.group(2).contains(":")) b = Block.func_149684_b( m.group(2));
			else b = Block.func_149684_b("minecraft:"+m.group(2));
			if(b==null) {
        logger.error("Invalid block name in BLOCK def: "+m.group(2));
        // An unknown name falls back to air rather than failing the plan.
        b = Block.func_149684_b("minecraft:air");
			}
			block = Util.getState(b, dv);
      }
			nbt=m.group(7);
			if(nbt!=null) tileNbt = Util.parseNBT(nbt, bppath, logger);
			
		} else logger.error("Cannot parse BLOCK definition: "+definition);
	}

	
	/** Runs the directive to place the block in the world.
	 * <li>Place a block, preserving any directional bits and NBT tags
	 * <li>return false if the block could not be placed
	 */
	public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist) {
		BlockPos blockPos = new BlockPos(location);  // new actual block location
		IBlockState blockstate;
		int curDv;
	  Block curBlock;
		boolean rv;
    IBlockState newstate;
    NBTTagCompound nbtTag;
		
		if((block==null)&&(meta==null)) { logger.error("No valid block definition in BLOCK directive"); return false; }
		if(world.field_72995_K) {
      logger.error("Block placement called with remote world?  Should never happen.");
			return false;
		}
		// work out where 
		blockPos=rotateAndAdd(offset, r, location);
		// get the current block state there
    blockstate = Util.getBlockState(world, blockPos);

    // work out what block to place
    if(block != null) {
      newstate = block;
    } else { // place block by metadata instead
      newstate = Util.metaBlock(world, blockPos, meta, dv);
    }
    // Both named and meta states are rotated by r.
    newstate = Util.rotateState(newstate, r);
    // check if we want to place it at all, and if we do, do it.
    curBlock = blockstate.func_177230_c();
    curDv = Util.getDvFromState( blockstate );
    
		// check bitfield constraints on curent block
		if(soft) {
			if(!softlist.contains(curBlock)) {
				// Returning true lets the rest of the plan continue past a skipped soft block.
				return true;	// skip this, as it isnt in the list and block must be soft.
			}
		}
    
		// Update Undo
		Portfolio.undo.add( world ,  blockPos);
		
		// do it
    if/*not same*/((curBlock!=newstate.func_177230_c())||(curDv!=Util.getDvFromState(newstate))) {
			// The undo entry is recorded before this test, so it exists even when an identical
			// block is not replaced.
			rv=Util.setBlockState(world,blockPos, newstate);
      if(!rv) {
        logger.warn("Failed to place block in the world");
        return false;
			}
		}
		// handle NBT
		if(tileNbt!=null) {
      // A fresh copy per build keeps tileNbt unchanged; the coordinates become the real world
      // position.
      nbtTag=(NBTTagCompound)tileNbt.func_74737_b();
      nbtTag.func_74768_a("x", blockPos.func_177958_n() );
      nbtTag.func_74768_a("y", blockPos.func_177956_o() );
      nbtTag.func_74768_a("z", blockPos.func_177952_p() );
      // The fixup is chosen by the block now being placed; only the command block fixup receives
      // the rotation.
      if(newstate.func_177230_c() == Blocks.field_150486_ae) {  // chest
        nbtTag=Util.fixChestNbt(logger, nbtTag);
      } else if(newstate.func_177230_c() == Blocks.field_150474_ac) { // mob spawner
        nbtTag=Util.fixSpawnerNbt(logger, nbtTag);
      } else if(newstate.func_177230_c() == Blocks.field_150483_bI) { // command block
        nbtTag=Util.fixCmdBlockNbt(logger,nbtTag,r);
      }
			// NBT is applied even when the block itself was already in place.
			Util.setTileEntity(world,blockPos,nbtTag);
		}
		return true;
	}
	
	public String asText() {
    String s="BLOCK ";
    int thisDv = dv;
    if((block==null)&&(meta==null)) return "# BLOCK undefined ";
    if(soft) s+="~";
    if(meta!=null) {  // is a non-named block
      s+=meta;
      if(dv>0) s+="("+dv+")";
    } else {
      s+=Block.field_149771_c.func_177774_c(block.func_177230_c());
      // The dv printed comes from the state, which may differ from the parsed dv; a dv of 0 is
      // omitted.
      thisDv=Util.getDvFromState(block);  // we may have updated it with the BS.
      if(thisDv>0) s+="("+thisDv+")";
    }
    s+=" "+offset.func_177958_n()+","+offset.func_177956_o()+","+offset.func_177952_p();
    if(nbt!=null) s+=" "+nbt;
    return s;
	}
}
