// Stand-in for Minecraft 1.8 (not the game): a chest's tile entity, an inventory of 27 slots.
package net.minecraft.tileentity;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.inventory.IInventory;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class TileEntityChest extends TileEntity implements IInventory {
    private final ItemStack[] slots = new ItemStack[27];

    public int getSizeInventory() { return slots.length; }
    public void setInventorySlotContents(int slot, ItemStack stack) { slots[slot] = stack; }

    /**
     * Slots that the tag does not list keep their old stack here, whereas Minecraft's chest
     * empties every slot before it reads the list.
     */
    @Override public void readFromNBT(NBTTagCompound tag) {
        super.readFromNBT(tag);
        NBTTagList items = tag.func_150295_c("Items", 10);
        for (int i = 0; i < items.func_74745_c(); i++) {
            NBTTagCompound t = items.func_150305_b(i);
            Item item = Item.func_111206_d(t.func_74779_i("id"));
            int slot = t.func_74771_c("Slot") & 255;
            if (item == null || slot >= slots.length) continue;
            ItemStack s = new ItemStack(item, t.func_74771_c("Count"));
            s.damage = t.func_74765_d("Damage");
            if (t.func_150297_b("tag", 10)) s.func_77982_d((NBTTagCompound) t.func_74781_a("tag").func_74737_b());
            slots[slot] = s;
        }
    }

    @Override public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        NBTTagList items = new NBTTagList();
        for (int i = 0; i < slots.length; i++) if (slots[i] != null) items.func_74742_a(slots[i].toTag(i));
        tag.func_74782_a("Items", items);
    }
}
