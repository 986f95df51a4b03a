// Stand-in for Minecraft 1.8 (not the game): registers item models, checking that the model file
// is on the class path as the game would show a missing model.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.item.Item;

import org.apache.logging.log4j.LogManager;

public class ItemModelMesher {
    public final Map<Item, ModelResourceLocation> models = new HashMap<Item, ModelResourceLocation>();

    /** register */
    public void func_178086_a(Item item, int meta, ModelResourceLocation model) {
        String file = "assets/" + model.getResourceDomain() + "/models/item/" + model.getResourcePath() + ".json";
        if (Thread.currentThread().getContextClassLoader().getResource(file) == null) {
            LogManager.getLogger("Minecraft").error("Model file not found: " + file + " for " + model);
            return;
        }
        models.put(item, model);
    }
}
