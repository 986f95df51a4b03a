/*
 * Runs the shared setup for each lifecycle stage that CheshireCat forwards: blocks then items in
 * pre-init; recipes, client models and the optional world generator in init; and command
 * registration when a server starts. The CheshireCat statics it reads (config flags, portfolio,
 * logger) are set in CheshireCat.preInit before any of these run.
 */
package org.jalvenia.cheshirecat;

import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;

import org.jalvenia.blueprints.AutoGenerator;
import org.jalvenia.blueprints.Portfolio;
import org.jalvenia.cheshirecat.cmd.BlueprintsCommand;
import org.jalvenia.cheshirecat.cmd.BuildCommand;
import org.jalvenia.cheshirecat.cmd.WandCommand;

/**
 * Boilerplate for common/client-server proxy code.
 */
public class CommonProxy
{
	public void preInit(FMLPreInitializationEvent event)
	{
		CCBlocks.preinit();
		CCItems.preinit();
	}
	
	public void init(FMLInitializationEvent event)
	{
		CCRecipies.init();
		
		// CCItems.init uses the Minecraft client renderer, so it is kept to the client side.
		if (event.getSide() == Side.CLIENT)
		{
			// Only do this on the client
		    CCItems.init();
			CCBlocks.init();
		}
		
		if(CheshireCat.enableAutoGen) {
		    // Needs the portfolio loaded in CheshireCat.preInit; the generator is kept in
		    // CheshireCat.autoGen as well as being registered.
		    CheshireCat.autoGen = new AutoGenerator(CheshireCat.portfolio, CheshireCat.logger, Portfolio.config);
	        GameRegistry.registerWorldGenerator(CheshireCat.autoGen, 100);
	        CheshireCat.logger.info("Added Blueprint autogeneration module to the world");
		}
	}
	public void postInit(FMLPostInitializationEvent e)
	{
		
	}

	public void serverLoad(FMLServerStartingEvent event)
	{
        event.registerServerCommand(new BuildCommand());
        event.registerServerCommand(new BlueprintsCommand());
        event.registerServerCommand(new WandCommand());
	}
	
	public void registerRenderers() 
	{
	}

}
