/*
 * Stores the text after the OPTION keyword in the inherited option field, so 'option tower_top'
 * gives 'tower_top'. That text must start with a word character. Building this directive does
 * nothing and returns true.
 */
package org.jalvenia.blueprints.directive;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Logger;

public class OptionDirective extends Directive {

public OptionDirective(String definition, Logger logger) {
    Pattern p = Pattern.compile("(?i)^(?:\\s*option)\\s*(\\w.*)");
    Matcher m = p.matcher(definition);
    if(m.find()) {
        this.option = m.group(1);
        }
    else {
        logger.error("Bad option definition: "+definition);
        }
    }

@Override
public String asText( ) {
    if(option != null)
        return "OPTION "+option;
    return "# OPTION undefined";
    }


}
