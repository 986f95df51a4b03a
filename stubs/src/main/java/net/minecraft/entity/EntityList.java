// Stand-in for Minecraft 1.8 (not the game): makes an entity from NBT by its id. Each entity class
// is named "Entity" + its id.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityList {
    private static final String[] PACKAGES = { "net.minecraft.entity.monster.", "net.minecraft.entity.passive.", "net.minecraft.entity.item." };

    /** createEntityFromNBT: null for an unknown id */
    public static Entity func_75615_a(NBTTagCompound tag, World world) {
        String id = tag.func_74779_i("id");
        if (!id.matches("\\w+")) return null;
        for (String p : PACKAGES) {
            try {
                Entity e = (Entity) Class.forName(p + "Entity" + id).getConstructor(World.class).newInstance(world);
                e.readFromNBT(tag);
                return e;
            } catch (ClassNotFoundException ignored) {
                // try the next package
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
