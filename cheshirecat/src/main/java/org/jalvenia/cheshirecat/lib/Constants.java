/*
 * Holds static constants giving the mod's identifier, display name and version, plus a base chance
 * value.
 */
package org.jalvenia.cheshirecat.lib;

public class Constants {
    public static final String MODID = "cheshirecat";
    public static final String MODNAME = "Cheshire Cat Builder's Helper";
    public static final String VERSION = "2.3.1";
    
    // base constant of chance 
    public static final int CHANCE_BASE = 100000;

}
