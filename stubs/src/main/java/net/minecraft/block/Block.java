// Stand-in for Minecraft 1.8 (not the game): a block type in the registry. A few kinds of block
// derive properties from their meta (facing, lever orientation, log axis, sign rotation, fence
// sides, rail shape); every other block has none.
package net.minecraft.block;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockState;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.ResourceLocation;

public class Block {
    public static final int PLAIN = 0, FACING = 1, STAIRS = 2, LEVER = 3, LOG = 4, ROTATION = 5, FENCE = 6, RAIL = 7;

    /** blockRegistry */
    public static final RegistryNamespaced<Block> field_149771_c = new RegistryNamespaced<Block>();
    public static final SoundType field_149778_k = new SoundType("stone");

    private static final IProperty P_FACING = PropertyDirection.func_177714_a("facing");
    private static final IProperty P_LEVER = PropertyEnum.func_177709_a("facing", BlockLever.EnumOrientation.class);
    private static final IProperty P_AXIS = PropertyEnum.func_177709_a("axis", BlockLog.EnumAxis.class);
    private static final IProperty P_ROTATION = PropertyInteger.func_177719_a("rotation", 0, 15);
    private static final IProperty[] P_SIDES = { PropertyBool.func_177716_a("north"), PropertyBool.func_177716_a("east"),
            PropertyBool.func_177716_a("south"), PropertyBool.func_177716_a("west") };
    private static final IProperty P_SHAPE = PropertyEnum.func_177709_a("shape", BlockRailBase.EnumRailDirection.class);
    private static final EnumFacing[] STAIR_FACING = { EnumFacing.EAST, EnumFacing.WEST, EnumFacing.SOUTH, EnumFacing.NORTH };
    private static final BlockLog.EnumAxis[] LOG_AXIS = { BlockLog.EnumAxis.Y, BlockLog.EnumAxis.X, BlockLog.EnumAxis.Z, BlockLog.EnumAxis.NONE };

    static {
        // the vanilla blocks register themselves when Blocks is first used
        Object air = Blocks.field_150350_a;
    }

    private final BlockState blockState = new BlockState(this);
    private int kind = PLAIN;
    protected float hardness, resistance, light;
    protected Map<String, Integer> harvestLevels = new HashMap<String, Integer>();

    /**
     * The material is ignored here, while Minecraft stores it on the block.
     */
    public Block(Material material) { }

    public Block setKind(int kind) { this.kind = kind; return this; }

    /** getBlockFromName: "stone", "minecraft:stone" or an id; null when unknown */
    public static Block func_149684_b(String name) {
        if (name.matches("\\d+")) return func_149729_e(Integer.parseInt(name));
        return field_149771_c.getObject(new ResourceLocation(name));
    }
    /** getBlockById */
    public static Block func_149729_e(int id) { return field_149771_c.getObjectById(id); }

    /** getBlockState */
    public BlockState func_176194_O() { return blockState; }
    /** getStateFromMeta */
    public IBlockState func_176203_a(int meta) { return blockState.get(meta); }
    /** getMetaFromState */
    public int func_176201_c(IBlockState state) { return ((BlockState.StateImplementation) state).meta; }

    /**
     * Properties come only from the meta in this stub. In Minecraft 1.8 stairs also have half and
     * shape, and levers a powered flag, which are left out here.
     */
    public Map<IProperty, Object> propertiesOf(int meta) {
        Map<IProperty, Object> m = new HashMap<IProperty, Object>();
        switch (kind) {
        case FACING: if ((meta & 7) < 6) m.put(P_FACING, EnumFacing.values()[meta & 7]); break;
        case STAIRS: m.put(P_FACING, STAIR_FACING[meta & 3]); break;
        case LEVER: m.put(P_LEVER, BlockLever.EnumOrientation.values()[meta & 7]); break;
        case LOG: m.put(P_AXIS, LOG_AXIS[(meta >> 2) & 3]); break;
        case ROTATION: m.put(P_ROTATION, meta); break;
        // Fence sides are read from meta bits here, whereas Minecraft keeps fence meta at 0 and
        // works the sides out from neighbouring blocks.
        case FENCE: for (int i = 0; i < 4; i++) m.put(P_SIDES[i], (meta & (1 << i)) != 0); break;
        case RAIL: if (meta < 10) m.put(P_SHAPE, BlockRailBase.EnumRailDirection.values()[meta]); break;
        default: return Collections.emptyMap();
        }
        return m;
    }

    public int metaWith(int meta, IProperty p, Object value) {
        switch (kind) {
        case FACING: return (meta & 8) | ((EnumFacing) value).ordinal();
        case STAIRS: return (meta & ~3) | java.util.Arrays.asList(STAIR_FACING).indexOf(value);
        case LEVER: return (meta & 8) | ((Enum) value).ordinal();
        case LOG: return (meta & 3) | (java.util.Arrays.asList(LOG_AXIS).indexOf(value) << 2);
        case ROTATION: return ((Integer) value) & 15;
        case FENCE: {
            int bit = 1 << java.util.Arrays.asList(P_SIDES).indexOf(p);
            return ((Boolean) value) ? meta | bit : meta & ~bit;
        }
        case RAIL: return ((Enum) value).ordinal();
        default: return meta;
        }
    }

    /** setCreativeTab */
    public Block func_149647_a(CreativeTabs tab) { return this; }
    /** setLightLevel */
    public Block func_149715_a(float light) { this.light = light; return this; }
    /** setStepSound */
    public Block func_149672_a(SoundType sound) { return this; }
    /** setResistance */
    public Block func_149752_b(float resistance) { this.resistance = resistance; return this; }
    /** setHardness */
    public Block func_149711_c(float hardness) { this.hardness = hardness; return this; }
    public void setHarvestLevel(String tool, int level) { harvestLevels.put(tool, level); }
    /** quantityDropped */
    public int func_149745_a(Random random) { return 1; }

    public static class SoundType {
        public final String name;
        public SoundType(String name) { this.name = name; }
    }
}
