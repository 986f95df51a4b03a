// Stand-in for Forge 1.8 (not Forge): one setting of a config file.
package net.minecraftforge.common.config;

public class Property {
    final char type;
    String value;

    Property(char type, String value) { this.type = type; this.value = value; }

    public boolean getBoolean(boolean def) {
        return value.equalsIgnoreCase("true") || (!value.equalsIgnoreCase("false") && def);
    }
    public String getString() { return value; }
}
