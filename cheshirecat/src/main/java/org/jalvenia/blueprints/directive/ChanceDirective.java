package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.Random;

import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;

/**
 * Represents a CHANCE directive
 *
 */
public class ChanceDirective extends Directive
{
	private int percentage=0;
	private Directive directive=null;

	/* constructor */
	public ChanceDirective( int percentage, Directive d, Logger logger )
	{
		this.percentage = percentage;
		this.directive = d;
		if( d == null ) { logger.error("No secondary directive given to CHANCE directive"); return; }
		if((percentage < 0) || (percentage > 100)) {
			logger.error("Invalid percentage "+percentage+" given to CHANCE directive");
			return;
		}
	}

	/*
	 * Build method
	 * Builds the wrapped directive with the given percentage chance.
	 */
	@Override
	public boolean build( World world, BlockPos loc, int r, Logger logger, HashSet softlist )
	{
		Random rnd = new Random();
		// verify the directive we are going to call is valid / non-null
		if( directive == null ) {
			logger.error("No secondary directive given to CHANCE directive");
			return false;
		}

		// nextInt(100) gives 0-99, so 0 never builds and 100 always builds; values outside 0-100
		// are only logged and are kept as they are.
		if( rnd.nextInt(100) < percentage ) {
			return directive.build( world, loc, r, logger, softlist );
		}

		// Skipping the wrapped directive counts as success.
		return true;
	}

	/**
	 * Return definition as text
	 */
	@Override
	public String asText()
	{
		if( directive == null ) return "# CHANCE 0";
		return "CHANCE "+percentage +"\n  "+directive.asText();
	}
}
