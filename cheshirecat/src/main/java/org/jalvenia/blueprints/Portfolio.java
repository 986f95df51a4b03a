/*
 * Keeps every loaded blueprint by name, plus a second map for those with a positive auto chance,
 * and reads them from a folder. load clears both maps and hands each .cfg file to loadFile, which
 * groups lines into PLAN … END blocks and turns every other line into a Directive through parse.
 * When a directive wraps others, parse reads further lines from the same reader. build checks its
 * inputs, clears the static undo record, runs the named blueprint and rolls back if it fails,
 * while copy scans a world region into a new blueprint under a name not yet used. list, help, the
 * iterators, save and delete all work on the same two maps.
 */
package org.jalvenia.blueprints;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.config.Configuration;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.directive.AreaDirective;
import org.jalvenia.blueprints.directive.AutoDirective;
import org.jalvenia.blueprints.directive.BlockDirective;
import org.jalvenia.blueprints.directive.BreakDirective;
import org.jalvenia.blueprints.directive.CallDirective;
import org.jalvenia.blueprints.directive.ChanceDirective;
import org.jalvenia.blueprints.directive.ChestDirective;
import org.jalvenia.blueprints.directive.DescDirective;
import org.jalvenia.blueprints.directive.Directive;
import org.jalvenia.blueprints.directive.FrameDirective;
import org.jalvenia.blueprints.directive.IfBiomeDirective;
import org.jalvenia.blueprints.directive.IfBlockDirective;
import org.jalvenia.blueprints.directive.IfFacingDirective;
import org.jalvenia.blueprints.directive.IfYDirective;
import org.jalvenia.blueprints.directive.MobDirective;
import org.jalvenia.blueprints.directive.MsgDirective;
import org.jalvenia.blueprints.directive.NullDirective;
import org.jalvenia.blueprints.directive.OptionDirective;
import org.jalvenia.blueprints.directive.PictureDirective;
import org.jalvenia.blueprints.directive.RandomDirective;
import org.jalvenia.blueprints.directive.SpawnerDirective;
import org.jalvenia.blueprints.util18.Util;

public class Portfolio {
	/**
	 * Keyed by plan name. Every registered plan is here, and autoBlueprints holds the plans whose
	 * auto_chance is above zero.
	 */
	HashMap<String,Blueprint> allBlueprints = new HashMap<String,Blueprint>();
	HashMap<String,Blueprint> autoBlueprints = new HashMap<String,Blueprint>();
	Logger logger;
	String path;
	public static boolean quiet = false;
	public static Configuration config;
	/**
	 * Static, so one undo record is shared by every Portfolio. build clears it before each run.
	 */
	public static Undo undo = new Undo();

