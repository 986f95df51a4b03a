/*
 * Converts a Ruins ".tml" template into blueprints stored in the portfolio's blueprint map, and
 * writes a readable ".bp" listing next to the source file. Each "ruleN=" line becomes a one-step
 * blueprint named "_<name>_ruleN". That step is a block, container, sign, chest, skull or spawner
 * directive, made a random choice when several alternatives are given and wrapped in a chance
 * below 100. Each "layer" block becomes a "_<name>_layerK" blueprint that places the rule-0 block
 * or calls those rule blueprints cell by cell, so dimensions and rules must be read before the
 * layers that use them. After the file is read, a main blueprint under the plain name adds float,
 * optional flatten and auto steps, then calls every layer in height order.
 */
package org.jalvenia.blueprints;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockPos;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.directive.AutoDirective;
import org.jalvenia.blueprints.directive.BlockDirective;
import org.jalvenia.blueprints.directive.CallDirective;
import org.jalvenia.blueprints.directive.ChanceDirective;
import org.jalvenia.blueprints.directive.ChestDirective;
import org.jalvenia.blueprints.directive.Directive;
import org.jalvenia.blueprints.directive.NullDirective;
import org.jalvenia.blueprints.directive.OptionDirective;
import org.jalvenia.blueprints.directive.RandomDirective;
import org.jalvenia.blueprints.directive.SpawnerDirective;
import org.jalvenia.blueprints.lib.Constants;

/**
 * All members are static; the only state is the portfolio passed in and the locals of one import
 * call.
 */
public class Ruins {
	
