package org.jalvenia.blueprints.directive;

import java.util.HashSet;

import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import net.minecraft.util.BlockPos;

/** End the current plan.
 * Break out of the plan loop.
 *
 */
public class BreakDirective extends Directive {
	
	public BreakDirective() {
	}
	/**
	 * The definition text is ignored; BREAK takes no arguments.
	 */
	public BreakDirective(String definition) {
	}
	
  /** Break the running loop
   * 
   */
	public boolean build(World w, BlockPos bp, int r, Logger logger, HashSet softlist) {
	  logger.info("Breaking out of plan sequence");
	  // Returning false stops the plan sequence, the same value other directives return on
	  // failure.
	  return false;
	}
	


	public String asText() { return "BREAK"; }

}
