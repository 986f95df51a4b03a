package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.lib.Constants;

/**
 * Directive that defines that this blueprint is a chance to generate in the world in certain
 * biomes.
 *
 * @see Directive
 */ 
public class AutoDirective extends Directive {
	public Set biomes = new HashSet<String>();

	/**
	 * @param auto_chance   chance, in units of 1/100000
	 * @param biomeString   comma-separated list of biomes
	 */
	public AutoDirective(int auto_chance, String biomeString) {
		// The chance is in units of 1/100000; for example, 2500 becomes 0.025.
		this.auto_chance = auto_chance / (float) Constants.CHANCE_BASE;
		for (String biome : biomeString.split("\\s*,+\\s*") ) {
			biomes.add(biome);
		}
	}

	/**
	 * @param definition     RAW AUTO {chance} {biomelist}
	 * @param logger         Parent's logger
	 */
	public AutoDirective(String definition,Logger logger) {
		// A trailing "%" is accepted but ignored, so "AUTO 5%" still means 5/100000.
		Pattern p = Pattern.compile("(?i)^(?:\\s*auto)\\s*(\\d+)%?\\s*(.*)");
		Matcher m = p.matcher(definition);

		if(m.find()) {
			try {
				auto_chance = Integer.parseInt(m.group(1)) / (float) Constants.CHANCE_BASE;
				// Runs of commas, with any surrounding spaces, count as one separator.
				for (String biome : m.group(2).split("\\s*,+\\s*")) {
					biomes.add(biome);
				}
			} catch (Exception e) {
				logger.error("Bad Auto definition: " + definition);
			}
		} else {
			logger.error("Bad Auto definition: " + definition);
		}
	}
   
	@Override
	public String asText() {
		// A zero or negative chance is written as a commented-out placeholder.
		if(auto_chance>0.0f) {
			// Biomes are joined by commas, for example "AUTO 2500 plains,desert".
			String s = "AUTO " + (int)Math.floor(auto_chance * Constants.CHANCE_BASE) + " ";
			Iterator i = biomes.iterator();
			while(i.hasNext()) {
				s += (s.endsWith(" ") ? "" : ",") + i.next();
			}
			return s;
		} else return "# AUTO undefined";
	}
}
