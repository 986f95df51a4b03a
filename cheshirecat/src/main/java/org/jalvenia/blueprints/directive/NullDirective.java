/*
 * Does nothing when built, reports success and writes itself as NOOP; any definition text is
 * ignored.
 */
package org.jalvenia.blueprints.directive;

public class NullDirective extends Directive {

public NullDirective() {
    super();
    }

public NullDirective(String definition) {
    //no-op.
    }

@Override
public String asText( ) {
    return "NOOP";
    }

}
