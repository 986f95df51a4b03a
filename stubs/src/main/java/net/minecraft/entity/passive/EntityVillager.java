// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.entity.passive;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityVillager extends Entity {
    public EntityVillager(World world) { super(world); }
}
