package org.jalvenia.blueprints.directive;

import java.util.HashSet;

import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import net.minecraft.util.BlockPos;

/** The IF directive enables selection of an operation based on a value.
 *
 * This is the IFY variant, which is for checking the Y value of the current block.
 *
 */
public class IfYDirective extends Directive {

    private int value=0;	//!< Value to compare against
    private char cmp='=';	//!< Comparator
    private Directive directivea = null;	//!< If true
    private Directive directiveb = null;	//!< IF false

    /** Create a new IF directive.
     * @param cmp One of <,=,> as indicating test
     * @param ifTrue Directive to run if true
     * @param ifFalse Directive to run if false
     * @param logger The diagnostic logger.
     */
    public IfYDirective( char cmp, int val, Directive ifTrue, Directive ifFalse, Logger logger ) {

        // Save passed parameters
        this.directivea = ifTrue;
        this.directiveb = ifFalse;
        this.value = val;
        this.cmp = cmp;

        // Check for errors
        if( ifTrue == null ) {
            logger.error("No 'if true' directive given to IFY directive");
            return;
        }
        if( ifFalse == null ) {
            logger.error("No 'if false' directive given to IFY directive");
            return;
        }
        // A bad comparator is only logged; the instance is still created and build refuses it.
        if( !(cmp=='<' || cmp=='>' || cmp=='=') ) {
            logger.error("Incorrect comparator given to IFY directive");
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
        boolean rv = true;

        if( directivea == null || directiveb == null ) {
            logger.error("Missing directive in IFY directive");
            return false;	// should never happen
        }

        if(cmp=='=') {
            // Compares the origin Y passed in, not a rotated offset.
            rv = ( c.func_177956_o() == value );
        } else if(cmp=='<') {
            // '<' is true when the block's Y is above the value, meaning the value is less than Y;
            // '>' is the reverse.
            rv = (c.func_177956_o() > value);
        } else if(cmp=='>') {
            rv = (c.func_177956_o() < value );
        } else {
            logger.error("Invalid comparator ("+cmp+") in IFY directive");
            return false;	// just to be sure
        }

        if(rv) {
            return directivea.build(w,c,r,logger,softlist);
        }
        else {
            return directiveb.build(w,c,r,logger,softlist);
        }
    }

    /** Get description of this directive */
    public String asText() {
        String s="IFY "+cmp+" "+value+"\n  ";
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
