package org.jalvenia.cheshirecat.lib;

/**
 * Values shared across the mod.
 */
public class Constants {
	// constants used throughout the mod.
	
	// our name, etc
	public static final String MODID = "cheshirecat";	// mc-lower-case!
	public static final String MODNAME = "Cheshire Cat Builder's Helper";
	public static final String VERSION = "2.2";
	
	/**
	 * Shared denominator for chance values.
	 */
	public static final int CHANCE_BASE = 100000;
}
