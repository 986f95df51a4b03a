// Stand-in for Minecraft 1.8 (not the game).
package net.minecraft.entity.monster;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntitySkeleton extends Entity {
    public EntitySkeleton(World world) { super(world); }
}
