package org.jalvenia.blueprints.directive;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Logger;

/**
 * Holds only a description. build is inherited and places nothing.
 */
public class DescDirective extends Directive {

public DescDirective(String definition, Logger logger) {
    // The DESC keyword is required; the rest of the line is the plan's description.
    Pattern p = Pattern.compile("(?i)^(?:\\s*desc)\\s*(.*)");
    Matcher m = p.matcher(definition);
    if(m.find()) {
        this.description = m.group(1);
        }
    else {
        // On no match description stays null, and asText writes a comment line.
        logger.error("Bad description definition: "+definition);
        }
    }

@Override
public String asText( ) {
    if(description != null)
        return "DESC "+description;
    return "# DESC undefined";
    }


}
