package org.jalvenia.blueprints.directive;

import java.util.HashSet;

import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;

/** IFFACING directive: if rotation r matches given, do something, else do something else.
 * <br>
 * if( currentrotation == r ) ACTIONA else ACTIONB.  The current rotation is the one passed to build.
 */
public class IfFacingDirective extends Directive
{
    private int value = 0;
    private Directive directivea = null;
    private Directive directiveb = null;
    

    /**
     * @param val rotation to match
     * @param da directive to perform if the rotation matches
     * @param db directive to perform otherwise
     */
    public IfFacingDirective(int val, Directive da, Directive db, Logger logger ) {
        // Stored before the checks so asText can still print. build refuses to run if either
        // branch is missing.
        directivea=da;
        directiveb=db;
        value=val;
        if( da==null ) {
            logger.error("No 'if true' directive given to IFFACING directive");
            return;
        }
        if( db==null ) {
            logger.error("No 'if false' directive given to IFFACING directive");
            return;
        }
    }
    
    public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist ) {
        boolean rv = true;
        if( directivea==null || directiveb==null ) {
            logger.error("Missing directive in IFFACING directive");
            return false;
        }
        
        // Exact match on r. CallDirective passes r in 0..3, so a value outside that range always
        // takes the else branch.
        if( r == value )
            return directivea.build(world, location,r,logger,softlist);
        else
            return directiveb.build(world, location,r,logger,softlist);
    }
    
    
    public String asText() {
        // The true branch comes first and the false branch second. A missing branch is written as
        // NOOP.
        String s = "IFFACING "+this.value+"\n  ";
        if( directivea == null ) {
            s=s+"NOOP\n  ";
        } else {
            s=s+this.directivea.asText()+"\n  ";
        }
        if( directiveb == null ) {
            s=s+"NOOP";
        } else {
            s=s+this.directiveb.asText();
        }
        return s;
    }

}
