// Stand-in for Minecraft 1.8 (not the game): objects registered by name and numeric id.
package net.minecraft.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegistryNamespaced<V> {
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<ResourceLocation, V>();
    private final Map<Integer, V> byId = new HashMap<Integer, V>();
    private final Map<V, ResourceLocation> names = new IdentityHashMap<V, ResourceLocation>();
    private final Map<V, Integer> ids = new IdentityHashMap<V, Integer>();
    private int nextId = 4096;

    /** Registers under the name; an id below 0 takes the next free one. A name used again is replaced. */
    public void register(int id, ResourceLocation name, V value) {
        // The game stores any id as given; the count from 4096 is this stub's.
        if (id < 0) id = byName.containsKey(name) ? ids.get(byName.get(name)) : nextId++;
        byName.put(name, value);
        byId.put(id, value);
        names.put(value, name);
        ids.put(value, id);
    }
    public V getObject(ResourceLocation name) { return byName.get(name); }
    public V getObjectById(int id) { return byId.get(id); }
    public int getIdFor(V value) { Integer i = ids.get(value); return i == null ? -1 : i; }
    public Collection<V> values() { return byName.values(); }

    /** getNameForObject */
    public ResourceLocation func_177774_c(V value) { return names.get(value); }
}
