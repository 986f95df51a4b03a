// Stand-in for Minecraft 1.8 (not the game): the vanilla items the mod and the loot tables name,
// some common others, and the item form of every vanilla block.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;

public class Items {
    public static final Item field_151044_h = reg(263, "coal");
    public static final Item field_151045_i = reg(264, "diamond");
    public static final Item field_151137_ax = reg(331, "redstone");
    public static final Item field_151114_aO = reg(348, "glowstone_dust");
    public static final Item field_151055_y = reg(280, "stick");
    public static final Item field_151043_k = reg(266, "gold_ingot");

    static {
        String[] more = { "256:iron_shovel", "257:iron_pickaxe", "258:iron_axe", "260:apple", "261:bow", "262:arrow",
                "265:iron_ingot", "267:iron_sword", "287:string", "289:gunpowder", "295:wheat_seeds", "296:wheat",
                "297:bread", "302:chainmail_helmet", "306:iron_helmet", "307:iron_chestplate", "322:golden_apple",
                "325:bucket", "329:saddle", "339:paper", "340:book", "341:slime_ball", "352:bone", "358:filled_map",
                "368:ender_pearl", "371:gold_nugget", "388:emerald", "395:map", "417:iron_horse_armor",
                "418:golden_horse_armor", "419:diamond_horse_armor", "2256:record_13", "2257:record_cat" };
        for (String s : more) reg(Integer.parseInt(s.split(":")[0]), s.split(":")[1]);
        for (Block b : Block.field_149771_c.values()) {
            Item.field_150901_e.register(Block.field_149771_c.getIdFor(b), Block.field_149771_c.func_177774_c(b), new ItemBlock(b));
        }
    }

    private static Item reg(int id, String name) {
        // Every item made here stacks to 64 and has no other settings, and only the listed items
        // are registered; in Minecraft, iron_sword, bow and saddle stack to 1, ender_pearl to 16,
        // and every vanilla item is registered.
        Item i = new Item().func_77655_b(name);
        Item.field_150901_e.register(id, new ResourceLocation(name), i);
        return i;
    }
}
