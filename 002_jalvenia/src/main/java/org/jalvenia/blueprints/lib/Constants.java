package org.jalvenia.blueprints.lib;

/**
 * Global definitions
 */
public class Constants {
    // Version number
    public static final String VERSION = "2.3.1";
    
    // Chance base
    public static final int CHANCE_BASE = 100000;
}
