// Stand-in for Minecraft 1.8 (not the game): a "domain:path" name; the domain defaults to minecraft.
package net.minecraft.util;

public class ResourceLocation {
    protected final String domain, path;

    public ResourceLocation(String name) {
        int i = name.indexOf(':');
        // An empty domain, as in ":x", stays empty here, whereas Minecraft's ResourceLocation uses
        // minecraft instead.
        domain = i < 0 ? "minecraft" : name.substring(0, i);
        path = i < 0 ? name : name.substring(i + 1);
    }
    public String getResourceDomain() { return domain; }
    public String getResourcePath() { return path; }

    @Override public boolean equals(Object o) { return o instanceof ResourceLocation && o.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() { return domain + ":" + path; }
}