	/**
	 * Import a template file into a new blueprint.
	 * @param portfolio portfolio that receives the new blueprints
	 * @param file Ruins template file
	 * @return true for success, false for problem
	 */
	public static boolean importTmlFile( Portfolio portfolio, File file ) {
		Matcher m;
		// name is replaced from the file name below; biomes stays "Any" unless a biomesToSpawnIn
		// line appears.
		String name = "ruin", description = "Imported from Ruins template", line, biomes = "Any";
		LinkedList<Directive> steps = new LinkedList<Directive>(), srules, cblocks;
		String cvtFileName;
		BufferedReader br = null;
		// auto_chance comes from "weight", chance is the current rule's chance, and layer counts
		// the layer blocks read so far, giving each layer blueprint its index.
		int auto_chance = 0, chance = 0, layer = 0;
		// height, length and width come from "dimensions" and stay 0 until it is read, so a layer
		// read before it takes no rows. embed lowers every layer and maxlevel enables flattening.
		int lineno = 0, height = 0, width = 0, length = 0, embed = 0, maxlevel = 0;
		Directive d;
		Blueprint bp, rbp, lbp;
		
		Writer writer = null;
		
		// Takes a key and a value without whitespace, e.g. "weight=5" gives "weight" and "5".
		Pattern pSet = Pattern.compile("^([^=]+)=(\\S+)", Pattern.CASE_INSENSITIVE);
		// "rule3=0,50,stone,cobblestone" gives rule 3, option 0, chance 50 and the alternative
		// list "stone,cobblestone"; the option must be a single digit.
		Pattern pRule = Pattern.compile("^rule(\\d+)=(\\d),(\\d+),(\\S+)", Pattern.CASE_INSENSITIVE);
		// Splits a plain tag into name and optional data value, e.g. "wool-14" gives "wool" and
		// 14; anything after a second "-" is ignored.
		Pattern pBlock = Pattern.compile("([^\\s-]+)(-(\\d+))?(-.*)?");
		
		// hold the option of each rule; rule 0 (air) has option 0
		ArrayList<Integer> ruleOption = new ArrayList<Integer>();
		// Index 0 is seeded so that a cell value of 0, or any cell that fails to parse, reads
		// option 0 and places the rule-0 block; each rule is then inserted at its own number.
		ruleOption.add(0, 0);
		
		// Open file to read
		if(!Portfolio.quiet) portfolio.logger.info("["+file.getName()+"]: Parsing Ruins template file ");
		// String.replace removes every ".tml", not only the suffix; "tower.tml" gives the name
		// "tower" and the listing path "...tower.bp".
		name = file.getName().replace(".tml", "");
		cvtFileName = file.getPath().replace(".tml", ".bp");
		try {
			br = new BufferedReader(new FileReader(file));
		} catch (FileNotFoundException e) {
			portfolio.logger.error("["+file.getName()+"]: Unable to open file: " + e.getMessage());
			return false;
		}
		
		// create writer for the converted blueprint...
		try {
			// If the listing cannot be opened, writer ends up null and the import goes on without
			// a listing; every later write checks for null.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cvtFileName), "utf-8"));
			writer.write("# Blueprint for: "+name+"\n");
			writer.write("# Converted from Ruins template\n");
			writer.write("\n");
		} catch (IOException ex) {
			portfolio.logger.error("Unable to write file " + cvtFileName + ": " + ex.getMessage());
			try { writer.close(); } catch (Exception e) {}
			writer = null;
		}
		
		try {
			// read the lines one at a time...
			while ((line = br.readLine()) != null) {
				// pre-process line: remove whitespace, ignore comments
				line = line.trim();
				// Blank lines and "#" comments are dropped before any directive test.
				if(line.isEmpty()) continue;
				if(line.startsWith("#")) continue;
				
				// This test comes first, so any line beginning with "rule" must match pRule or it
				// is only warned about.
				if(line.startsWith("rule")) {
					// doing a rule
					m = pRule.matcher(line);
					if(m.find()) {
						d = new NullDirective();
						chance = Integer.parseInt(m.group(3));
						int ruleNo = Integer.parseInt(m.group(1));
						// add(index, value) inserts rather than sets, so rules must come numbered
						// 1, 2, 3 in order. A number above the list size throws
						// IndexOutOfBoundsException, which the RuntimeException catch turns into a
						// failed import, and a repeated number shifts the later entries up.
						ruleOption.add(ruleNo, Integer.parseInt(m.group(2)));
						
						// process rule to remove rule name and chance and thus create actual rule
						LinkedList<Directive> directives = new LinkedList<Directive>();
						// Each comma-separated alternative yields one directive in directives, in
						// order; m is reused for each tag's own pattern.
						for(String b : m.group(4).split(",")) {
							
							// The whole tag must be exactly "preserveBlock" for this branch.
							if(b.matches("preserveBlock")) {
								d = new NullDirective();
							}
							else if(b.startsWith("CommandBlock")) {
								// The command is the text between the first colon and the last
								// one, e.g. "CommandBlock:say_hi:x" gives "say_hi"; without two
								// colons the block gets no command.
								Pattern cmdblock = Pattern.compile("CommandBlock:(.*):(\\S+)", Pattern.CASE_INSENSITIVE);
								m = cmdblock.matcher(b);
								if(m.find()) {
									d = new BlockDirective(Blocks.field_150483_bI, 0,
											false, new BlockPos(0,0,0),"{id=\"Control\",Command=\""+m.group(1)+"\",}");
								} else {
									d = new BlockDirective(Blocks.field_150483_bI, 0, false, new BlockPos(0,0,0),"{id=\"Control\",}");
								}

							}
							else if(b.startsWith("StandingSign")) {
								// Four "|"-separated sign lines, then an optional "-dv".
								// "StandingSign:Hello|null|World|x-4" gives lines "Hello", "",
								// "World", "x" and dv 4, because a line that is exactly "null" is
								// blanked.
								Pattern ssign = Pattern.compile("StandingSign:(.*)\\|(.*)\\|(.*)\\|([^-]*)(-(\\d+))?(-.*)?", Pattern.CASE_INSENSITIVE);
								m = ssign.matcher(b);
								if(m.find()) {
									// With no "-dv" the group is null and parseInt throws, leaving
									// dv at 0; the same idiom recurs in the other branches.
									int dv = 0; try{ dv = Integer.parseInt(m.group(6)); }
									catch(Exception e) {}
									String text1="", text2="", text3="", text4="";
									if(m.group(1) != null) if( ! m.group(1).matches("null") )  text1=m.group(1);
									if(m.group(2) != null) if( ! m.group(2).matches("null") )  text2=m.group(2);
									if(m.group(3) != null) if( ! m.group(3).matches("null") )  text3=m.group(3);
									if(m.group(4) != null) if( ! m.group(4).matches("null") )  text4=m.group(4);
									d = new BlockDirective(Blocks.field_150472_an, dv,
											false, new BlockPos(0,0,0),
											"{id=\"Sign\",Text1=\""+text1+"\",Text2=\""+text2+"\",Text3=\""+text3+"\",Text4=\""+text4+"\",}");
								}
								else d = new BlockDirective(Blocks.field_150472_an, 0,
										false, new BlockPos(0,0,0),
										"{id=\"Sign\",Text1=\"Parse\",Text2=\"Error\",Text3=\"in\",Text4=\"template\",}");
							}
							else if(b.startsWith("IInventory")) {
								// create a container block with its items set as NBT
								Pattern inv = Pattern.compile("IInventory;([^;]+);([^-]*)(-(\\d+))?(-.*)?",Pattern.CASE_INSENSITIVE);
								m = inv.matcher(b);
								if(m.find()) {
									int dv = 0; try{ dv = Integer.parseInt(m.group(4)); }
									catch(Exception e) {}
									// The name is tried as given and then with a "minecraft:"
									// prefix; if both give null, the cell becomes the rule-0 block
									// with a warning.
									Block blk = Block.func_149684_b(m.group(1));
									if(blk==null) blk = Block.func_149684_b("minecraft:"+m.group(1));
									if(blk==null) {
										portfolio.logger.warn("Invalid block name: "+m.group(1));
										d = new BlockDirective(Blocks.field_150350_a, 0, false, new BlockPos(0,0,0), null);
									} else {
										String nbt = inventoryToNBT(blk, m.group(2), portfolio.logger);
										d = new BlockDirective(blk, dv, false, new BlockPos(0,0,0), nbt);
									}
								} else {
									portfolio.logger.warn("Unable to parse IInventory tag: "+b);
									d = new NullDirective();
								}
							}
							else if(b.startsWith("HardChest") ||
									b.startsWith("MediumChest") ||
									b.startsWith("EasyChest") ) {
								// Both branches below replace this default. The tag name picks an
								// "<name>Chest.nbt" file, e.g. "HardChest-2" gives "CHEST 0,0,0 2
								// HardChest.nbt"; only a one-digit rotation is read.
								d = new ChestDirective("CHEST 0,0,0  0  ChestGenHooks:dungeonChest,10",portfolio.path, portfolio.logger);
								Pattern chestgen = Pattern.compile("(\\S+Chest)(-(\\d))?(-.*)?",Pattern.CASE_INSENSITIVE);
								m = chestgen.matcher(b);
								if(m.find()) {
									int rot = 0; try{ rot=Integer.parseInt(m.group(3)); }
									catch(Exception e) {}
									d = new ChestDirective("CHEST 0,0,0 "+rot+" "+m.group(1)+".nbt",portfolio.path, portfolio.logger);
								} else {
									d = new ChestDirective("CHEST 0,0,0 0  ChestGenHooks:dungeonChest,10",portfolio.path, portfolio.logger);
								}
							}
							else if(b.startsWith("ChestGenHook")) {
								// "ChestGenHook:dungeonChest:5-3" gives "CHEST 0,0,0 3
								// ChestGenHooks:dungeonChest,5"; the rotation is a single digit.
								Pattern chestgen = Pattern.compile("ChestGenHook:(\\S+):(\\d+)(-(\\d))?(-.*)?",Pattern.CASE_INSENSITIVE);
								m = chestgen.matcher(b);
								if(m.find()) {
									int rot = 0; try{ rot=Integer.parseInt(m.group(4)); }
									catch(Exception e) {}
									d = new ChestDirective("CHEST 0,0,0 "+rot+" ChestGenHooks:"+m.group(1)+","+m.group(2),portfolio.path, portfolio.logger);
								} else {
									d = new ChestDirective("CHEST 0,0,0 0",portfolio.path, portfolio.logger);
								}
							}
							else if(b.startsWith("Skull")) {
								// The form is "Skull:type:rot[:id-name][-dv]". "Skull:1:8-2" gives
								// SkullType 1, Rot 8 and dv 2 with no Owner; with the owner part,
								// Id and Name go into an Owner compound.
								Pattern skull = Pattern.compile("Skull:(\\d+):(\\d+)(:(\\S+)-(\\S+))?(-(\\d))?",Pattern.CASE_INSENSITIVE);
								m = skull.matcher(b);
								int dv = 0;
								if(m.find()) {
									if(m.group(7)!=null) {
										try{ dv = Integer.parseInt(m.group(7)); }
										catch(Exception e) {}
									}
									d = new BlockDirective(Blocks.field_150465_bP, dv, false, new BlockPos(0,0,0),
											"{id=\"Skull\",SkullType="+m.group(1)+"b,Rot="+m.group(2)+"b,"
											+(m.group(3)==null ? "" : "Owner={Id=\""+m.group(4)+"\",Name=\""+m.group(5)+"\",},")+"}" 
											);
								}
								else d = new BlockDirective(Blocks.field_150465_bP, dv, false, new BlockPos(0,0,0),
										"{id=\"Skull\",SkullType=0b,Rot=0b,}");
							}
							else if(b.startsWith("EasyMobSpawn") ||
									b.startsWith("MediumMobSpawn") ||
									b.startsWith("HardMobSpawn") ||
									b.startsWith("UprightMobSpawn") ) {
								// The tag name selects a spawner file, e.g. "HardMobSpawn-1" gives
								// "SPAWNER 0 0 0 HardMobSpawn.nbt"; the trailing suffix is
								// dropped.
								Pattern spawner = Pattern.compile("(\\S+Spawn)(-.*)?",Pattern.CASE_INSENSITIVE);
								m = spawner.matcher(b);
								if(m.find()) {
									d = new SpawnerDirective("SPAWNER 0 0 0 "+m.group(1)+".nbt",portfolio.path, portfolio.logger);
								} else {
									d = new SpawnerDirective("SPAWNER 0 0 0 Zombie",portfolio.path, portfolio.logger);
								}
							}
							else if(b.startsWith("MobSpawner")) {
								// The entity name is taken directly, e.g. "MobSpawner:Skeleton-1"
								// gives "SPAWNER 0 0 0 Skeleton".
								Pattern spawner = Pattern.compile("MobSpawner:([^-\\s]*)(-.*)?",Pattern.CASE_INSENSITIVE);
								m = spawner.matcher(b);
								if(m.find()) {
									d = new SpawnerDirective("SPAWNER 0 0 0 "+m.group(1),portfolio.path, portfolio.logger);
								} else {
									portfolio.logger.warn("Invalid MobSPawner potential in Ruins template: "+b);
									d = new SpawnerDirective("SPAWNER 0 0 0 Chicken",portfolio.path, portfolio.logger);
								}
							}
							else {
								// otherwise assume it is just a single block.
								// first extract possible damage value
								m = pBlock.matcher(b);
								if(m.find()) {
									int dv = 0;
									if(m.group(3)!=null) {
										try{ dv = Integer.parseInt(m.group(3)); }
										catch(Exception e) {}
									}
									Block block = Block.func_149684_b(m.group(1));
									if(block==null) block = Block.func_149684_b("minecraft:"+m.group(1));
									if(block==null) {
										portfolio.logger.warn("Unrecognised block name: "+m.group(1));
										d = new BlockDirective(Blocks.field_150350_a, 0, false, new BlockPos(0,0,0), null);
									} else {
										d = new BlockDirective(block, dv, false, new BlockPos(0,0,0), null);
									}
								} else {
									portfolio.logger.warn("Unrecognised block name: "+b);
									d = new BlockDirective(Blocks.field_150350_a, 0, false, new BlockPos(0,0,0), null);
								}
							}
							directives.add(d);
						}
						
						// several alternatives become a random choice between them
						if(directives.size() > 1) d = new RandomDirective(directives, portfolio.logger);
						
						// A chance of 100 or more leaves the directive unwrapped; "rule1=0,30,..."
						// wraps it in a 30 chance.
						if(chance<100) d = new ChanceDirective(chance,d, portfolio.logger);
						
						srules = new LinkedList<Directive>();
						srules.add(d);

						// we have a single subdirective for this rule. Build it into a new blueprint
						String bpName = "_"+name+"_rule"+ruleNo;
						rbp = new Blueprint(bpName, name+" rule "+ruleNo, false, srules, portfolio.logger);
						portfolio.allBlueprints.put(bpName, rbp);
						// Each rule is written to the listing as it is created, so the listing
						// follows file order.
						if(writer!=null) {
							writer.write("# Rule "+ruleNo+"\n");
							writer.write(rbp.asText() + "\n\n");
						}
					} else {
						portfolio.logger.warn("Unrecognised rule directive in Ruins Template: "+line);
					}
				} // end if rule
		
				else if(line.matches("layer")) {
					// we are doing a layer (including all rules inside it...)
					// layer is a matrix of numbers that represent the rules.
					cblocks = new LinkedList<Directive>();
					// Each of the length rows is one x line: row i becomes x = i.
					for(int i=0; i<length; i++) {
						line = br.readLine();
						if(line==null) {	// oops, end of file inside the layer.
							break;
						}
						if(line.matches("endlayer")) {
							portfolio.logger.warn("Layer has too few rows (wanted " + length + ")");
							break;
						}
						// A row holds up to width comma-separated rule numbers. Extra items are
						// ignored, and a short row leaves the remaining cells without directives.
						String[] items = line.split(",");
						if(items.length < width) portfolio.logger.warn("Layer line appears too short (wanted "+width+"): "+line);
						int j;
						// these items come in three rounds: rules with option 0 (including air) first, as we can then overwrite them,
						// then rules with option -2..2, then all other rule options
						for(j=0; j<width && j<items.length; j++) {
							int rule = 0;
							// An item that does not parse, such as " 1" with a space or an empty
							// item, counts as rule 0.
							try { rule=Integer.parseInt(items[j]); }
							catch(Exception e) {}
			
							// get rule block with appropriate name for rule. If rule idx is 0, createBlock with type 0 (air)
							if(ruleOption.get(rule)==0) {
								// Cell j goes to z = width - j, so with width 4 the columns map to
								// z 4, 3, 2 and 1.
								if(rule==0) {
									// rule is 0: air
									cblocks.add(new BlockDirective(Blocks.field_150350_a, 0, false, new BlockPos(i, 0, width-j), null));
									continue;
								} else {
									String callName = "_"+name+"_rule"+rule;
									cblocks.add(new CallDirective(portfolio.allBlueprints.get(callName), new BlockPos(i,0,width-j), 0));
								}
							}
						}
						// Second pass: rules with a non-zero option from -2 to 2, added after
						// every option-0 cell of the row so they come later in the layer's
						// directive list.
						for(j=0; j<width && j<items.length; j++) {
							int rule = 0;
							try { rule=Integer.parseInt(items[j]); }
							catch(Exception e) {}
			
							if(ruleOption.get(rule)!=0) {
								if(ruleOption.get(rule) <= 2 && ruleOption.get(rule) >= -2) {
									String callName="_"+name+"_rule"+rule;
									cblocks.add(new CallDirective(portfolio.allBlueprints.get(callName), new BlockPos(i,0,width-j), 0));
								}
							}
						}
						// Third pass: all remaining options, so within a row the directives are
						// ordered by option group rather than by column.
						for(j=0; j<width && j<items.length; j++) {
							int rule = 0;
							try { rule=Integer.parseInt(items[j]); }
							catch(Exception e) {}
			
							if(ruleOption.get(rule)!=0) {
								if(ruleOption.get(rule) <= -3 || ruleOption.get(rule) >= 3) {
									String callName="_"+name+"_rule"+rule;
									cblocks.add(new CallDirective(portfolio.allBlueprints.get(callName), new BlockPos(i,0,width-j), 0));
								}
							}
						}
					}
					// now seek to "endlayer" as some templates don't stop at the end of the input...
					while(line!=null && !line.startsWith("endlayer")) line=br.readLine();
					// create blueprint for this layer.
					lbp = new Blueprint("_"+name+"_layer"+layer, name+" layer "+layer, false, cblocks, portfolio.logger);
					// After the rows, reading continues up to "endlayer". If the rows stopped on
					// "endlayer", line already holds it; at end of file line is null; otherwise
					// lines past the last row are skipped.
					portfolio.allBlueprints.put("_"+name+"_layer"+layer, lbp);
					if(writer!=null) {
						writer.write("# Layer "+layer+"\n");
						writer.write(lbp.asText() + "\n\n");
					}
					// Layers are numbered in file order from 0, matching the indices 0 to height-1
					// that the main plan looks up.
					layer++;
				} // end if layer
			
				else {
					// regular directive...
					m = pSet.matcher(line);
					// Lines that are not "key=value" are warned about. Keys are matched by prefix
					// on the whole line, and unknown keys are ignored silently.
					if(m.find()) {
						if(line.startsWith("embed_into_distance")) {
							try {
								// On a bad number the previous value is kept, 0 at first.
								embed = Integer.parseInt(m.group(2));
							} catch (Exception e) {
								portfolio.logger.warn("Invalid embed_into_distance: "+m.group(2));
							}
						}
						else if(line.startsWith("weight")) {
							try {
								auto_chance = (Integer.parseInt(m.group(2)));
							} catch (Exception e) {
								portfolio.logger.warn("Invalid weight: "+m.group(2));
							}
						}
						else if(line.startsWith("dimensions")) {
							// "dimensions=5,8,6" gives height 5, length 8 rows and width 6
							// columns; if a later part is bad, the parts parsed before it stay
							// set.
							String[] dim = m.group(2).split(",");
							try {
								height = Integer.parseInt(dim[0]);
								length = Integer.parseInt(dim[1]);
								width = Integer.parseInt(dim[2]);
							} catch (Exception e) {
								portfolio.logger.warn("Invalid dimensions: "+m.group(2));
							}
						}
						else if(line.startsWith("biomesToSpawnIn")) {
							// The raw value is used only by the auto directive.
							biomes = m.group(2);
						}
						else if(line.startsWith("max_leveling")) {
							try {
								// A positive value adds a flatten step over the width by length
								// footprint.
								maxlevel = Integer.parseInt(m.group(2));
							} catch(Exception e) {
								portfolio.logger.warn("Invalid max_leveling: "+m.group(2));
							}
						}
					} // end ifelse if parsed set
					else {
						portfolio.logger.warn("Unrecognised directive in Ruins Template: "+line);
					}
				} // end else if line not rule or layer
			} // end while lines	
		} catch (IOException | RuntimeException e) {
			// Rule and layer blueprints already put into the map stay there when the import fails
			// here.
			portfolio.logger.error("["+file.getName()+"]: Unable to read file: " + e.getMessage());
			try { writer.close(); } catch (Exception e1) {}
			return false;
		}
		finally {
			// The reader is closed on every path. The writer is closed here only on an error,
			// and otherwise after the main plan is written.
			try { br.close(); } catch (IOException e) {}
		}
		
		// Add any automatic directives
		if(auto_chance>0 && Portfolio.config.get("ruins", "withAuto", true).getBoolean(true)) steps.add(new AutoDirective(auto_chance, biomes));
		
		// add instruction to float
		steps.add(new OptionDirective("OPTION float "+width+","+length, portfolio.logger));
		
		// flatten the ground within the template's boundaries
		if(maxlevel>0 && Portfolio.config.get("ruins", "withFlatten", true).getBoolean(true) )
			steps.add(new OptionDirective("OPTION flatten 0,0 "+width+","+length+" "+maxlevel, portfolio.logger));

		// create the main blueprint, which simply calls the layer blueprints.
		for(int i=0; i<height; i++) {
			// call the blueprint of each layer, lowered by the embed distance
			Blueprint cbp = portfolio.allBlueprints.get("_"+name+"_layer"+i);
			// A missing layer, e.g. when the file has fewer layer blocks than height, is warned
			// about and skipped.
			if(cbp!=null) {
				// Layer i is placed at y = i - embed, so with embed 2 layer 0 sits two below the
				// origin.
				steps.add( new CallDirective(cbp, new BlockPos(0,i - embed,0), 0) );
			}
			else portfolio.logger.warn("Unable to locate plan _"+name+"_layer"+i);
		}
		
		// create the final blueprint and store it
		bp = new Blueprint(name, description, true, steps, portfolio.logger);
		portfolio.allBlueprints.put(name, bp);
		// The chance shown is bp.auto_chance times Constants.CHANCE_BASE, rounded down, and
		// appears only when the blueprint reports a positive chance.
		if(!Portfolio.quiet) portfolio.logger.info("["+file.getName()+":"+lineno+"]: Created new blueprint name ["+name+"] from Ruins template size (x,y,z)=("+width+","+length+","+height+")" + (bp.auto_chance>0.0f ? ", chance "+Math.floor(bp.auto_chance*Constants.CHANCE_BASE) : "" ));
		// Only blueprints with a positive auto_chance are registered for automatic placement.
		if(bp.auto_chance>0.0f) portfolio.autoBlueprints.put(name, bp);

		// output listing.
		if(writer!=null) {
			try {
				writer.write("\n# Main plan\n");
				writer.write(bp.asText()+"\n");
				writer.write("# End of blueprint\n");
			} catch (IOException ex) {
				portfolio.logger.error("Unable to write to file "+cvtFileName+": "+ex.getMessage());
			}
			// On the success path the writer is closed here, even if the final write failed.
			try { writer.close(); } catch (Exception e) {}
		}
		
		// Listing errors never fail the import; only a template that cannot be opened, or a read
		// or parse error, returns false.
		return true;
	}
	
