// Stand-in for Forge 1.8 (not Forge): registers a mod's items, blocks, shaped recipes and world
// generators; names are "<modid>:<name>".
package net.minecraftforge.fml.common.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.IWorldGenerator;

public class GameRegistry {
    public static String activeModId = "minecraft";
    public static final List<Recipe> recipes = new ArrayList<Recipe>();
    public static final List<IWorldGenerator> worldGenerators = new ArrayList<IWorldGenerator>();

    public static void registerItem(Item item, String name) {
        Item.field_150901_e.register(-1, new ResourceLocation(activeModId + ":" + name), item);
    }
    public static void registerBlock(Block block, String name) {
        ResourceLocation rl = new ResourceLocation(activeModId + ":" + name);
        Block.field_149771_c.register(-1, rl, block);
        Item.field_150901_e.register(Block.field_149771_c.getIdFor(block), rl, new ItemBlock(block));
    }
    /** A shaped recipe: up to three rows of characters, then each character and its ItemStack. */
    public static void addRecipe(ItemStack output, Object... recipe) {
        List<String> rows = new ArrayList<String>();
        Map<Character, ItemStack> keys = new HashMap<Character, ItemStack>();
        // Each character must be followed by an ItemStack here, whereas Forge also accepts an Item
        // or a Block, which this cast rejects.
        for (int i = 0; i < recipe.length; i++) {
            if (recipe[i] instanceof String) rows.add((String) recipe[i]);
            else keys.put((Character) recipe[i], (ItemStack) recipe[++i]);
        }
        Item[] grid = new Item[9];
        for (int r = 0; r < rows.size(); r++)
            for (int c = 0; c < rows.get(r).length(); c++) {
                ItemStack s = keys.get(rows.get(r).charAt(c));
                grid[r * 3 + c] = s == null ? null : s.func_77973_b();
            }
        recipes.add(new Recipe(output, grid));
    }
    /**
     * The weight is ignored and generators run in the order they were registered, whereas Forge
     * sorts them by weight.
     */
    public static void registerWorldGenerator(IWorldGenerator generator, int weight) { worldGenerators.add(generator); }

    public static class Recipe {
        public final ItemStack output;
        public final Item[] grid;
        Recipe(ItemStack output, Item[] grid) { this.output = output; this.grid = grid; }
    }
}
