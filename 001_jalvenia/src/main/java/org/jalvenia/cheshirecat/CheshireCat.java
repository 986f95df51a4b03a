package org.jalvenia.cheshirecat;

import java.io.File;

import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.AutoGenerator;
import org.jalvenia.blueprints.Portfolio;

/**
 * The main class of the Cheshire Cat Mod.
 */
@Mod(modid = "cheshirecat", name = "Cheshire Cat Builder's Helper", version = "2.2", useMetadata=true)
public class CheshireCat 
{
    @Mod.Metadata("cheshirecat")
    public static ModMetadata metadata;

    @SidedProxy(clientSide="org.jalvenia.cheshirecat.ClientProxy", serverSide="org.jalvenia.cheshirecat.CommonProxy")
    public static CommonProxy proxy;

    /** place where the blueprints are stored, loaded at init. */
    public static Portfolio portfolio;
    /** path where portfolio should be stored */
    public static String bppath=null;
    /** system logger */
    public static Logger logger;
    
    /**
     * Created only in init when enableAutoGen is true; stays null otherwise.
     */
    public static AutoGenerator autoGen=null;
    /** config: true if automatic building enabled */
    public static Boolean enableAutoGen=false;
    /** config: true if we should allow wand crafting */
    public static Boolean enableWandCrafting=true;

    /**
	 * Loads the blueprint portfolio, creating its directory if needed.
     */
    public static void loadPortfolio()
    {
    	// The portfolio is replaced each call, so any earlier references held elsewhere keep the
    	// old instance.
    	portfolio = new Portfolio(bppath, logger);
    	
    	File bpDir = new File(bppath);
    	// Only the last directory level is created; if a parent of bppath is missing mkdir fails
    	// and load runs against a missing directory.
    	if(!bpDir.exists()) bpDir.mkdir();
    	portfolio.load();
    }
    
	/**
	 * Pre-init reads the config, loads the blueprints and creates the blocks & items.
	 * 
	 * @param event
	 */
	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event)
	{
	    logger = event.getModLog();
	    logger.info("Starting Cheshire Cat Builder's Helper(cheshirecat) : Ver 2.2");

        // Config keys are written with their defaults if absent, so a first run produces a file
        // with autoEnabled=false, craftingEnabled=true and blueprintPath under the mod config
        // directory.
        Configuration config = new Configuration(event.getSuggestedConfigurationFile());
        config.load();
        
        enableAutoGen = config.get(Configuration.CATEGORY_GENERAL, "autoEnabled", false).getBoolean(false);
        enableWandCrafting = config.get(Configuration.CATEGORY_GENERAL, "craftingEnabled", true).getBoolean(true);
        logger.info("Autogeneration of plans enabled: "+enableAutoGen);
        logger.info("Wand crafting enabled: "+enableWandCrafting);
        // bppath must be set before loadPortfolio, which uses it for both the Portfolio and its
        // directory.
        bppath = config.get(Configuration.CATEGORY_GENERAL, "blueprintPath", event.getModConfigurationDirectory()+File.separator+"bp").getString();
        
        // Load blueprints and store in variables
        loadPortfolio();

		// Runs after the portfolio is loaded, so item creation happens with blueprints already
		// available.
		proxy.preInit(event);
	}

	/**
	 * Handler to initialise recipes and renderers.
	 * 
	 * @param event
	 */
	@Mod.EventHandler
	public void init(FMLInitializationEvent event)
	{
		proxy.init(event);
		// registerRenderers does nothing in the common proxy; the client proxy can supply renderer
		// setup.
		proxy.registerRenderers();
	}

	/**
	 * Post Init some other stuff.
	 * 
	 * @param event
	 */
	@Mod.EventHandler
	public void postInit(FMLPostInitializationEvent event)
	{
	    proxy.postInit(event);
	}
	
	/**
	 * Registers the server console commands.
	 * 
	 * @param event
	 */
	@Mod.EventHandler
	public void serverLoad(FMLServerStartingEvent event)
	{
	    logger.info("Loading server console commands.");
	    // Commands are registered on every server start, so each world load gets fresh command
	    // instances.
	    proxy.serverLoad(event);
	}
	
}