	/**
	 * Builds an NBT string for a container from "+"-separated items written "id#count#dv#slot".
	 * Slots count up from 1 per item, and an explicit slot resets the counter:
	 * "bread#3+iron_ingot#2#0#5+apple" gives bread x3 in slot 1, iron_ingot x2 in slot 5 and apple
	 * x1 in slot 6. Count defaults to 1 and damage to 0.
	 */
	private static String inventoryToNBT(Block blk, String s, Logger logger) {
		String entityName = "Chest";
		String nbt = "{}";
		String id = "";
		int count;
		int slot = 0;
		int dv;
		// The tile entity id is picked by block; any block not listed is written as "Chest".
		if(blk==Blocks.field_150460_al || blk==Blocks.field_150470_am) entityName = "Furnace";
		else if(blk==Blocks.field_150382_bo) entityName = "Cauldron";
		else if(blk==Blocks.field_150438_bZ) entityName = "Hopper";
		else if(blk==Blocks.field_150367_z) entityName = "Trap";
		else if(blk==Blocks.field_150409_cd) entityName = "Dropper";
		nbt = "{id=\""+entityName+"\",Items=[";
		String[] slots = s.split("\\+");
		// The id stops at the first "#" or "-", so a trailing "-..." on an item is dropped.
		Pattern pItem = Pattern.compile("^([^#-]+)(?:#(\\d+)(?:#(\\d+)(?:#(\\d+))?)?)?");
		Matcher m;
		for(String item : slots) {
			m = pItem.matcher(item);
			// An item with nothing before its first "#" or "-", such as the empty item from a
			// leading "+", is logged and skipped without using up a slot.
			if(!m.find()) {
				logger.error("Unrecognised Inventory item in Ruins template: '"+item+"'");
				continue;
			}
			id = m.group(1);
			count = 1;
			slot++;
			dv = 0;
			try { count = Integer.parseInt( m.group(2) ); }
			catch (Exception e) {count = 1;}
			try { dv = Integer.parseInt( m.group(3) ); }
			catch (Exception e) {dv = 0;}
			try { slot = Integer.parseInt( m.group(4) ); }
			catch (Exception e) {}
			// Ids without a namespace get "minecraft:", e.g. "bread" becomes "minecraft:bread".
			if(!id.contains(":")) id="minecraft:"+id;
			// Each item ends with a trailing comma, the same form as the other NBT strings built
			// above.
			nbt += "{Count="+count+"b,Slot="+slot+"b,Damage="+dv+"s,id=\""+id+"\",},";
		}
		
		nbt += "],}";
		return nbt;
	}

}