	public Portfolio( String bppath, Logger log ) {
		logger = log;
		path = bppath;
	}
	/**
	 * Turns one line into a Directive by trying keyword patterns in order, ignoring case, and
	 * returns null at end of file or when nothing matches. The wrapping forms CHANCE, RANDOM,
	 * IFBIOME, IFBLOCK, IFY and IFFACING read the lines after them from br and parse those
	 * recursively, so nested wrappers work and the caller's reader resumes after the whole group.
	 * blueprint is the name of the plan being read and is passed only to CALL.
	 */
	@SuppressWarnings("deprecation")
	private Directive parse(String blueprint, String s, BufferedReader br ) {
		// skip blank lines and comments
		while(s != null && s.matches("\\s*(#(.*))?")) try {
				// A read error turns the line into "NOOP", which later matches the NULL/NOOP
				// pattern, so the failure yields a NullDirective rather than an error.
				s = br.readLine();
			} catch(IOException e) { s = "NOOP"; };
		if(s == null) return null; // end of file

		// Order matters because several patterns need no space after the keyword. "opt.*" matches
		// any line starting with opt, and the later auto, null|noop and mob|entity patterns also
		// match longer words.
		if(s.matches("(?i)\\s*call\\s(.*)")) {
			return new CallDirective(s,blueprint,this,logger);
		}
		if(s.matches("(?i)\\s*desc(.*)")) { return new DescDirective(s,logger); }
		if(s.matches("(?i)\\s*opt.*")) { return new OptionDirective(s,logger); }
		if(s.matches("(?i)\\s*block\\s.*")) { return new BlockDirective(s,path,logger); }
		if(s.matches("(?i)\\s*chest\\s.*")) { return new ChestDirective(s,path,logger); }
		if(s.matches("(?i)\\s*spawner\\s.*")) { return new SpawnerDirective(s,path,logger); }
		if(s.matches("(?i)\\s*area\\s.*")) { return new AreaDirective(s,path,logger); }
		// Only the number comes from this line. The next directive, such as a BLOCK line after
		// "CHANCE 25", becomes the guarded directive, and if it is missing or bad the whole CHANCE
		// fails.
		if(s.matches("(?i)\\s*chance\\s+\\d+.*")) { 
			String ss; Directive dd;
			Pattern p = Pattern.compile("(?i)^\\s*chance\\s*(\\d+)");
			Matcher m = p.matcher(s);
			if(!m.find()) {
			    logger.error("Unable to parse CHANCE directive: "+s);
			    return null;
			}
			int c = Integer.parseInt(m.group(1));
			try {
				ss = br.readLine();
			} catch(IOException e) { logger.error("Second directive NOT FOUND after CHANCE"); return null; }
			dd = parse(blueprint,ss,br);
			if(dd==null) {
				logger.error("Bad directive after CHANCE");
				return null;
			}
			return new ChanceDirective(c,dd,logger);
		}
		if(s.matches("(?i)\\s*random\\s+\\d+.*")) {
			String ss; Directive dd;
			Pattern p = Pattern.compile("(?i)^\\s*random\\s*(\\d+)");
			Matcher m = p.matcher(s);
			if(!m.find()) {
			    logger.error("Unable to parse RANDOM directive: "+s);
			    return null;
			}
			int c = Integer.parseInt(m.group(1));
			List dl = new LinkedList();
			// Reads exactly c directives, so "RANDOM 0" gives an empty list. Reaching end of file
			// before c are found makes parse return null and fails the RANDOM.
			while(c>0) {
				c--;
				try {
					ss = br.readLine();
				} catch(IOException e) { logger.error("Sufficient directives NOT FOUND after RANDOM"); return null; }
				dd = parse(blueprint,ss,br);
				if(dd==null) {
					logger.error("Bad directive after RANDOM");
					return null;
				}
				dl.add(dd);
			}
			return new RandomDirective(dl,logger);
		}
		if(s.matches("(?i)\\s*auto.*")) { return new AutoDirective(s,logger); }
		if(s.matches("(?i)\\s*(null|noop).*")) { return new NullDirective(s); }
		if(s.matches("(?i)\\s*(mob|entity).*")) { return new MobDirective(s,path,logger); }
		// The first word after IFBIOME is kept as the match text. The next directive is the true
		// branch and the one after it the false branch.
		if(s.matches("(?i)\\s*ifbiome.*")) {
			Pattern p = Pattern.compile("(?i)^\\s*ifbiome\\s+(\\S+)");
			String ss;
			Directive da,db;
			Matcher m = p.matcher(s);
			if( !m.find() ) {
			    logger.error("Unable to parse IFBIOME directive: "+s);
			    return null;
			}
			String match = m.group(1);
			try {
				ss = br.readLine();
			} catch(IOException e) { logger.error("True outcome directive NOT FOUND after IFBIOME"); return null; }
			da = parse(blueprint,ss,br);
			if(da==null) {
				logger.error("Bad 'true' directive after IFBIOME");
				return null;
			}
			try {
				ss = br.readLine();
			} catch(IOException e) { logger.error("False outcome directive NOT FOUND after IFBIOME"); return null; }
			db = parse(blueprint,ss,br);
			if(db==null) {
				logger.error("Bad 'false' directive after IFBIOME");
				return null;
			}
		    return new IfBiomeDirective(match,da,db,logger);
		}
		if(s.matches("(?i)\\s*ifblock.*")) {
			Pattern p = Pattern.compile("(?i)^\\s*ifblock\\s+(-?\\d+)[,\\s]+(-?\\d+)[,\\s]+(-?\\d+)[,\\s]+(\\S+)");
			String ss;
			Directive da,db;
			BlockPos offset;
			Matcher m = p.matcher(s);
			if( !m.find() ) {
			    logger.error("Unable to parse IFBLOCK directive: "+s);
			    return null;
			}
			offset = new BlockPos(Integer.parseInt(m.group(1)),Integer.parseInt(m.group(2)),
					Integer.parseInt(m.group(3)));
			String blockname = m.group(4);
			// A name without a namespace gets "minecraft:", so "stone" looks up "minecraft:stone".
			// An unknown name leaves bs null, and that null is still passed on.
			if( !blockname.contains(":") ) blockname = "minecraft:"+blockname;
			Block blk = Block.func_149684_b(blockname);
			IBlockState bs = (blk == null) ? null : Util.getState(blk, 0);
			try {
				ss = br.readLine();
			} catch(IOException e) { logger.error("True outcome directive NOT FOUND after IFBLOCK"); return null; }
			da = parse(blueprint,ss,br);
			if(da==null) {
				logger.error("Bad 'true' directive after IFBLOCK");
				return null;
			}
			try {
				ss = br.readLine();
			} catch(IOException e) { logger.error("False outcome directive NOT FOUND after IFBLOCK"); return null; }
			db = parse(blueprint,ss,br);
			if(db==null) {
				logger.error("Bad 'false' directive after IFBLOCK");
				return null;
			}
		    return new IfBlockDirective(offset,bs,da,db,logger);
		}
		if(s.matches("(?i)\\s*msg(\\s.*)?")) { return new MsgDirective(s,logger); }
		if(s.matches("(?i)\\s*frame\\s.*")) { return new FrameDirective(s,logger); }
		if(s.matches("(?i)\\s*(picture|pic|img|image)\\s.*")) { return new PictureDirective(s,path,logger); }
		if(s.matches("(?i)\\s*break\\s*")) { return new BreakDirective(s); }
		if(s.matches("(?i)\\s*(ify|iffacing)\\s.*")) {
			// IFY <|=|> n and IFFACING r read their 'true' and 'false' directives as IFBIOME does.
			Pattern p = Pattern.compile("(?i)^\\s*(?:ify\\s*([<=>])|iffacing)\\s*(-?\\d+)");
			String ss;
			Directive da,db;
			Matcher m = p.matcher(s);
			if( !m.find() ) {
			    logger.error("Unable to parse IF directive: "+s);
			    return null;
			}
			try {
				ss = br.readLine();
			} catch(IOException e) { logger.error("True outcome directive NOT FOUND after IF"); return null; }
			da = parse(blueprint,ss,br);
			if(da==null) {
				logger.error("Bad 'true' directive after IF");
				return null;
			}
			try {
				ss = br.readLine();
			} catch(IOException e) { logger.error("False outcome directive NOT FOUND after IF"); return null; }
			db = parse(blueprint,ss,br);
			if(db==null) {
				logger.error("Bad 'false' directive after IF");
				return null;
			}
			// Group 1 holds the comparison sign only for IFY, so "IFY > 60" gives '>' and 60.
			// IFFACING leaves group 1 null, and its number goes to IfFacingDirective.
			int value = Integer.parseInt(m.group(2));
			if(m.group(1)!=null) return new IfYDirective(m.group(1).charAt(0),value,da,db,logger);
			else return new IfFacingDirective(value,da,db,logger);
		}

		// Lines that match no pattern end up here, and loadFile reports them as unknown
		// directives.
		return null;
    }

