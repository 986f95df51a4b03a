// Stand-in for Minecraft 1.8 (not the game): a loot entry with a count range and a weight.
package net.minecraft.util;

import java.util.List;
import java.util.Random;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class WeightedRandomChestContent {
    public final ItemStack stack;
    public final int min, max, weight;

    public WeightedRandomChestContent(ItemStack stack, int min, int max, int weight) {
        this.stack = stack; this.min = min; this.max = max; this.weight = weight;
    }

    /** generateChestContents: count weighted picks, each put into a random slot */
    public static void func_177630_a(Random rnd, List<WeightedRandomChestContent> items, IInventory inv, int count) {
        int total = 0;
        for (WeightedRandomChestContent c : items) total += c.weight;
        for (int n = 0; n < count && total > 0; n++) {
            int w = rnd.nextInt(total);
            WeightedRandomChestContent pick = null;
            for (WeightedRandomChestContent c : items) {
                pick = c;
                if ((w -= c.weight) < 0) break;
            }
            // The game also copies the stack's tag and splits counts over its stack limit.
            ItemStack s = new ItemStack(pick.stack.func_77973_b(), pick.min + rnd.nextInt(pick.max - pick.min + 1));
            s.damage = pick.stack.damage;
            inv.setInventorySlotContents(rnd.nextInt(inv.getSizeInventory()), s);
        }
    }
}
