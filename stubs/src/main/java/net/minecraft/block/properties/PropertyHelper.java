// Stand-in for Minecraft 1.8 (not the game): properties are equal when they have the same class,
// the same value class and the same name.
package net.minecraft.block.properties;

public abstract class PropertyHelper implements IProperty {
    private final String name;
    private final Class valueClass;

    protected PropertyHelper(String name, Class valueClass) { this.name = name; this.valueClass = valueClass; }

    @Override public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        PropertyHelper p = (PropertyHelper) o;
        return p.name.equals(name) && p.valueClass == valueClass;
    }
    @Override public int hashCode() { return 31 * name.hashCode() + valueClass.hashCode(); }
    @Override public String toString() { return name; }
}
