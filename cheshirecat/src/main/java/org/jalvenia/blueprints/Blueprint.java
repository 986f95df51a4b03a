package org.jalvenia.blueprints;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.directive.AutoDirective;
import org.jalvenia.blueprints.directive.Directive;
import org.jalvenia.blueprints.lib.Constants;
import org.jalvenia.blueprints.util18.Util;

/**
 * Internal representation of a Blueprint Plan.
 * Contains a name, list of directive steps, description.
 * can be built in the world or saved to a file.
 * 
 *
 */
public class Blueprint{
	// Options. Applied across entire blueprint
	private boolean floaty=false;   // for large items - float above terrain
	/**
	 * dry also forces floaty, and in build it keeps liquids out of the float-through set, so the
	 * plan stops on a liquid surface.
	 */
	private boolean dry = false;  // for large items - float and dont go through liquids.
	private boolean recurse = false;
	private int flatX=0,flatZ=0;   // top left flatten corner
	private int flatWidth=0,flatLength=0;  // dimensions of flatten area
	/**
	 * This is the height cleared above the median during flatten, and also the limit on how deep
	 * the fill searches below it.
	 */
	private int flatMax = 255;  // highest relative Y to flatten to

	// Other setup
	public boolean visible=true;  // is it possible to ls it?
	private LinkedList steps=null;
	public String name;
	public String helptext="No description available";
	public float auto_chance=0.0f;
	public Set biomes = new HashSet();

	private Logger logger=null;
	/**
	 * Passed to every directive's build. The default set is air, water and lava.
	 */
	private HashSet<Block> softlist = new HashSet<Block>();

	public Blueprint(String name, String description, Boolean v, LinkedList steps, Logger logger) {

		this.name = name;
		this.steps = steps;  // list of directives
		this.visible = v;
		this.logger = logger;

		if(description != null && !description.isEmpty()) this.helptext = description;

		// default is to work through these blocks
		softlist.add(Blocks.field_150350_a);  // air
		softlist.add(Blocks.field_150355_j);  // water
		softlist.add(Blocks.field_150358_i);  // flowing water
		softlist.add(Blocks.field_150353_l);  // lava
		softlist.add(Blocks.field_150356_k);  // flowing lava

		// read all directives, checking for description or float/sink options
		if(steps.isEmpty()) {
			logger.warn("[" + name + "] Created a blueprint with no steps?");
			return;
		}
		// Four signed integers, then an optional unsigned fifth for flatMax, e.g. "flatten 2,3 7 9
		// 10".
		Pattern p = Pattern.compile("(?i)flatten\\s+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)([\\s,]+(\\d+))?.*");

		Iterator i = this.steps.iterator();
		while(i.hasNext()) {
			Directive d = (Directive) i.next();
			String s;

			// A description directive replaces helptext, so the last one wins.
			s = d.description();
			if(s!=null) {
				helptext = s;
				continue;
			}

			// OPTIONS
			s = d.option();
			if(s!=null) {
				if(s.matches("(?i)float.*")) {
					floaty = true;
					continue;
				}
				// Options apply in order, so a later float or sink overrides an earlier one.
				if(s.matches("(?i)(sink|fixed|static).*")) {
					floaty = false;
					continue;
				}
				if(s.matches("(?i)dry.*")) {
					dry=true;  // implies float
					floaty=true;
					continue;
				}
				if(s.matches("(?i)recurs.*")) {
					recurse=true;
					continue;
				}
				// "soft ..." replaces the default list and "addsoft ..." extends it. A name
				// without a namespace gets "minecraft:".
				if(s.matches("(?i)(add)?soft .*")) {
					if(!s.matches("(?i)addsoft.*"))
						softlist.clear();
					
					for(final String blockname: s.split("[\\s,]+")) {
						if(blockname.matches("(?i)soft")) continue;
						String s2 = blockname;
						if(!s2.contains(":"))
							s2 = "minecraft:" + s2;
						Block b = Block.func_149684_b(s2);
						if(b == null) {
							// invalid block name
							logger.warn("Invalid block name in OPTION SOFT directive: "+s2);
							continue;
						}
						softlist.add(b);
					}
					continue;
				}

				// Note - automatically float if Option FLATTEN exists
				Matcher m = p.matcher(s);
				if(m.find()) {
					floaty = true;

					try {
						flatX = Integer.parseInt(m.group(1));
						flatZ = Integer.parseInt(m.group(2));
						// Width and length are end minus start: "flatten 2,3,7,9" gives flatX 2,
						// flatZ 3, width 5, length 6. The loops in build cover x 2..6, so the end
						// value is excluded.
						flatWidth = Integer.parseInt(m.group(3)) - flatX;
						flatLength = Integer.parseInt(m.group(4)) - flatZ;

						if(m.group(6) != null) flatMax = Integer.parseInt(m.group(6));

					} catch (Exception e){  // catch any parsing errors
						logger.error("Unable to parse OPTION FLATTEN arguments");
						continue;
					}
					// Reversed corners are normalised: "flatten 7,9,2,3" ends up as flatX 2, width
					// 5, the same area.
					if(flatWidth < 0) {  flatX += flatWidth; flatWidth = -flatWidth; }
					if(flatLength < 0) { flatZ += flatLength; flatLength = -flatLength; }
					continue;
				}
				// not recognized option
				logger.warn("Unable to parse option: "+s);
				continue;
			}
			// DEFAULT options
			float f = d.auto_chance();
			if(f>0f &&  f<=1f) { 
				this.auto_chance = f;
				biomes = ((AutoDirective) d).biomes;
				if(!Portfolio.quiet) { logger.info("Added an auto-generated plan '" + name + "', chance " +
						Math.floor(auto_chance * Constants.CHANCE_BASE) + "/"+Constants.CHANCE_BASE); }
				continue;
			}
			// Chances above 1 are warned about and ignored. Zero or negative ones are silently
			// ignored.
			if(f>1f)   // error in AUTO directive
			{	
				logger.warn("[" + name + "] Invalid auto chance "+ f);
			}
		}
	}


