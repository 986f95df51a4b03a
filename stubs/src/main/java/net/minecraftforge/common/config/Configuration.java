// Stand-in for Forge 1.8 (not Forge): a config file of categories holding typed settings,
//   general {
//       B:autoEnabled=false
//   }
// A setting asked for that the file lacks takes its default and is written to the file.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {
    public static final String CATEGORY_GENERAL = "general";

    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<String, Map<String, Property>>();

    /**
     * The constructor reads nothing, so load() must be called here, whereas Forge's constructor
     * loads the file itself.
     */
    public Configuration(File file) { this.file = file; }

    /** Reads the file if it is there. */
    public void load() {
        if (!file.exists()) return;
        try {
            Map<String, Property> cat = null;
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.endsWith("{")) cat = category(line.substring(0, line.length() - 1).trim());
                else if (line.equals("}")) cat = null;
                else if (cat != null && line.matches("\\w:[^=]+=.*")) {
                    int eq = line.indexOf('=');
                    cat.put(line.substring(2, eq).trim(), new Property(line.charAt(0), line.substring(eq + 1).trim()));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to read config file " + file, e);
        }
    }

    public Property get(String category, String key, boolean def) { return get(category, key, 'B', String.valueOf(def)); }
    public Property get(String category, String key, String def) { return get(category, key, 'S', def); }

    private Property get(String category, String key, char type, String def) {
        Map<String, Property> cat = category(category);
        Property p = cat.get(key);
        if (p == null) {
            p = new Property(type, def);
            cat.put(key, p);
            // The whole file is rewritten for each new setting, whereas Forge only marks the
            // configuration changed and writes it on save().
            save();
        }
        return p;
    }

    private Map<String, Property> category(String name) {
        Map<String, Property> cat = categories.get(name);
        if (cat == null) categories.put(name, cat = new LinkedHashMap<String, Property>());
        return cat;
    }

    public void save() {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (PrintWriter w = new PrintWriter(file, "UTF-8")) {
            w.println("# Configuration file");
            for (Map.Entry<String, Map<String, Property>> c : categories.entrySet()) {
                w.println();
                w.println(c.getKey() + " {");
                for (Map.Entry<String, Property> e : c.getValue().entrySet())
                    w.println("    " + e.getValue().type + ":" + e.getKey() + "=" + e.getValue().value);
                w.println("}");
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to write config file " + file, e);
        }
    }
}
