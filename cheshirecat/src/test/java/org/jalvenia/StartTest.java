/*
 * Starts the game with one plan and checks that the default config is written and that the mod
 * metadata, the wand item, the block and the wand model are registered. It expects exactly one
 * recipe and no world generator. The plan must list, show under three command names and build. A
 * second test checks that a nested blueprint folder is created at start.
 */
package org.jalvenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.item.Item;
import net.minecraftforge.fml.common.registry.GameRegistry;

import org.jalvenia.cheshirecat.CheshireCat;
import org.jalvenia.cheshirecat.lib.Constants;
import org.junit.Test;

public class StartTest {

    @Test
    public void startWritesTheDefaultsLoadsThePlansAndRegistersEverything() throws Exception {
        Game game = Game.startWith("PUBLIC PLAN hut A small hut\n  BLOCK stone 0,0,0\nEND\n");

        String cfg = Game.read("config/cheshirecat.cfg");
        assertTrue(cfg, cfg.contains("B:autoEnabled=false"));
        assertTrue(cfg, cfg.contains("B:craftingEnabled=true"));
        assertTrue(cfg, cfg.contains("S:blueprintPath=config" + File.separator + "bp"));
        assertEquals(Constants.MODNAME, CheshireCat.metadata.name);
        Item wand = Item.func_111206_d("cheshirecat:wand");
        assertNotNull(wand);
        assertNotNull(Block.func_149684_b("cheshirecat:alanBlock"));
        // The stub mesher records a model only when its json file is on the class path, so this
        // also checks that the wand's model file ships with the mod.
        assertNotNull(Minecraft.func_71410_x().func_175599_af().func_175037_a().models.get(wand));
        assertEquals(1, GameRegistry.recipes.size());
        assertTrue(GameRegistry.worldGenerators.isEmpty());

        game.run("/gamemode 1");
        assertTrue(game.run("/bp list").contains("hut : A small hut"));
        assertTrue(game.run("/blueprints info hut").contains("A small hut"));
        assertTrue(game.run("/blueprint info hut").contains("A small hut"));
        assertTrue(game.run("/build hut 0 70 0 0").contains("Build successful"));
        game.run("/give cheshirecat:wand");
        assertTrue(game.run("/wand show").contains("Wand is not yet enchanted"));
    }

    @Test
    public void aBlueprintPathTwoFoldersDeepIsMadeAtStart() throws Exception {
        // Cleaning first means the folder can only exist if start made both levels.
        Game.clean();
        Game.write("config/cheshirecat.cfg", "general {\n    S:blueprintPath=config/deep/er\n}\n");
        Game.start();
        assertTrue(new File("config/deep/er").isDirectory());
    }
}
