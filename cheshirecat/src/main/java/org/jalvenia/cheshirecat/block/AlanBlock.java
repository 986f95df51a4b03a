/*
 * Defines a block of a stone material that configures itself through several setters plus a
 * pickaxe level 2 harvest rule. It then registers itself under the name alanBlock inside its
 * constructor, so the single new AlanBlock() in CCBlocks.preinit is all the setup it needs.
 */
package org.jalvenia.cheshirecat.block;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraftforge.fml.common.registry.GameRegistry;

/**
 * Simple rock block that drops between zero and two of itself.
 */
public class AlanBlock extends Block
{
    private String name = "alanBlock";

    public AlanBlock()
    {
        super(Material.field_151576_e);

        this.func_149647_a(CreativeTabs.field_78030_b);
        this.func_149715_a(0.5f);
        this.func_149672_a(field_149778_k);
        this.func_149752_b(200.0f);
        this.func_149711_c(2.0f);
        this.setHarvestLevel("pickaxe", 2);

        GameRegistry.registerBlock(this, this.name);
    }

    @Override
    public int func_149745_a(Random random)
    {
        // nextInt(3) gives 0, 1 or 2, each equally likely.
        return random.nextInt(3);
    }
}
