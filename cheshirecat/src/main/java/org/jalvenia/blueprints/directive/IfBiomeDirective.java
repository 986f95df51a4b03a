/*
 * Picks one of two directives by the biome name at the build location and builds that one with the
 * same location and rotation. asText nests both branches under an IFBIOME header and writes NOOP
 * for a missing branch.
 */
package org.jalvenia.blueprints.directive;

import java.util.HashSet;

import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.util18.Util;

public class IfBiomeDirective extends Directive {

private String match = null;
private Directive directivea = null;
private Directive directiveb = null;

public IfBiomeDirective( String match, Directive da, Directive db, Logger logger ) 
{
    directivea = da;
    directiveb = db;
    this.match = match;
    // Checks stop at the first missing piece, so only one error is logged. The fields are still
    // stored, and build refuses while either directive is null.
    if(da == null) {
        logger.error("No 'if true' directive given to IFBIOME directive");
        return;
        }
    if(db == null) {
        logger.error("No 'if false' directive given to IFBIOME directive");
        return;
        }
    if(match==null) {
        logger.error("No match string given to IFBIOME directive");
        return;
        }
    }

@Override
public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist) {
    if( (directivea!=null) && (directiveb!=null) ) {
        String biome = Util.getBiome( world, location );
        // match is used as a regular-expression fragment wrapped to allow any surrounding text, so
        // 'Desert|Mesa' matches any biome name that contains either word.
        if(biome.matches(".*("+match+").*") ) {
            // true
            return directivea.build(world, location, r, logger, softlist);
            }
        else {
            return directiveb.build(world, location, r, logger, softlist);
            }
        }
    else {
        logger.error("Missing directive in IF directive");
        return false;
        }
    }

@Override
public String asText( ) {
    String s = "IFBIOME "+match+"\n  ";
    if(directivea == null) s = s + "NOOP\n  ";
    else s = s + directivea.asText()+"\n  ";
    if(directiveb == null) s = s + "NOOP";
    else s = s + directiveb.asText();
    return s;
    }


}
