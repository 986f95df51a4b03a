/*
 * Holds a list of directives and, when built, runs exactly one of them, picked uniformly at
 * random, with the same world, location, rotation, logger and softlist. asText writes the list
 * size and then each child's text on its own indented line.
 */
package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;

public class RandomDirective extends Directive {
  //
  // RANDOM directive will pick a directive at random from the list and execute it
  //
  private List directives=null;

  ////////////////////////////////////////////////////////////////////////////////////////

  public RandomDirective(List dirlist, Logger logger) {
    // A null list leaves directives null, and build and asText both treat that as an unset
    // directive.
    if(null==dirlist) {
      logger.error("No secondary directive given to RANDOM directive");
      return;
    }
    directives = dirlist;
  }

  public boolean build(World world,  BlockPos location, int rotation, Logger logger, HashSet softlist) {
    Random rnd = new Random();
    if(directives == null) {
      logger.error("No directive set given to RANDOM directive");
      return false;
    }
    // The list must not be empty, because nextInt needs a positive bound; with three entries n is
    // 0, 1 or 2.
    final int n = rnd.nextInt(directives.size());
    boolean rv = ((Directive)directives.get(n)).build( world, location, rotation, logger, softlist );
    if(!rv) logger.error("RANDOM call failed with step ["+((Directive)directives.get(n)).asText()+"]");
    return rv;
  }

  public String asText() {
    if(directives == null) return "# RANDOM 0";
    // Two children give "RANDOM 2" followed by each child's text on its own line, indented by two
    // spaces.
    String s = "RANDOM "+directives.size();
    Directive d;
    Iterator i = directives.iterator();
    while(i.hasNext()) {
      d = (Directive)i.next();
      s += "\n  "+d.asText();
    }
    return s;
  }


}
