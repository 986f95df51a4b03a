package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.Blueprint;
import org.jalvenia.blueprints.Portfolio;

/**
 * Represents a CALL directive
 *
 */
public class CallDirective extends Directive
{
	/* The offset for the new blueprint in relation to the old one.... */
	private BlockPos location;
	private int rotation=0;
	private Blueprint blueprint = null;
	private String bpname = "NULL";
	private Portfolio portfolio=null;

	/* Value constructor.  Do not use parsing */
	public CallDirective( Blueprint bp, BlockPos loc, int r )
	{
		blueprint = bp;
		if( bp != null ) bpname = bp.name;
		location = loc;
		// Rotations are kept as quarter turns 0-3; masking with 3 wraps any value, e.g. 5 becomes
		// 1.
		rotation = r&3;
	}

	/**
	 * parse constructor
	 */
	public CallDirective( String definition, String myname, Portfolio p, Logger logger )
	{
		// parse the directive definition, regex!
		Pattern pt = Pattern.compile("(?i)^(?:\\s*call)\\s*(\\w+)\\s+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)\\s*(\\d*)");
		Matcher m = pt.matcher( definition );
		portfolio = p;
		if( m.find() )
		{
			bpname = m.group(1);
			// configure this class
			try {
				location = new BlockPos( Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
					Integer.parseInt(m.group(4)) );
			}
			catch( Exception e ) {
				error = true;
				location = new BlockPos(0,0,0);
				logger.error("Invalid offset specified in call directive: "+definition);
			}
			// add the rotation 
			if( m.group(5) != "" ) {
				try {
					rotation = Integer.parseInt(m.group(5))&3;
				} catch (Exception e){ }
			}

			// set the blueprint; a name not yet defined is looked up again at build time
			blueprint = portfolio.blueprint(m.group(1));
		} else {
			error=true;
			logger.error("Invalid syntax in CALL definition!");
		}
	}

	/*
	 * Build method
	 * This call uses the Blueprint build function too, meaning we can
	 * call blueprints which call other blueprints.
	 */
	@Override
	public boolean build( World world, BlockPos loc, int r, Logger logger, HashSet softlist )
	{
		boolean rv;
		BlockPos nc;
		int nr;

		if( error ) {
			logger.error("Error in call definition.  Cannot call ["+bpname+"].  Check definition.");
			return false;
		}
		if( blueprint == null ) {
			// The lookup is retried at build time, so a blueprint defined after this directive was
			// parsed can still be found.
			if( (portfolio != null) && (bpname != null) ) blueprint = portfolio.blueprint( bpname );
		}
		if( blueprint == null ) {  
			logger.error("Cannot call null blueprint.  This should never happen!");
			return false;
		}

		nc = rotateAndAdd( location, r, loc );
		// Quarter turns add up and wrap: a call rotated 3 inside a build rotated 2 builds at
		// rotation 1.
		nr = ((rotation + r) & 3);

		rv = blueprint.build( world, nc, nr );
		if( ! rv ) logger.error("CALL failed: ["+this.asText()+"]");
		return rv;
	}

	/**
	 * Return definition as text
	 */
	@Override
	public String asText()
	{
		return (error?"# ":"")+"CALL "+bpname+" "+location.func_177958_n()+", "+location.func_177956_o()+
			", "+location.func_177952_p()+ " "+rotation;
	}
}
