// Stand-in for Minecraft 1.8 (not the game): something with item slots.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IInventory {
    int getSizeInventory();
    void setInventorySlotContents(int slot, ItemStack stack);
}
