// Stand-in for Minecraft 1.8 (not the game): a stack of one item with its damage and tag.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;

public class ItemStack {
    private final Item item;
    public int stackSize;
    public int damage;
    private NBTTagCompound tag;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Block block) { this(Item.field_150901_e.getObject(Block.field_149771_c.func_177774_c(block))); }
    public ItemStack(Item item, int amount) { this.item = item; this.stackSize = amount; }

    /** getItem */
    public Item func_77973_b() { return item; }
    /** getUnlocalizedName */
    public String func_77977_a() { return item.getUnlocalizedName(); }
    /** getTagCompound */
    public NBTTagCompound func_77978_p() { return tag; }
    /** setTagCompound */
    public void func_77982_d(NBTTagCompound tag) { this.tag = tag; }

    /** The stack as a chest slot writes it. */
    public NBTTagCompound toTag(int slot) {
        NBTTagCompound t = new NBTTagCompound();
        t.func_74774_a("Count", (byte) stackSize);
        t.func_74774_a("Slot", (byte) slot);
        t.func_74777_a("Damage", (short) damage);
        t.func_74778_a("id", String.valueOf(Item.field_150901_e.func_177774_c(item)));
        if (tag != null) t.func_74782_a("tag", tag.func_74737_b());
        return t;
    }
}
