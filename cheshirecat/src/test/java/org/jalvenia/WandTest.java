/*
 * Drives the wand item through its chat subcommands, right-click building, copy mode, crafting
 * recipe, tooltip and the crafting switch. Each test starts a fresh game from PLAN or from a
 * hand-written config.
 */
package org.jalvenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraftforge.fml.common.registry.GameRegistry;

import org.junit.Test;

public class WandTest {
    /**
     * A stone at 1,0,0 and a furnace above the origin, so one build shows both how offsets turn
     * and how facing meta changes.
     */
    static final String PLAN = "PUBLIC PLAN hut A small hut\n  BLOCK stone 1,0,0\n  BLOCK furnace(2) 0,1,0\nEND\n";

    @Test
    public void wandShowsSetsAndLocksItsPlan() throws Exception {
        Game game = Game.startWith(PLAN);
        game.run("craft cheshirecat:wand");
        assertEquals("Wand is not yet enchanted\n", game.run("/wand show"));
        assertEquals("Wand is not yet enchanted\n", game.run("/wand lock"));
        assertEquals("Invalid blueprint name 'hat'\n", game.run("/wand set hat"));
        assertEquals("Wand enchanted to create 'hut'\n", game.run("/wand set hut"));
        assertEquals("Wand is set to build 'hut'\n", game.run("/wand show"));
        assertTrue(game.run("/wand copy hut").contains("Blueprint name 'hut' already exists."));
        assertTrue(game.run("/wand frob").contains("Invalid subcommand 'frob'."));
        // Once locked, set, copy and lock all give the same refusal while show still answers.
        assertEquals("Wand is now locked\n", game.run("/wand lock"));
        assertEquals("Wand is Locked\n", game.run("/wand set hut"));
        assertEquals("Wand is Locked\n", game.run("/wand copy other"));
        assertEquals("Wand is Locked\n", game.run("/wand lock"));
        assertEquals("Wand is set to build 'hut'\n", game.run("/wand show"));
    }

    @Test
    public void wandRefusesAnEmptyHandOrAnotherItem() throws Exception {
        Game game = Game.startWith(PLAN);
        assertTrue(game.run("/wand show").contains("You are not holding a wand, or indeed anything"));
        game.run("/give stick");
        assertTrue(game.run("/wand show").contains("That is not a wand you are holding!"));
    }

    @Test
    public void rightClickBuildsTheWandsPlanBesideTheFaceTurnedByTheFacing() throws Exception {
        Game game = Game.startWith(PLAN);
        game.run("/give cheshirecat:wand");
        assertEquals("Wand is not yet enchanted\n", game.run("use 5 63 5 up"));
        // Yaw 180 turns the build half round: stone offset 1,0,0 lands one block west of the
        // origin and furnace meta 2 becomes 3.
        game.run("/wand set hut", "/tp 0 64 0 180");
        assertEquals("Build was successful\n", game.run("use 5 63 5 up"));
        // Clicking the top of 5,63,5 puts the origin at 5,64,5, so the stone goes to 4,64,5 and
        // the furnace to 5,65,5.
        assertEquals("4,64,5 minecraft:stone(0)\n5,65,5 minecraft:furnace(3)\n", game.run("look 3 64 3 7 66 7"));
        // Clicking the east face of 10,64,10 puts the origin at 11,64,10, and the half turn puts
        // the stone back on the clicked block at 10,64,10.
        game.run("use 10 64 10 east");
        assertEquals("10,64,10 minecraft:stone(0)\n11,65,10 minecraft:furnace(3)\n", game.run("look 9 64 9 12 66 12"));
    }

    @Test
    public void copyModeKeepsACornerThenCopiesTheBoxUpToItsHighestBlock() throws Exception {
        Game game = Game.startWith(PLAN);
        game.run("/give cheshirecat:wand", "/setblock 20 64 20 glass", "/setblock 21 67 21 wool 3");
        assertTrue(game.run("/wand copy tower").contains("Copy mode started."));
        assertTrue(game.run("tooltip").contains("COPYING"));
        // The copy box starts on the block above the clicked top face, 20,64,20, which is why the
        // glass there prints at 0,0,0.
        assertTrue(game.run("use 20 63 20 up").contains("First coordinate saved."));
        String copied = game.run("use 21 63 21 up");
        // The height is taken from the highest block found, here the wool at y 67, which gives it
        // offset 1,3,1.
        assertTrue(copied, copied.contains("Calculated area height as Y=67") && copied.contains("Copy created successfully."));
        assertEquals("Wand is set to build 'tower'\n", game.run("/wand show"));
        assertEquals("PUBLIC PLAN tower Copied from world\n  BLOCK minecraft:glass 0,0,0\n  BLOCK minecraft:wool(3) 1,3,1\nEND\n\n",
                game.run("/gamemode 1", "/bp print tower").replaceFirst("Game mode set to creative\n", ""));
        // The computed height follows the tallest block, here the glass at 140.
        game.run("/wand copy high", "/setblock 30 140 30 glass", "use 30 139 30 up");
        assertTrue(game.run("use 31 139 31 up").contains("Calculated area height as Y=140"));
    }

    @Test
    public void theRecipeMakesAWandWithABlankTagAndTheTooltipTellsItsPlan() throws Exception {
        Game game = Game.startWith(PLAN);
        Item r = Items.field_151137_ax, g = Items.field_151114_aO;
        // r fills the corners, g the edges and a third item the centre of the 3x3 grid.
        assertArrayEquals(new Item[] { r, g, r, g, Items.field_151055_y, g, r, g, r }, GameRegistry.recipes.get(0).grid);
        game.run("craft cheshirecat:wand");
        // A freshly crafted wand carries an empty blueprint name and locked set to 0b, which the
        // tooltip reads as not yet enchanted.
        assertEquals("{blueprint:\"\",locked:0b}", game.host.player.held.func_77978_p().toString());
        assertEquals("\u00a7bNot yet enchanted\n", game.run("tooltip"));
        game.run("/wand set hut");
        assertEquals("\u00a7aCreates: hut\n\u00a7bA small hut\n", game.run("tooltip"));
        game.run("/bp delete hut");
        // Deleting the plan leaves its name on the wand, and only the description line changes to
        // the invalid marker.
        assertEquals("\u00a7aCreates: hut\n\u00a7cINVALID BLUEPRINT\n", game.run("tooltip"));
    }

    @Test
    public void theWandCannotBeCraftedWhenCraftingIsDisabled() throws Exception {
        Game.clean();
        Game.write("config/cheshirecat.cfg", "general {\n    B:craftingEnabled=false\n}\n");
        Game game = Game.start();
        // With crafting off no recipe is registered, yet /give still hands out the wand.
        assertEquals("No registered recipe makes cheshirecat:wand\n", game.run("craft cheshirecat:wand"));
        assertEquals("Given cheshirecat:wand\n", game.run("/give cheshirecat:wand"));
    }
}
