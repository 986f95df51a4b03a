// Stand-in for Minecraft 1.8 (not the game): the data of a block such as a chest, sign, spawner or
// command block, made from NBT by its id and written back with id, x, y and z.
package net.minecraft.tileentity;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.BlockPos;

public class TileEntity {
    private static final List<String> IDS = Arrays.asList("Chest", "Furnace", "Trap", "Dropper", "Hopper",
            "Cauldron", "MobSpawner", "Sign", "Control", "Skull", "Music", "RecordPlayer", "Banner",
            "EnderChest", "Beacon", "Comparator", "FlowerPot", "Piston", "EnchantTable", "DLDetector", "Airportal");

    protected NBTTagCompound data = new NBTTagCompound();
    protected BlockPos pos = new BlockPos(0, 0, 0);

    /** createAndLoadEntity: null for an unknown id */
    public static TileEntity func_145827_c(NBTTagCompound tag) {
        String id = tag.func_74779_i("id");
        if (!IDS.contains(id)) return null;
        // Only Chest gets its own class; the game builds each id's own class.
        TileEntity te = id.equals("Chest") ? new TileEntityChest() : new TileEntity();
        te.readFromNBT(tag);
        return te;
    }

    public void readFromNBT(NBTTagCompound tag) {
        data = (NBTTagCompound) tag.func_74737_b();
        pos = new BlockPos(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z"));
    }

    /** writeToNBT */
    public void func_145841_b(NBTTagCompound tag) {
        tag.func_179237_a(data);
        tag.func_74768_a("x", pos.func_177958_n());
        tag.func_74768_a("y", pos.func_177956_o());
        tag.func_74768_a("z", pos.func_177952_p());
    }

    public void setPos(BlockPos pos) { this.pos = pos; }
}
