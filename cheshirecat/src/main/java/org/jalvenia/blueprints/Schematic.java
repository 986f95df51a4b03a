package org.jalvenia.blueprints;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import net.minecraft.block.Block;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.BlockPos;

import org.jalvenia.blueprints.directive.BlockDirective;
import org.jalvenia.blueprints.directive.CallDirective;
import org.jalvenia.blueprints.directive.Directive;
import org.jalvenia.blueprints.directive.MobDirective;
import org.jalvenia.blueprints.util18.Util;

/**
 * Class for importing Schematic files.
 * <p>
 * Schematic files are in NBT format, and have a single file / construct model, like
 * blueprints.
 *    Schematic files are in old block ID + metadata format, so 
 * the blocks need to be converted before they can be used. 
 * <br>
 * AIR blocks are by default treated as soft and skipped.
 */
public class Schematic 
{
	/**
	 * Import a single Schematic file into the blueprints system.
	 * <p>
	 * The schematic file provides structure only, no auto-gen support.
	 * A converted .bp file is written next to the schematic file.
	 * @param portfolio Link back to the Portfolio we are a part of
	 * @param fileEntry The file that is to be read to perform the import
	 * @return true if successful
	 */
	public static boolean importFile(Portfolio portfolio, File fileEntry) {
		// Placeholder only; replaced below by the file name minus its ".schematic" extension.
		String name = "schm";
		String description = "Imported from Schematic "+fileEntry.getName();
		LinkedList steps = new LinkedList<Directive>();
		LinkedList decorations = new LinkedList<Directive>();
		String cvtFileName = fileEntry.getName()+".bp";
		Writer writer = null;

		// K="x,y,z", V=tile entity NBT
		Hashtable tileEntities = new Hashtable<String,NBTTagCompound>();

		boolean softAir=true;
		boolean centrePlan=true;

		if(!Portfolio.quiet) portfolio.logger.info("["+fileEntry.getName()+"]: Parsing Schematic file ");
		// Config values override the defaults, so both options start as true when the config has
		// no entry.
		softAir = Portfolio.config.get("schematic","softAir",true).getBoolean(true);
		centrePlan = Portfolio.config.get("schematic","centre",true).getBoolean(true);

		name = fileEntry.getName().replace(".schematic","");
		cvtFileName = fileEntry.getPath().replace(".schematic",".bp");

		NBTTagCompound nbtTag;
		try (FileInputStream in = new FileInputStream(fileEntry)) {
			nbtTag = CompressedStreamTools.func_74796_a ( in );
		} catch(IOException e) {
			portfolio.logger.error("Unable to read NBT from Schematic file "+fileEntry.getName()+" : "+e.toString());
			return false;
		}
		// Failing to open the .bp file does not abort the import: writer stays null and the
		// blueprints are still built and registered, just not written out.
		try {
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(cvtFileName), "utf-8"));
					writer.write("# Blueprint for: "+name+"\n");
					writer.write("# Converted from schematic file "+fileEntry.getName()+"\n");
					writer.write("\n");
		} catch(IOException ex) {
			portfolio.logger.error("Unable to write file "+cvtFileName+": "+ex.getMessage());
			try{writer.close();}catch(Exception ee){}
			writer = null;
		}
		
		// check the NBT is in schematic format, then unwrap into internal form

		int width,length,height;
		// Only Width and the Blocks byte array are checked here; Height, Length and Data are read
		// below without a presence check.
		if( (! nbtTag.func_150297_b("Width", 2)) || (! nbtTag.func_150297_b("Blocks", 7)) ) {
			portfolio.logger.error("["+fileEntry.getName()+"]: File NBT does not appear to be in correct format") ;
			try{writer.close();}catch(Exception ee){}
			return false;
		}
		width = nbtTag.func_74762_e("Width");
		height = nbtTag.func_74762_e("Height");
		length = nbtTag.func_74762_e("Length");

		{ // get any possible Tile Entities and store them
			NBTTagList teList = nbtTag.func_150295_c("TileEntities",10);
			int x,y,z;
			NBTTagCompound te;
			if (teList != null) {
				for (int i = 0; i < teList.func_74745_c(); i++) {
					te = teList.func_150305_b(i);
					x = te.func_74762_e("x");
					y = te.func_74762_e("y");
					z = te.func_74762_e("z");
					// Key is "x,y,z" with no spaces, and it must match exactly the key built in
					// the block loop below, or tile entity data is silently dropped.
					tileEntities.put(""+x+","+y+","+z,te.func_74737_b());

				}
			}
		} // end of TE. 

		//get the block data (must use magic constants!)
		byte[] blocks = nbtTag.func_74770_j("Blocks");
		byte[] data   = nbtTag.func_74770_j("Data");

			// Y is the outermost loop, so steps are produced layer by layer from the bottom, and
			// lower blocks are queued before anything resting on them.
			for (int j=0; j<height; j++) { //bottom to top
				for (int i=0; i<width; i++) { //west to east or left to right
					for (int k=0; k<length; k++) { //north to south or bottom to top

						Directive d;

						// Schematic arrays are ordered Y, then Z, then X. For example, with width
						// 4 and length 3, block (i=1, j=2, k=1) is at (2*3+1)*4+1 = 29.
						int offset = (j * length + k) * width + i; //figure out array index
						String nbtstr = null;  //place to put TILE ENTITY

						// Java bytes are signed, so the mask is needed for IDs above 127 (ID 200
						// is stored as -56). Metadata uses only the low 4 bits.
						int id = blocks[offset] & 0xff; // get block type and data at index
						int dv = data[offset] & 0xf;

						if(tileEntities.containsKey(""+i+","+j+","+k)) {
							nbtstr = tileEntities.get(""+i+","+j+","+k).toString();
						}

						// With soft air, air cells produce no directive at all, so whatever
						// already stands there is kept.
						if(id==0 && softAir) continue; //only place air if not soft 

						Block block = Block.func_149729_e(id); 

						if(block != null) {
							d = new BlockDirective(block, dv, false,new BlockPos(i, j, k), nbtstr);
							// These blocks hang on a neighbour, so they are held back and appended
							// after all other blocks.
							if(id==  50 ||   // torch 
									id==  75 ||   // redstone torch inactive
									id==  76 ||   // redstone torch active
									id==  96 ||   // trapdoor 
									id== 177 ||   // wall banner 
									id==  68 ||   // wall sign 
									id==  69 ||   // lever 
									id==  77 ||   // stone button
									id== 143 ) {  // wood button
								decorations.add(d);
							} else {
								steps.add(d);   // add to blueprint
							}

						} // if block is valid
						else { 
							portfolio.logger.warn("Unrecognised block ID: "+id);
						}
					} //k
				} //i
			} //j

		{ // attached blocks go last, after the blocks they hang on
			Iterator di = decorations.iterator();
			while(di.hasNext()) steps.add(di.next());
		}


		// data analysed, on to entities
		NBTTagList meList = nbtTag.func_150295_c("Entities",10);
		if(meList != null) {
			for (int i = 0; i < meList.func_74745_c(); i++) {
				NBTTagCompound me = meList.func_150305_b(i);
				NBTTagList pos = me.func_150295_c("Pos",6);
				int x = (int)Math.floor(Util.getDoubleAt(pos,0));
				// Only Y gets +0.5 before flooring. For example, y=63.6 gives 64, while x=-0.3
				// floors to -1, not 0.
				int y = (int)Math.floor(Util.getDoubleAt(pos,1) + 0.5);
				int z = (int)Math.floor(Util.getDoubleAt(pos,2));
				// add in this mob...
				steps.add(new MobDirective(new BlockPos(x,y,z), me));
			}
		}
		// done.

		Blueprint bp = new Blueprint("_"+name,description,false,steps,portfolio.logger); // standard plan
		portfolio.allBlueprints.put("_"+name,bp);
		if(!Portfolio.quiet) portfolio.logger.info("["+fileEntry.getName()+
				"]: Created new blueprint name ["+name+
				"] from Schematic size (x,y,z)=("+width+","+length+","+height+")");
		if(writer!=null) {
			try{
				writer.write("\n# Main plan\n");
				writer.write(bp.asText()+"\n");
				writer.write("# End of blueprint\n");
			} catch(IOException ex) {
				portfolio.logger.error("Unable to write to file "+cvtFileName+": "+ex.getMessage());
			}
		}

		// generate the offset version
		steps = new LinkedList<Directive>();
		// Only WEOffsetX is tested; the Y and Z offsets are read on the assumption that they come
		// with it.
		if( nbtTag.func_74764_b("WEOffsetX") ) { // schematic carries its own offset
			steps.add(new CallDirective(bp,new BlockPos(
					nbtTag.func_74762_e("WEOffsetX"),
					nbtTag.func_74762_e("WEOffsetY"),
					nbtTag.func_74762_e("WEOffsetZ")),0));
		} else if(centrePlan) {
			// Integer division: width 7 shifts the plan by -3 in X; Z is not centred.
			steps.add(new CallDirective(bp,new BlockPos(-(width/2),0,0),0));
		} else {
			steps.add(new CallDirective(bp,new BlockPos(0,0,0),0));
		}

		bp = new Blueprint(name,description,true,steps,portfolio.logger); // offset / hidden plan
		portfolio.allBlueprints.put(name,bp);
		if(writer!=null) {
			try{
				writer.write("\n# Offset plan\n");
				writer.write(bp.asText()+"\n");
				writer.write("# End of blueprint\n");
			} catch(IOException ex) {
				portfolio.logger.error("Unable to write to file "+cvtFileName+": "+ex.getMessage());
			}
		}

		// The writer is closed here only; every earlier return leaves this point unreached.
		if(writer!=null) try{writer.close();}catch(Exception e){} // ensure file is closed and we don't leave it locked

		return true;
	}

}
