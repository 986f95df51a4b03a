package org.jalvenia.blueprints.directive;

import java.util.HashSet;

import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import net.minecraft.util.BlockPos;

/** The IF directive enables selection of an operation based on a value.
 *
 * This is the IF variant, which is for checking the facing.
 * The given value is compared against the rotation.
 *
 */
public class IfFacingDirective extends Directive {

    private int value=0;	//!< Value to compare against
    private Directive directivea = null;	//!< If true
    private Directive directiveb = null;	//!< IF false

    /** Create a new IF directive.
     * @param val Rotation value to compare against
     * @param ifTrue Directive to run if true
     * @param ifFalse Directive to run if false
     * @param logger The diagnostic logger.
     */
    public IfFacingDirective( int val, Directive ifTrue, Directive ifFalse, Logger logger ) {

        // Save passed parameters
        this.directivea = ifTrue;
        this.directiveb = ifFalse;
        this.value = val;

        // Check for errors
        if( ifTrue == null ) {
            logger.error("No 'if true' directive given to IFFACING directive");
            return;
        }
        if( ifFalse == null ) {
            logger.error("No 'if false' directive given to IFFACING directive");
            return;
        }
    }

    /** Control execution of directives.
     * @param w World 
     * @param c Origin position
     * @param r rotation
     * @param logger Logger
     * @param softlist Set of soft blocks that can be overwritten
     * @return true on success
     */
    public boolean build( World w, BlockPos c, int r, Logger logger, HashSet softlist ) {
        if( directivea == null || directiveb == null ) {
            logger.error("Missing directive in IFFACING directive");
            return false;	// should never happen
        }

        // Exact match against the raw rotation; r is not masked here, so 4 never equals 0.
        if( value != r ) {
            return directiveb.build(w,c,r,logger,softlist);
        }
        else {
            return directivea.build(w,c,r,logger,softlist);
        }
    }

    /** Get description of this directive */
    public String asText() {
    String s="IFFACING "+value+"\n  ";
        if(directivea==null) {
            s=s+"NOOP\n  ";
        } else {
            s=s+directivea.asText()+"\n  ";
        }
        if(directiveb==null) {
            s=s+"NOOP";
        } else {
            s=s+directiveb.asText();
        }
        return s;
    }
}
