// Stand-in for Minecraft 1.8 (not the game): one flat world (bedrock at y=0, stone to y=59, dirt
// 60-62, grass at 63, air above) that remembers the blocks, tile entities and entities set on it,
// with one biome for the whole world.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.storage.WorldInfo;

public class World {
    /** isRemote */
    public boolean field_72995_K = false;

    public final Map<BlockPos, IBlockState> blocks = new HashMap<BlockPos, IBlockState>();
    public final Map<BlockPos, TileEntity> tileEntities = new HashMap<BlockPos, TileEntity>();
    public final List<Entity> entities = new ArrayList<Entity>();
    public final Map<String, WorldSavedData> savedData = new HashMap<String, WorldSavedData>();
    private final Map<String, Integer> uniqueIds = new HashMap<String, Integer>();
    private final WorldInfo info = new WorldInfo("New World");
    private BiomeGenBase biome = new BiomeGenBase("Plains");
    private int nextEntityId = 1;

    public void setBiome(String name) { biome = new BiomeGenBase(name); }

    /** The flat terrain's block at that height. */
    public static IBlockState terrain(int y) {
        if (y == 0) return Block.func_149684_b("bedrock").func_176203_a(0);
        if (y > 0 && y < 60) return Blocks.field_150348_b.func_176203_a(0);
        if (y >= 60 && y < 63) return Blocks.field_150346_d.func_176203_a(0);
        if (y == 63) return Blocks.field_150349_c.func_176203_a(0);
        return Blocks.field_150350_a.func_176203_a(0);
    }

    /** getBlockState */
    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState s = blocks.get(pos);
        return s != null ? s : terrain(pos.func_177956_o());
    }
    /** setBlockState: a changed block loses its tile entity */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        if (pos.func_177956_o() < 0 || pos.func_177956_o() > 255) return false;
        if (func_180495_p(pos).func_177230_c() != state.func_177230_c()) tileEntities.remove(pos);
        blocks.put(new BlockPos(pos), state);
        return true;
    }
    /** isAirBlock */
    public boolean func_175623_d(BlockPos pos) { return func_180495_p(pos).func_177230_c() == Blocks.field_150350_a; }

    /** getTileEntity */
    public TileEntity func_175625_s(BlockPos pos) { return tileEntities.get(pos); }
    /** setTileEntity */
    public void func_175690_a(BlockPos pos, TileEntity te) {
        // A null tile entity removes the one at pos here, whereas Minecraft's setTileEntity does
        // nothing when given null.
        if (te == null) { tileEntities.remove(pos); return; }
        te.setPos(pos);
        tileEntities.put(new BlockPos(pos), te);
    }
    /** removeTileEntity */
    public void func_175713_t(BlockPos pos) { tileEntities.remove(pos); }

    /** getBiomeGenForCoords */
    public BiomeGenBase func_180494_b(BlockPos pos) { return biome; }

    /** spawnEntityInWorld */
    public boolean func_72838_d(Entity e) {
        e.field_70170_p = this;
        // The id is given at spawn, counting from 1 in each world, whereas Minecraft gives an
        // entity its id when the entity is constructed.
        e.entityId = nextEntityId++;
        entities.add(e);
        return true;
    }
    /** getEntitiesWithinAABBExcludingEntity */
    public List func_72839_b(Entity except, AxisAlignedBB box) {
        List<Entity> l = new ArrayList<Entity>();
        // Only the entity's position is tested, with the box's max faces excluded, whereas
        // Minecraft tests whether the entity's bounding box intersects the box.
        for (Entity e : entities) if (e != except && box.contains(e.field_70165_t, e.field_70163_u, e.field_70161_v)) l.add(e);
        return l;
    }
    /** getLoadedEntityList */
    public List func_72910_y() { return entities; }

    /** getWorldInfo */
    public WorldInfo func_72912_H() { return info; }
    /** getUniqueDataId: 0, 1, 2 ... per key */
    public int func_72841_b(String key) {
        Integer i = uniqueIds.containsKey(key) ? uniqueIds.get(key) + 1 : 0;
        uniqueIds.put(key, i);
        return i;
    }
    /** setItemData */
    public void func_72823_a(String name, WorldSavedData data) { savedData.put(name, data); }
}
