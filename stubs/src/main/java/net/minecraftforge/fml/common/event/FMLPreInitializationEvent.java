// Stand-in for Forge 1.8 (not Forge): pre-init; the config folder is config/ in the game folder.
package net.minecraftforge.fml.common.event;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMLPreInitializationEvent {
    private final String modId;

    public FMLPreInitializationEvent(String modId) { this.modId = modId; }

    public Logger getModLog() { return LogManager.getLogger(modId); }
    public File getModConfigurationDirectory() { return new File("config"); }
    public File getSuggestedConfigurationFile() { return new File(getModConfigurationDirectory(), modId + ".cfg"); }
}
