/*
 * Forge mod entry point. On pre-initialisation it reads three general settings from the mod's
 * config file: auto-generation, wand crafting and the blueprint folder. It hands the Configuration
 * to Portfolio, creates the blueprint folder if needed, loads the portfolio, and then passes each
 * lifecycle event on to the side's proxy. The public static fields are state shared with other
 * code, and the portfolio, logger and path stay null until preInit has filled them.
 */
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
import org.jalvenia.cheshirecat.lib.Constants;

@Mod(modid=Constants.MODID, name = Constants.MODNAME, version = Constants.VERSION, useMetadata=true)
public class CheshireCat {

    @Mod.Metadata(Constants.MODID)
    public static ModMetadata metadata;
    /**
     * Forge fills this before any event handler runs, with ClientProxy on the client and
     * CommonProxy on a dedicated server.
     */
    @SidedProxy(clientSide = "org.jalvenia.cheshirecat.ClientProxy", serverSide = "org.jalvenia.cheshirecat.CommonProxy")
    public static CommonProxy proxy;

    public static Portfolio portfolio;
    public static String bppath = null;
    public static Logger logger;
    public static AutoGenerator autoGen = null;
    
    public static Boolean enableAutoGen = false;
    public static Boolean enableWandCrafting = true;
    public static String wandCommand = "wand";
    
    /**
     * Needs bppath and logger already set, which preInit does before calling it; each call
     * replaces the previous portfolio with a new one.
     */
    public static void loadPortfolio() {
        // Attempt to load portfolio:
        portfolio = new Portfolio(bppath,logger);
        // attempt to create path:
        File bpDir = new File(bppath);
        // Creates the whole path, when it is missing, before the portfolio loads.
        if(!bpDir.exists()) bpDir.mkdirs();
        portfolio.load();
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Set first because the log lines below and loadPortfolio both use it.
        logger=event.getModLog();

        logger.info("Starting "+Constants.MODNAME+"("+Constants.MODID+") : Ver "+Constants.VERSION);

        Configuration config = new Configuration(event.getSuggestedConfigurationFile());
        config.load();
        // Configuration.get adds a missing key with its default and save writes it back, so a
        // fresh config file gains all three entries.
        enableAutoGen = config.get(Configuration.CATEGORY_GENERAL, "autoEnabled", false).getBoolean(false);
        enableWandCrafting = config.get(Configuration.CATEGORY_GENERAL, "craftingEnabled", true).getBoolean(true);
        logger.info("Autogeneration of plans enabled: "+enableAutoGen);
        logger.info("Wand crafting enabled: "+enableWandCrafting);
        // With a mod config directory of config, the default becomes config, the platform
        // separator, then bp, e.g. config/bp where the separator is a slash.
        bppath = config.get(Configuration.CATEGORY_GENERAL, "blueprintPath", event.getModConfigurationDirectory()+File.separator+"bp").getString();
        config.save();
        // Assigned before loadPortfolio so it is in place before the portfolio is created and
        // loaded.
        Portfolio.config = config;
        CheshireCat.loadPortfolio();
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init(event);
        proxy.registerRenderers();
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        proxy.postInit(event);
    }
    
    @Mod.EventHandler
    public void serverLoad(FMLServerStartingEvent event) {
        logger.info("Loading server console commands.");
        proxy.serverLoad(event);
    }

}