	public boolean isVisible(){ return visible; }
	public boolean setVisible(boolean v){ visible = v; return visible; }
	public String helpText(){  if(helptext != null)return helptext; else return "No description available"; }
	public String name(){ return name;  }


	/**
	 * Perform the sequence of steps defined by this Blueprint starting at given base block.
	 * 
	 */
	public boolean build( World world, BlockPos location, int r) {
		Directive d;
		boolean rv = true;
		BlockPos bp;
		Set<Block> floatthrough = new HashSet<Block>();
		boolean debugMode = false;

		// check if on client in which case abort (should always be seen on server) or debug mode
		if(world.field_72995_K) {
			logger.warn("Blueprint build called with remote world!  Should never happen.");

			return false;
		}
		if(steps==null || steps.size()==0){
			logger.warn("Build of '"+name+"' had no steps!  This seems wrong...");
			return false;
		}  // no blueprint!

		debugMode = Portfolio.config.get("debug", "enable", false).getBoolean(false);
		if(debugMode) debugMode = Portfolio.config.get("debug", "build", true).getBoolean(true);

		if(debugMode) logger.debug("Build of blueprint '"+name+"' starting: "+steps.size()+" steps");

		// The float-through set is filled only when floating or flattening; otherwise it stays
		// empty.
		if(floaty || flatWidth > 0) {
			//  Fill the floatthrough HashSet 
			if(Portfolio.config.get("blueprint", "floatThroughAir", "true").getBoolean(true)) {
				if(debugMode)
					logger.info("Adding Air block to floatable block list");
				floatthrough.add(Blocks.field_150350_a);
			}
			if(Portfolio.config.get("blueprint", "floatThroughPlants", "true").getBoolean(true)) {
				if(debugMode)
					logger.info("Adding plants to floatable block list");
				floatthrough.add(Blocks.field_150364_r);
				floatthrough.add(Blocks.field_150363_s);
				floatthrough.add(Blocks.field_150362_t);
				floatthrough.add(Blocks.field_150361_u);
				floatthrough.add(Blocks.field_150327_N);
				floatthrough.add(Blocks.field_150328_O);
				floatthrough.add(Blocks.field_150398_cm);
				floatthrough.add(Blocks.field_150464_aj);
				floatthrough.add(Blocks.field_150423_aK);
				floatthrough.add(Blocks.field_150440_ba);
				floatthrough.add(Blocks.field_150393_bb);
				floatthrough.add(Blocks.field_150394_bc);
				floatthrough.add(Blocks.field_150392_bi);
				floatthrough.add(Blocks.field_150436_aH);
				floatthrough.add(Blocks.field_150434_aF);
				floatthrough.add(Blocks.field_150469_bN);
				floatthrough.add(Blocks.field_150329_H);
			}
			if(Portfolio.config.get("blueprint", "floatThroughDecorations", "true").getBoolean(true)) {
				if(debugMode)
					logger.info("Adding decorations to floatable block list");
				floatthrough.add(Blocks.field_150448_aq);
				floatthrough.add(Blocks.field_150478_aa);
				floatthrough.add(Blocks.field_150429_aA);
				floatthrough.add(Blocks.field_150488_af);
				floatthrough.add(Blocks.field_180394_cL);
				floatthrough.add(Blocks.field_180393_cK);
				floatthrough.add(Blocks.field_150404_cg);
				floatthrough.add(Blocks.field_150465_bP);
				floatthrough.add(Blocks.field_150473_bD);
				floatthrough.add(Blocks.field_150442_at);
				floatthrough.add(Blocks.field_150430_aB);
				floatthrough.add(Blocks.field_150471_bO);
			}
			if(Portfolio.config.get("blueprint", "floatThroughFire", "true").getBoolean(true)) { 
				if(debugMode)
					logger.info("Adding fire to floatable block list");
				floatthrough.add(Blocks.field_150480_ab);  // fire
			}
			if(Portfolio.config.get("blueprint", "floatThroughSnow", "true").getBoolean(true)) { 
				if(debugMode)
					logger.info("Adding snow to floatable block list");
				floatthrough.add(Blocks.field_150433_aE);
				floatthrough.add(Blocks.field_150431_aC);
			}
			if(dry==false && Portfolio.config.get("blueprint", "floatThroughLiquids", "true").getBoolean(true)) {  
				if(debugMode)
					logger.info("Adding liquids to floatable block list");
				floatthrough.add(Blocks.field_150353_l);  // lava
				floatthrough.add(Blocks.field_150356_k);  // flowing lava
				floatthrough.add(Blocks.field_150355_j);  // water
				floatthrough.add(Blocks.field_150358_i);  // flowing water
			}
			// Unlike the other groups, ice is off unless configured.
			if(Portfolio.config.get("blueprint", "floatThroughIce", "false").getBoolean(false)) {  
				floatthrough.add(Blocks.field_150432_aD);  // ice
			}
		}

		// Pre-runs
		if(flatWidth > 0 && flatLength > 0) { 
			// FLATTEN: first pass get median height
			List<Integer> h = new LinkedList<Integer>();
			if(debugMode) logger.info("Flattenning area of plan: "+flatWidth+"x"+flatLength);
			for(int w=0 ; w<flatWidth; ++w) {
				for(int l=0; l<flatLength; ++l) {
					int x = flatX + w;
					int z = flatZ + l;
					int y;
					// First move up till we hit floatable.  Then move down till we hit non-floatable again
					for(y = location.func_177956_o(); y<256; ++y) {

						// get the direction for this coord
						bp = Directive.rotateAndAdd(new BlockPos(x,y,z),r,location);
						bp = new BlockPos(bp.func_177958_n(),y,bp.func_177952_p());  // use y coord
						IBlockState blockstate = Util.getBlockState(world,bp);
						Block curBlock = blockstate.func_177230_c();

						if(floatthrough.contains(curBlock)) break;
					}
					// now find the top of the terrain
					for( ; y>0; --y) {
						bp = Directive.rotateAndAdd(new BlockPos(x,y-1,z),r,location);
						bp = new BlockPos(bp.func_177958_n(),y-1,bp.func_177952_p());  // use y coord
						IBlockState blockstate = Util.getBlockState(world,bp);
						Block curBlock = blockstate.func_177230_c();

						if(!floatthrough.contains(curBlock)) break;
					}
					// add to height map a point at block above this
					h.add(y);
				}
			}
			// items in h are all the top height of TERRAIN.  Calculate median
			Collections.sort(h);
			// Width and length are positive here, so h is never empty. With 6 heights, index 3 is
			// taken, the upper of the two middle values.
			int pos = h.size()/2;
			int flattenTo = h.get(pos);
			if(debugMode) { logger.info("Elements: " + h.size() + " Median: " + pos ); 
			logger.info("Low: " + h.get(0) + " High: "+ h.get(h.size()-1));
			logger.info("Median flattening height is: " + flattenTo ); }

			//  FLATTEN: for each col, add filler blocks to y location
			// First pass is to clear above median.
			for(int w=0; w<flatWidth; ++w) {
				for(int l=0; l<flatLength; ++l) {
					bp=null;
					int x = flatX + w;
					int z = flatZ + l;
					int y;

					IBlockState newstate = Util.getState(Blocks.field_150350_a, 0);
					// Clears from flattenTo+flatMax down to flattenTo. Heights over 255 are
					// skipped. Air, water and lava are left in place, but each one becomes the
					// replacement for solid blocks below it, so a liquid spreads downward through
					// the column.
					for(y = flattenTo+this.flatMax; y>= flattenTo; --y) {
						if(y<=255) {  // if in range
							// if not air/water/lava then replace with airblock and set state
							bp = Directive.rotateAndAdd(new BlockPos(x,y,z),r,location);
							bp = new BlockPos(bp.func_177958_n(),y,bp.func_177952_p());  // use y coord
							IBlockState blockstate = Util.getBlockState(world,bp);
							Block curBlock = blockstate.func_177230_c();
							if(curBlock != Blocks.field_150350_a && 
									curBlock != Blocks.field_150355_j &&
									curBlock != Blocks.field_150353_l) {  // not air, water or lava
								// Each block is recorded for undo before it is changed.
								Portfolio.undo.add(world,bp);
								Util.setBlockState(world, bp, newstate);
							} else newstate = Util.getState(curBlock, 0);
						}
					}
					// Fill below terrain.  Fill with first non-floatable block starting at minimum -1
					if(flattenTo>1) {
						// first find the first non-floatable block below TERRAIN
						Block curBlock = Blocks.field_150350_a;  // air
						IBlockState blockstate = Util.getState(curBlock, 0);
						for(y=flattenTo; y>0; --y) {
							// The search for fill material goes no deeper than flatMax below the
							// median.
							if(y<=flattenTo-flatMax) break;  // if we've already gone below flatten corner then give up
							bp = Directive.rotateAndAdd(new BlockPos(x,y-1,z),r,location);
							bp = new BlockPos(bp.func_177958_n(),y-1,bp.func_177952_p());  // use y coord
							blockstate = Util.getBlockState(world, bp);
							curBlock = blockstate.func_177230_c();

							if(!floatthrough.contains(curBlock)) break;
						}

						// if below world, substitute STONE for grass and dirt
						if(y<1) blockstate = Util.getState(Blocks.field_150348_b,0);  // stone
						else if(curBlock==Blocks.field_150349_c) blockstate = Util.getState(Blocks.field_150346_d, 0); // if we hit grass use dirt.

						// now fill from new height until 1 below previous location of new height (y)
						for( ; y<flattenTo; ++y) {
							bp = Directive.rotateAndAdd(new BlockPos(x,y,z),r,location);
							bp = new BlockPos(bp.func_177958_n(),y,bp.func_177952_p());  // use y coord

							Portfolio.undo.add(world,bp);
							Util.setBlockState(world, bp, blockstate);
						}
						// if we ended on grass, replace new top with grass.
						if(curBlock==Blocks.field_150349_c){
							blockstate = Util.getState(Blocks.field_150349_c,0);  // grass
							Util.setBlockState(world,bp,blockstate);
						}
					}
				}
			}
		}
		// now float down if needed
		if(floaty) {
			// Floating block, move down until significant
			bp = new BlockPos(location);
			Block b = Util.getBlock(world,location.func_177977_b());
			if(debugMode) logger.info("Float calculation starting at: "+location.func_177956_o()+
					": under is "+ Block.field_149771_c.func_177774_c(b));
			while(location.func_177956_o() > 0 && floatthrough.contains(b)) {
				location=location.func_177977_b(); // substitute function for targetY-- and location.setY(targetY);
				b = Util.getBlock(world,location.func_177977_b());
				if(debugMode) logger.info("Moving down from: " + location.func_177956_o() +
						" into "+ Block.field_149771_c.func_177774_c(b));
			}
			if(debugMode) logger.info("Stopped going down at: " + location.func_177956_o() +
					": under is "+ Block.field_149771_c.func_177774_c(b));
			b = Util.getBlock(world,location);
			// The climb stops at 256 even if no floatable block is found.
			while(location.func_177956_o() < 256 && !floatthrough.contains(b)) {
				location = location.func_177984_a(); // substitute function for targetY++ and location.setY(targetY);
				b = Util.getBlock(world,location);
				if(debugMode) logger.info("Moving up to: " + location.func_177956_o() +
						" from "+ Block.field_149771_c.func_177774_c(b));
			}
			if(debugMode) logger.info("Stopped going up at: " + location.func_177956_o() +
					" in "+ Block.field_149771_c.func_177774_c(b));
			if(debugMode) logger.info("Floating Y coordinate to surface level: "+ location.func_177956_o() );
		}

		// now run the meat of it
		Iterator i = steps.iterator();
		while(i.hasNext()) {
			d = (Directive) i.next();

			// build the plan!
			rv = d.build(world, location, r, logger, softlist);  // location is world coords
			if(!rv) {
				logger.error("Build of '"+name+"' failed with step: ["+ d.asText()+"]");
				break;
			}
		}
		if(debugMode) logger.info("Build of blueprint '"+name+"' ended");

		// This is the result of the last step run.
		return rv;
	}
	/**
	 * Render the Blueprint as a textual plan.
	 * 
	 */
	public String asText() {
		String s = "";
		Iterator i;
		Directive d;

		i = steps.iterator();
		// Text form: a PUBLIC or PRIVATE PLAN header line, each step indented two spaces, then
		// END.
		if(this.visible) s="PUBLIC"; else s="PRIVATE";
		s += " PLAN "+ this.name +" "+ this.helptext +"\n";
		while(i.hasNext()) {
			d = (Directive) i.next();
			s += "  " + d.asText()+"\n";
		}
		s+="END\n";

		return s;
	}

	/**
	 * Save the Blueprint file to the given name.
	 * 
	 */
	public boolean save(String f) {
		boolean rv = true;

		// A null file name returns false without writing anything.
		if(f==null)return false; 
		Writer writer = null;
		try {
			// Written as UTF-8, replacing any existing file.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "utf-8"));
			writer.write( "# Blueprint for: "+this.name+"\n");
			writer.write( "# "+ this.helptext +"\n");
			writer.write( "# "+ this.steps.size() + " steps.\n");
			writer.write(this.asText()+"\n");
			writer.write( "# End of blueprint\n");
		} catch (IOException ex) { logger.error("Unable to write file "+f+": "+ex.getMessage()); rv = false;
		} finally { try{ writer.close(); } catch(Exception e) { rv = false; } }
		return rv;
	}	

}
