package org.jalvenia.blueprints;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.common.IWorldGenerator;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.lib.Constants;
import org.jalvenia.blueprints.util18.Util;

/**
 * Autogenerates blueprints in world as it is generated.  Controlled by
 * the auto_chance setting in the BP definition.
 *
 */
public class AutoGenerator implements IWorldGenerator{	
	static Logger logger = null;
	static Portfolio portfolio = null;
	static Configuration config = null;
	
	/**
	 * Overwrites the static state for every instance, so the last call wins.
	 */
	public AutoGenerator(Portfolio work, Logger l,Configuration cfg){
		logger = l;
		portfolio = work;
		config = cfg;
	}
	public AutoGenerator(){
	}
	public void generate( Random random, int chunkX, int chunkZ, World world,
			IChunkProvider chunkGenerator, IChunkProvider chunkProvider){
		Blueprint bp = null;
		String bpName = null;
		// Chunk corner at y 0, used only to look up the biome.
		BlockPos location = new BlockPos(chunkX*16,0,chunkZ*16);
		Iterator i;
		String biome;
		boolean debugMode = false;

		// World-gen logging needs both debug.enable and debug.worldGen, and worldGen defaults to
		// true once enable is set.
		debugMode = config.get("debug", "enable", false).getBoolean(false);
		if(debugMode) debugMode = config.get("debug", "worldGen", true).getBoolean(true);
		if(world.field_72995_K) {
			return;  // only do stuff on the server!
		}
		biome = Util.getBiome(world,location);  // get biome name
		if(debugMode) logger.info("Calling generator for biome ["+ biome +"]");

		// for each autogen plan
		i = portfolio.auto_iterator();  
		while(i.hasNext()) {
			bpName = (String) i.next();
			bp = portfolio.blueprint(bpName);  // get plan

			if(debugMode) logger.info("Testing plan "+bpName+" for chance "+(bp.auto_chance*100.0f)+"% biome "+biome+" accepted: "+bp.biomes.toString()+" test: "+bp.biomes.contains(biome));
			if(bp.auto_chance==0) continue;  // will never be applied
			// A plan passes when the draw is at most auto_chance times the base: with a base of
			// 100 and a chance of 0.25, draws 0 to 25 pass, so 26 out of 100.
			if(random.nextInt(Constants.CHANCE_BASE) > (bp.auto_chance*Constants.CHANCE_BASE)) continue;
			if(!(bp.biomes.contains(biome))&&(!bp.biomes.contains("Any"))) continue;
			// Quarter-turn rotation index from 0 to 3, passed on to build.
			int r = random.nextInt(4);
			int x = random.nextInt(16) + (chunkX*16);
			int z = random.nextInt(16) + (chunkZ*16);
			int y = 128;

			location = new BlockPos(x, y, z);
			
			// Blocks the structure may sink through; the first block below that is outside this
			// set stops the descent.
			Set<Block> floatthrough = new HashSet<Block>();
			floatthrough.add(Blocks.field_150350_a);  // Air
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
			floatthrough.add(Blocks.field_150480_ab);  // fire
			floatthrough.add(Blocks.field_150433_aE);
			floatthrough.add(Blocks.field_150431_aC);

			Block blk = Util.getBlock(world, location.func_177977_b());
			//move down to lowest point above 0
			while(location.func_177956_o() > 0 && floatthrough.contains(blk)) {
				location=location.func_177977_b();
				blk = Util.getBlock(world, location.func_177977_b());
			}
			// Reaching the bottom ends the whole scan, so no later plan is tried in this chunk.
			if(location.func_177956_o() < 1) break;  // nope!

			if(logger != null && (debugMode||!Portfolio.quiet)) logger.info("Autogenerating a " + bpName + " at "+
					location.func_177958_n() +","+ location.func_177956_o() +","+ location.func_177952_p() +
					" rot="+r);

			bp.build(world, location,r);

			break;  // only do one
		}

	}

}