    public Logger getlogger() { return logger; }
    /**
     * Reads one .cfg file line by line, skipping comments and blank lines first. A PLAN line
     * starts a new step list, each later directive line is appended to it, and END builds the
     * Blueprint and registers it. Returns false when the file cannot be opened or read, when a
     * plan name is already defined, or when the file ends inside a plan. Plans closed before such
     * a failure stay registered.
     */
    private boolean loadFile( File f ) {
		String blueprint = null;
		LinkedList steps = null;
		String line, description=null, filename=null;
		Boolean visible = true;
		int lineNo=0;
		logger.info("["+f.getName()+"]: Parsing blueprint file " );

		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(f));
    	}catch(FileNotFoundException e) {
		logger.error( "["+f.getName()+"]: Unable to open file: "+e.getMessage() );
		return false;
		}
		filename = f.getName();
		try {
			while ((line = br.readLine()) != null) {
			  // lineNo counts only lines read by this loop. Lines that parse consumes for wrapped
			  // directives are not counted.
			  lineNo++;
			  // Comments or blank line
			  if(line.matches("\\s*#(.*)")) continue;
			  if(line.matches("\\s*")) continue;

			  // End keyword.
			  if(line.matches("(?i)\\s*end(.*)")) {
					if(blueprint==null) {
					  logger.error("["+filename+":"+lineNo+"]: Unbalanced END");
					  visible = true; description = "No description";
					  if(steps!=null) steps.clear();
					  continue;
					}
					Blueprint bp = new Blueprint(blueprint,description,visible,steps,logger);
					allBlueprints.put( blueprint, bp );
					logger.info("["+filename+":"+lineNo+"]: Created new blueprint name ["+blueprint+"]: "+description+" with "+steps.size()+" steps");
					// The plan goes into both maps when its constructor found an auto chance.
					if( bp.auto_chance>0 ) autoBlueprints.put( blueprint, bp );
					blueprint=null; visible=true; description="No description";
					continue;
			  }

			  // PLAN is sort of an implied BEGIN keyword
			  Pattern p = Pattern.compile("^\\s*(public |private |)\\s*plan\\s+(\\S+)\\s*(.*)",Pattern.CASE_INSENSITIVE);
			  Matcher m = p.matcher(line);
			  if( m.find() ) {
					blueprint = m.group(2);
					description = m.group(3);
					if( m.group(1).matches("(?i)private.*")) visible = false;
					steps = new LinkedList();
					// A redeclared name, whether from an earlier file or from earlier in this one,
					// stops reading for the rest of this file.
					if( defines(blueprint) ) {
						logger.error("["+filename+":"+lineNo+"]: Redeclaration of blueprint ["+blueprint+"] ");
						return false;
					}
					logger.info("["+filename+":"+lineNo+"]: Starting new blueprint name ["+blueprint+"]");
			  } else {
					// Not a keyword or comment, so it should be a directive!
					Directive d = parse(blueprint,line,br);
					// Null means parse matched nothing or a wrapped directive failed. A non-null
					// directive is added only when a step list exists.
					if(d!=null) {
						if(steps!=null) steps.add(d); continue;
					}

					logger.error("["+filename+":"+lineNo+"] Unknown or badly formatted directive in file: "+line);

			  }
			}
		}catch(IOException e) {
	  		logger.error( "["+filename+"]: Unable to read file: "+e.getMessage());
	  		return false;
		} finally {
		  try {br.close();}catch(IOException e){/* ignore */}
		}
		// A plan still open at end of file is never registered, and the whole file counts as
		// failed.
		if(blueprint != null) {
	  		logger.warn( "["+filename+":"+lineNo+"]: Incomplete blueprint declaration ["+blueprint+"] " );
	  		return false;
		}
		return true;
    }
	/**
	 * Clears both maps first, so calling this again replaces all loaded plans. Only .cfg, .tml and
	 * .schematic files directly in the folder are read, and subdirectories are skipped. listFiles order is
	 * unspecified, so when a name is declared in two files, which file gets aborted can vary.
	 */
	public void load() {
		logger.info( "Initialising portfolio from "+path);
		allBlueprints.clear();
		autoBlueprints.clear();
		File folder = new File(path);
 		// .tml and .schematic files are handed to Ruins and Schematic together with this
 		// portfolio. Files with any other extension are ignored.
 		for (final File fileEntry : folder.listFiles()) {
    		if (fileEntry.isDirectory()) {
    		} else if(fileEntry.getName().endsWith(".cfg")) {
    			if( !loadFile(fileEntry) ) {
    				logger.error( "["+fileEntry.getName()+"]: Unable to read blueprint file "+fileEntry.getPath()  );
    			}
    		} else if(fileEntry.getName().endsWith(".tml")) {
    			Ruins.importTmlFile(this, fileEntry);
    		} else if(fileEntry.getName().endsWith(".schematic")) {
    			Schematic.importFile(this, fileEntry);
    		}
		}
		logger.info( "There are "+allBlueprints.size()+" blueprints defined" );
		logger.info( "There are "+autoBlueprints.size()+" autogenerating blueprints" );	
    }
	/**
	 * Returns false without logging for a null file name or an unknown plan. Otherwise it returns
	 * the result of Blueprint.save.
	 */
	public boolean save( String bp, String fn ) {
		if(fn==null) return false;
		Blueprint blueprint = allBlueprints.get(bp);
		if(blueprint==null) return false;
		return blueprint.save(fn);
	}
    public boolean defines( String s ) {
    	// check whether a plan ALREADY exists
    	if (s==null) return false;
    	return allBlueprints.containsKey(s);
    }
    public Blueprint blueprint( String s ) {
    	// return blueprint object for this name
    	return allBlueprints.get(s);
    }
    /**
     * The checks run in this order, and any failure logs and returns false before undo is touched.
     */
    public boolean build( World world, String s, BlockPos origin, int dir ) {
		boolean rv=true;
		if(s==null) {
			logger.error("Somehow received null blueprint name.  How did you call this?");
			return false;
		}
		if(world.field_72995_K) {
			logger.error("Portfolio build called when World is remote?  Should never happen.");
			return false;
		}
		if(origin==null) {
			logger.error("Somehow received null build location.  That shouldn't be possible.");
			return false;
		}
		if(!defines(s)) {
			logger.error("Build called for invalid blueprint name "+s);
			return false;
		}
		logger.info("Calling build for blueprint "+s+" at "+origin.func_177958_n()+","
				+origin.func_177956_o()
				+","
				+origin.func_177952_p()+" rotation "+dir);
		// Clearing first means a rollback only undoes this build.
		undo.clear();
		// dir&3 keeps the two low bits, so the rotation is always 0 to 3. For example, 5 becomes 1
		// and -1 becomes 3.
		rv = allBlueprints.get(s).build(world,origin,dir&3);
		// A failed build is rolled back to what stood there before it.
		if(!rv) undo.rollback(world);
		return rv;
    }
    /**
     * Returns the names of public plans that start with the given prefix, and an empty prefix
     * lists every public plan. The order follows HashMap iteration and is not defined.
     */
    public List list( String s ) {
    	List l = new ArrayList();
    	Set set = allBlueprints.entrySet();
    	Iterator i = set.iterator();
    	l.clear();
    	while(i.hasNext()) {
    		Map.Entry me = (Map.Entry)i.next();
    		Blueprint b = (Blueprint)me.getValue();
    		if((b.isVisible()) && b.name.startsWith(s))
    			l.add(b.name);
    	}
    	return l;
    }
    public List list() {
    	// return list of plans in list
    	return list("");
    }
    public Iterator iterator() {
    	return allBlueprints.keySet().iterator();
    }
    public Iterator auto_iterator() {
    	return autoBlueprints.keySet().iterator();
    }
    /**
     * Makes two passes over the map. The first counts public plans for the header line, and the
     * second adds one line per plan, including hidden plans only when show_private is true. Hidden
     * plans are tagged [H] and auto plans [A], as in "[H][A]hut : A small hut".
     */
    public List help( Boolean show_private ) {
    	// return list of help details for plans
    	List l = new ArrayList();
    	Set set = allBlueprints.entrySet();
    	Iterator i = set.iterator();
    	int c=0;
    	while(i.hasNext()) {
    		Map.Entry me = (Map.Entry)i.next();
    		Blueprint b = (Blueprint)me.getValue();
    		if(b.isVisible()) c++;
    	}
    	i = set.iterator();
    	l.add("There are "+allBlueprints.size()+" blueprints defined ("+c+" public)");
    	while(i.hasNext()) {
    		Map.Entry me = (Map.Entry)i.next();
    		Blueprint b = (Blueprint)me.getValue();
    		if(show_private || b.isVisible()) {
    			String s = ((b.isVisible())?"":"[H]") + ((b.auto_chance>0)?"[A]":"") + b.name + " : " + b.helpText();
				l.add(s);
    		}
    	}
    	return l;
    }
    /**
     * Removes the name from both maps and returns true whether or not the name existed.
     */
    public boolean delete( String s ) {
    	// delete a plan
    	if(allBlueprints.containsKey(s)) 
    		allBlueprints.remove(s);
    	if(autoBlueprints.containsKey(s))
    		autoBlueprints.remove(s);
    	return true;
    }
    /**
     * Builds a public plan from the box between p1 and p2, with both corners included and every
     * offset relative to p1. Returns null when the name is already taken. Otherwise the new plan
     * is stored in allBlueprints only, not in autoBlueprints.
     */
    public Blueprint copy(World world, String name, BlockPos p1, BlockPos p2, int copyopts) {
		Blueprint bp = null;
		LinkedList steps = new LinkedList();
		BlockPos blk,offset;
		int x,y,z,curDv,stepx,stepy,stepz;
		String nbtStr;
		NBTTagCompound nbt;

		if( defines(name) ) {
			logger.error("Blueprint "+name+" already exists");
			return null;
		}

		// Figure out direction
		if( p1.func_177958_n() <= p2.func_177958_n() ) 
			stepx=1; else stepx=-1;
		if( p1.func_177956_o() <= p2.func_177956_o() ) 
			stepy=1; else stepy=-1;
		if( p1.func_177952_p() <= p2.func_177952_p() ) 
			stepz=1; else stepz=-1;
		
		offset = null; nbt = null;
		TileEntity te = null;

		// scan over the area and add the blocks to the list
		// each block/mob etc becomes one directive

		// Scan each column
		for(x = p1.func_177958_n(); x != p2.func_177958_n()+stepx; x += stepx) {
			for(y = p1.func_177956_o(); y != p2.func_177956_o()+stepy; y += stepy) {
				for(z = p1.func_177952_p(); z != p2.func_177952_p()+stepz; z += stepz) {
					blk = new BlockPos(x,y,z);
					IBlockState iblockstate = Util.getBlockState(world,blk);
                    Block curBlock = iblockstate.func_177230_c();
					if(curBlock == Blocks.field_150350_a) continue; // Ignore air.
					if(curBlock == Blocks.field_150355_j) continue; // Ignore water.
					if(curBlock == Blocks.field_150353_l) continue; // Ignore lava.
					if(curBlock == Blocks.field_150358_i) continue; // Ignore water.
					if(curBlock == Blocks.field_150356_k) continue; // Ignore lava.
                    curDv = Util.getDvFromState(iblockstate);
					offset = new BlockPos(x-p1.func_177958_n(),y-p1.func_177956_o(),z-p1.func_177952_p());
					// Add a NBT string to the directive
					te = Util.getTileEntity(world, blk);
					// Tile entity data is saved with x, y and z removed, so the stored NBT holds
					// no absolute position and the offset alone places the block.
					if(te != null) {
						nbt = new NBTTagCompound();
						te.func_145841_b(nbt);
						// Clean it up a bit.
						nbt.func_82580_o("x");
						nbt.func_82580_o("y");
						nbt.func_82580_o("z");

						nbtStr = nbt.toString();
					} else nbtStr = null;
					steps.add(new BlockDirective(curBlock,curDv,false,offset,nbtStr));
				}
			}
		}
		// Add the mob details to the list.
		AxisAlignedBB aabb = Util.getBB(p1,p2);
			// get list of entities
		List<Entity> entityList = world.func_72839_b(null, aabb);
		// iterate
		for(Entity entity : entityList) {
				// Players are never copied.
				if(entity instanceof EntityPlayer) continue;
				// get NBT data
				nbt = new NBTTagCompound();
				entity.func_70109_d(nbt);
				// generate blueprint entry
				nbt.func_74778_a("id",entity.getClass().getSimpleName().substring(6));
				// Entity positions are floored and made relative to p1 like block offsets. The
				// second coordinate has 0.5 added first, so it rounds to the nearest whole value.
				blk = new BlockPos( (int)Math.floor(entity.field_70165_t)-p1.func_177958_n(),
						(int)Math.floor(entity.field_70163_u+0.5)-p1.func_177956_o(),
						(int)Math.floor(entity.field_70161_v)-p1.func_177952_p() );
				// Remove some NBT tags which aren't relevant.
                nbt.func_82580_o("Pos");
                nbt.func_82580_o( "HurtByTimestamp");
                nbt.func_82580_o( "PortalCooldown");
                nbt.func_82580_o( "AbsorbtionAmount");
                nbt.func_82580_o( "FallDistance");
                nbt.func_82580_o( "DeathTime");
                nbt.func_82580_o( "Motion");
                nbt.func_82580_o( "UUIDLeast");
                nbt.func_82580_o( "UUIDMost");
                nbt.func_82580_o( "Air");
                nbt.func_82580_o( "Dimension");
                nbt.func_82580_o( "Rotation");
                nbt.func_82580_o( "File");
                nbt.func_82580_o( "HurtTime");
				// Add directive to list
				steps.add(new MobDirective(blk,nbt));
		}
		// Now we should have added everything to the list
		bp = new Blueprint(name,"Copied from world",true,steps,logger);
		allBlueprints.put( name, bp );
		return bp;
	}
}
