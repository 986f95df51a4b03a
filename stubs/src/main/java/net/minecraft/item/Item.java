// Stand-in for Minecraft 1.8 (not the game): an item type in the registry, with the hooks an item
// may override.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class Item {
    /** itemRegistry */
    public static final RegistryNamespaced<Item> field_150901_e = new RegistryNamespaced<Item>();

    static {
        // the vanilla items register themselves when Items is first used
        Object stick = Items.field_151055_y;
    }

    private String unlocalizedName = "item.null";
    private int maxStackSize = 64;
    protected Map<String, Integer> harvestLevels = new HashMap<String, Integer>();

    /** getByNameOrId: item names, block names for their item forms, or an id */
    public static Item func_111206_d(String name) {
        if (name.matches("\\d+")) return field_150901_e.getObjectById(Integer.parseInt(name));
        return field_150901_e.getObject(new ResourceLocation(name));
    }

    /** setUnlocalizedName */
    public Item func_77655_b(String name) { unlocalizedName = "item." + name; return this; }
    public String getUnlocalizedName() { return unlocalizedName; }
    /** setCreativeTab */
    public Item func_77637_a(CreativeTabs tab) { return this; }
    /** setMaxStackSize */
    public Item func_77625_d(int size) { maxStackSize = size; return this; }
    public void setHarvestLevel(String tool, int level) { harvestLevels.put(tool, level); }
    public int getItemStackLimit(ItemStack stack) { return maxStackSize; }

    /** onItemUse: a right-click on a block face */
    public boolean func_180614_a(ItemStack stack, EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ) { return false; }
    /** onCreated: the item was crafted */
    public void func_77622_d(ItemStack stack, World world, EntityPlayer player) { }
    /** addInformation: tooltip lines */
    public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) { }
    /** isItemTool */
    public boolean func_77616_k(ItemStack stack) { return false; }
    public boolean func_82788_x() { return false; }
    /** getItemEnchantability */
    public int func_77619_b() { return 0; }
}
