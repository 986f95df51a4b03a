// Stand-in for Forge 1.8 (not Forge): the loot of each chest category, a few plain vanilla items.
package net.minecraftforge.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.WeightedRandomChestContent;

public class ChestGenHooks {
    private static final Map<String, ChestGenHooks> categories = new HashMap<String, ChestGenHooks>();
    static {
        add("dungeonChest", "saddle:1:1:10 iron_ingot:1:4:10 bread:1:1:10 wheat:1:4:10 gunpowder:1:4:10 string:1:4:10 bucket:1:1:10 golden_apple:1:1:1 redstone:1:4:10 record_13:1:1:4 name_tag:1:1:10");
        add("bonusChest", "stick:1:3:10 planks:1:3:10 log:1:3:10 stone_axe:1:1:3 wooden_axe:1:1:5 apple:1:2:5 bread:1:2:3");
        add("villageBlacksmith", "diamond:1:3:3 iron_ingot:1:5:10 gold_ingot:1:3:5 bread:1:3:15 apple:1:3:15 iron_pickaxe:1:1:5 iron_sword:1:1:5 obsidian:3:7:5 sapling:3:7:5");
        add("pyramidDesertyChest", "diamond:1:3:3 iron_ingot:1:5:10 gold_ingot:2:7:15 emerald:1:3:2 bone:4:6:20 saddle:1:1:3 iron_horse_armor:1:1:1");
        add("pyramidJungleChest", "diamond:1:3:3 iron_ingot:1:5:10 gold_ingot:2:7:15 emerald:1:3:2 bone:4:6:20 saddle:1:1:3");
        add("pyramidJungleDispenser", "arrow:2:7:30");
        add("strongholdCorridor", "ender_pearl:1:1:10 diamond:1:3:3 iron_ingot:1:5:10 gold_ingot:1:3:5 redstone:4:9:5 bread:1:3:15 apple:1:3:15");
        add("strongholdLibrary", "book:1:3:20 paper:2:7:20 map:1:1:1");
        add("strongholdCrossing", "iron_ingot:1:5:10 gold_ingot:1:3:5 redstone:4:9:5 coal:3:8:10 bread:1:3:15 apple:1:3:15");
        add("mineshaftCorridor", "iron_ingot:1:5:10 gold_ingot:1:3:5 redstone:4:9:5 diamond:1:2:3 coal:3:8:10 bread:1:3:15 rail:4:8:1");
        add("netherFortress", "diamond:1:3:5 iron_ingot:1:5:5 gold_ingot:1:3:15 golden_horse_armor:1:1:8 obsidian:2:4:2");
    }

    private final WeightedRandomChestContent[] items;

    private ChestGenHooks(WeightedRandomChestContent[] items) { this.items = items; }

    /** Entries are name:min:max:weight; names the item registry lacks are left out. */
    private static void add(String category, String entries) {
        java.util.List<WeightedRandomChestContent> l = new java.util.ArrayList<WeightedRandomChestContent>();
        for (String e : entries.split(" ")) {
            String[] p = e.split(":");
            Item item = Item.func_111206_d(p[0]);
            if (item != null) l.add(new WeightedRandomChestContent(new ItemStack(item), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3])));
        }
        categories.put(category, new ChestGenHooks(l.toArray(new WeightedRandomChestContent[0])));
    }

    /**
     * An unknown category gives null here, whereas Forge's getInfo creates and stores an empty
     * category for it.
     */
    public static ChestGenHooks getInfo(String category) { return categories.get(category); }
    /**
     * Returns a copy of every entry and ignores rnd, whereas Forge passes each entry through its
     * item's getChestGenBase, which may change or drop it.
     */
    public WeightedRandomChestContent[] getItems(Random rnd) { return items.clone(); }
}
