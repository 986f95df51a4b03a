package org.jalvenia.blueprints.lib;

/**
 * These are compile-time constants that callers inline, so changing them needs a full rebuild.
 */
public class Constants {
  //
  // This class is designed to hold global constants.
  //

  public static final int CHANCE_BASE = 100000;

  public static final String VERSION = "2.6"; //////////////////////////////// VERSION

}
