// Stand-in for Minecraft 1.8 (not the game): an entity with a position and a facing, keeping the
// rest of the NBT it was made from.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagFloat;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;

public class Entity {
    /** posX, posY, posZ */
    public double field_70165_t, field_70163_u, field_70161_v;
    /** worldObj */
    public World field_70170_p;
    /** rotationYaw */
    public float field_70177_z;
    public int entityId;
    protected NBTTagCompound data = new NBTTagCompound();

    public Entity(World world) { field_70170_p = world; }

    /** setPosition */
    public void func_70107_b(double x, double y, double z) { field_70165_t = x; field_70163_u = y; field_70161_v = z; }
    /** getEntityId */
    public int func_145782_y() { return entityId; }

    public void readFromNBT(NBTTagCompound tag) {
        data = (NBTTagCompound) tag.func_74737_b();
        data.func_82580_o("id");
        NBTTagList pos = tag.func_150295_c("Pos", 6);
        if (pos.func_74745_c() == 3) func_70107_b(pos.func_150309_d(0), pos.func_150309_d(1), pos.func_150309_d(2));
        field_70177_z = tag.func_150295_c("Rotation", 5).func_150308_e(0);
    }

    /** writeToNBT: everything but the id */
    public void func_70109_d(NBTTagCompound tag) {
        tag.func_179237_a(data);
        NBTTagList pos = new NBTTagList();
        pos.func_74742_a(new NBTTagDouble(field_70165_t));
        pos.func_74742_a(new NBTTagDouble(field_70163_u));
        pos.func_74742_a(new NBTTagDouble(field_70161_v));
        tag.func_74782_a("Pos", pos);
        NBTTagList rot = new NBTTagList();
        rot.func_74742_a(new NBTTagFloat(field_70177_z));
        // Pitch is always written as 0 here; Minecraft writes the entity's own pitch.
        rot.func_74742_a(new NBTTagFloat(0f));
        tag.func_74782_a("Rotation", rot);
    }
}
