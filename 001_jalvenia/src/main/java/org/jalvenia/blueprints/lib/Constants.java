package org.jalvenia.blueprints.lib;

/**
 * Environment constants
 * 
 */
public class Constants {
  /** Mod environment variables **/
  
  public static final String VERSION = "2.7";
  
  /**
   * Block chances are counts out of this base, so 50000 means half.
   */
  public static final int CHANCE_BASE = 100000; // what a block chance is out of
  
}
