/*
 * A plan directive that stops the sequence: it accepts any definition text and ignores it, and its
 * build only logs and reports failure.
 */
package org.jalvenia.blueprints.directive;

import java.util.HashSet;

import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;

public class BreakDirective extends Directive
{

    public BreakDirective() {}
    
    public BreakDirective(String definition) {}
    
    public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist) {
        logger.info("Breaking out of plan sequence");
        // False is the only result, so every build of this directive reports failure to whoever
        // called it.
        return false;       
    }
    
    public String asText() { return "BREAK"; }
    
}
