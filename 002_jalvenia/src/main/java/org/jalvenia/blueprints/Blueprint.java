/*
 * Holds one named plan as an ordered list of Directive steps, plus settings the constructor
 * derives from those steps: help text, float/dry/recurse flags, a soft-block set, and an
 * auto-generation chance with its biomes. build runs the steps in list order against a world,
 * first moving the origin up or down when the plan floats, and stops at the first step that fails.
 * asText renders the plan in the same PUBLIC/PRIVATE PLAN … END layout that Portfolio.loadFile
 * reads, and save writes that text to a file between comment lines.
 */
package org.jalvenia.blueprints;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.directive.AutoDirective;
import org.jalvenia.blueprints.directive.Directive;
import org.jalvenia.blueprints.util18.Util;

public class Blueprint {
	private boolean floaty = false;
	private boolean dry = false;
	private boolean recurse = false;
	private LinkedList steps = null;
	public boolean visible = true;
	public String name;
	public String helptext = "No description available";
	public float auto_chance = 0.0f;
	public Set biomes = new HashSet();
	private Logger logger = null;
	/**
	 * Passed to every directive's build. It starts with three default blocks, and an option string
	 * beginning with "soft" clears it and refills it with the blocks named in that string.
	 */
	private HashSet<Block> softlist = new HashSet<Block>();

    public Blueprint(String n, String h, Boolean p, LinkedList s, Logger l) {
		name = n;
		steps = s;
		visible = p;
		logger = l;
		if((h != null) && !h.isEmpty()) helptext = h;
		softlist.add(Blocks.field_150350_a);
		softlist.add(Blocks.field_150355_j);
		softlist.add(Blocks.field_150358_i);
		// With no steps the loop below never runs, so the defaults stay and the plan has no
		// options and no auto chance.
		if( s.isEmpty() ) {
			l.warn("["+n+"] Created a blueprint with no steps?");
			return;
		}
		// Each directive is checked first for a description, then for an option, then for an auto
		// chance, and the first that applies is used. Steps are scanned in order, so later ones
		// win: a second description replaces the first.
		for(Iterator i=steps.iterator(); i.hasNext(); ) {
			 Directive d = (Directive)i.next();
			 String s2 = d.description();
			 if( s2 != null ) {
			 	helptext = s2;
			 	continue;
			 }
			 s2 = d.option();
			 if( s2 != null ) {
			 	// The checks run in this order within one option string, so "float sink" leaves
			 	// floaty false, while "sink dry" ends with floaty true because dry also forces
			 	// floating.
			 	if( s2.contains("float") ) floaty = true;
			 	if( s2.contains("sink") ) floaty = false;
			 	if( s2.contains("dry") ) { dry = true; floaty=true; }
			 	if( s2.contains("recurs") ) recurse = true;
			 	if( s2.startsWith("soft")) {
			 		String[] list = s2.split("[\\s,]+");
			 		softlist.clear();
			 		for(String blockname : list) {
			 			// Unqualified names get the default namespace, so "stone" becomes
			 			// "minecraft:stone". Names that do not resolve are logged and left out of
			 			// the set.
			 			if( !blockname.contains(":") ) blockname = "minecraft:"+blockname;
						Block b = Block.func_149684_b(blockname);
			 			if(b==null) {
							logger.warn("Invalid block name in OPTION SOFT directive: "+blockname);
			 			} else softlist.add(b);
			 		}
			 	}
				 continue;
			 }
			 float f = d.auto_chance();
			 // Only chances in (0, 1] count, and such a directive is cast to AutoDirective for its
			 // biomes. The log shows the chance in hundred-thousandths, so 0.005 prints as
			 // 500.0/100000.
			 if( (f>0) && (f<=1) ) {
			 	auto_chance = f;
			 	biomes = ((AutoDirective)d).biomes;
				logger.info("Added an auto-generated plan '"+name+"', chance "+Math.floor(auto_chance*100000)+"/"+(100000));
			 }
		}
	}
	public boolean isVisible() { return visible; }
	public boolean setVisible(boolean v) { visible=v; return visible; }
	public String helpText() {
	 if( helptext != null ) return helptext;
	 return "No description available";
	}
	public String name() { return name; }
	@SuppressWarnings("unchecked")
	public boolean build(World world, BlockPos bc,int r) {
		boolean rv=true;
		if(world.field_72995_K) {
			logger.warn( "Blueprint build called with remote world!  Should never happen.");
			return false;
		}
		if((steps==null)||(steps.size()==0)) {
			logger.warn("Build of '"+name+"' had no steps!  This seems wrong...");
			return false;
		}
		logger.info("Build of blueprint '"+name+"' starting: "+steps.size()+" steps" );
		// The first loop lowers the origin while the block beneath it is field_150350_a, stopping
		// at y 0. The second loop raises it while the block at the origin is not field_150350_a
		// and, unless dry is set, not field_150355_j, stopping at y 128. With dry set,
		// field_150355_j is climbed through like ground.
		if( floaty ) {
            // move down to find earth
            BlockPos blk = new BlockPos(bc);
            blk = bc.func_177977_b();
            Block b = Util.getBlock(world,blk);
            while((blk.func_177956_o()>0) && (b==Blocks.field_150350_a)) {
                bc = bc.func_177977_b();
                blk = bc.func_177977_b();
                b = Util.getBlock(world,blk);
            }
            // Move up to surface
            blk = bc;
            b = Util.getBlock(world,blk);
            while((blk.func_177956_o()<128) && (b!=Blocks.field_150350_a) && 
            		(dry || (b != Blocks.field_150355_j))	) {	            
                bc = bc.func_177984_a();
                blk = bc;
                b = Util.getBlock(world,blk);
            }
            logger.info( "Floating Y coordinate to surface level: "+bc.func_177956_o() );
        }
		// Every step gets the same origin, floated or not, and the same rotation. On the first
		// false result the loop breaks, so later steps do not run and false is returned.
		for(Iterator i=steps.iterator(); i.hasNext(); ) {
			 Directive d = (Directive)i.next();
			 rv = d.build(world,bc,r,logger,softlist);
			 if(!rv) {
			  logger.error("Build of '"+name+"' failed with step: ["+d.asText()+"]");
			  break;
             }
		}
		return rv;
	}
	public String asText() {
		String s="";
		Iterator i = steps.iterator();
		// The help text goes on the PLAN line, where loadFile reads everything after the name back
		// as the description.
		if( visible ) s = "PUBLIC"; else s = "PRIVATE";
		s += " PLAN "+name+" "+helptext+"\n";
		while(i.hasNext()) {
			Directive d = (Directive)i.next();
			s += "  "+d.asText()+"\n";
		}
		s += "END\n";
		return s;
	}
	public boolean save(String fn) {
		boolean rv=true;
		if(fn==null) return false;
		Writer writer = null;

		try {
		    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fn), "utf-8"));
			writer.write("# Blueprint for: "+name+"\n");
			writer.write("# "+helptext+"\n");
			writer.write("# "+steps.size()+" steps.\n");
			writer.write(asText() + "\n");
			writer.write("# End of blueprint\n");
		} catch (IOException ex) {
		  logger.error("Unable to write file "+fn+": "+ex.getMessage());
		  rv=false;
		} finally {
		   // writer is still null if opening the file failed; that exception, or a failed close,
		   // leaves rv false.
		   try {writer.close();} catch (Exception ex) {rv=false;}
		}

		return rv;
	}
}
