package org.jalvenia.blueprints.directive;

import java.util.HashSet;

import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;

/** IFY directive: compares the Y coordinate of the build location with a value,
 * and does one thing or another depending on the result.
 * <br>
 * '=' matches if y == value, '&lt;' if y &gt; value, '&gt;' if y &lt; value.
 */
public class IfYDirective extends Directive
{
    private int value = 0;
    private char cmp = '=';
    private Directive directivea = null;
    private Directive directiveb = null;
    

    /**
     * @param cmp comparator, one of '&lt;', '&gt;' or '='
     * @param val value to compare the Y coordinate with
     * @param da directive to perform if the comparison holds
     * @param db directive to perform otherwise
     */
    public IfYDirective(char cmp, int val, Directive da, Directive db, Logger logger ) {
        directivea=da;
        directiveb=db;
        value=val;
        this.cmp=cmp;
        if( da==null ) {
            logger.error("No 'if true' directive given to IFY directive");
            return;
        }
        if( db==null ) {
            logger.error("No 'if false' directive given to IFY directive");
            return;
        }
        // A bad comparator is only logged here; build rejects it at run time.
        if( cmp !='<' && cmp != '>' && cmp != '=' ) {
            logger.error("Incorrect comparator given to IFY directive");
            return;
        }   
    }
    
    @Override
    public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist ) {
        boolean rv = true;
        if( directivea==null || directiveb==null ) {
            logger.error("Missing directive in IFY directive");
            return false;
        }
        // Reads as "value cmp y": IFY < 64 at y = 70 takes the first branch, and at y = 64 the
        // second.
        if( cmp=='=' ) {
            // Uses the Y of the build location passed in, with no offset.
            rv = location.func_177956_o() == value;
        } else if( cmp=='<' ) {
            rv = location.func_177956_o() > value;
        } else if( cmp=='>' ){
            rv = location.func_177956_o() < value;
        } else {
            // Reached only for a comparator the constructor already reported.
            logger.error("Invalid comparator ("+cmp+") in IFY directive");
            return false;
        }
        
        // Branches run at the same location and rotation as this directive.
        if( rv )
            return directivea.build(world, location,r,logger,softlist);
        else
            return directiveb.build(world, location,r,logger,softlist);
    }
    
    @Override
    public String asText() {
        // Written as "IFY cmp value", with the true and false branches on the following indented
        // lines.
        String s = "IFY "+this.cmp+" "+this.value+"\n  ";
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
