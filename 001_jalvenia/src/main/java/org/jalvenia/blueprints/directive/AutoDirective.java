package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Logger;

/**
 * Represents an AUTO directive
 *
 */
public class AutoDirective extends Directive
{
	public Set biomes = new HashSet();  // valid biomes to auto build in

	/**
	 * parse constructor
	 */
	public AutoDirective( String definition, Logger logger)
	{
		// parse the directive definition, regex!
		Pattern p = Pattern.compile("(?i)^(?:\\s*auto)\\s*(\\d+)%?\\s*(.*)");
		Matcher m = p.matcher( definition );
		String[] data;
		if( m.find() )
		{
			// configure this class
			try {
				// A percentage is stored as a fraction: "AUTO 25%" gives an auto_chance of 0.25.
				auto_chance = Integer.parseInt(m.group(1))/100f;
				// Biome names are split on commas with any spaces around them; an empty remainder
				// adds one empty string to the set.
				data = m.group(2).split("\\s*,+\\s*");
				for(String biome: data) {
					biomes.add(biome);
				}
			}
			catch( Exception e ) {
				logger.error("Bad Auto definition: "+definition);
			}
		} else {
			logger.error("Bad Auto definition: "+definition);
		}
	}

	/**
	 * Return definition as text
	 */
	@Override
	public String asText()
	{
		if( auto_chance > 0f ) {
			// The chance is printed as the percentage it was parsed from, and the biomes comma-separated.
			String s = "AUTO " + Math.round(auto_chance * 100) +" ";
			Iterator i = biomes.iterator();
			while (i.hasNext())
				s += (s.endsWith(" ") ? "" : ",")+i.next();
			return s;
		}
		return "# AUTO undefined";
	}
}
