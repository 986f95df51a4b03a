/*
 * Drives the /bp subcommands through typed console lines: list, info, print, build, copy, save,
 * delete and reload. It also checks that only creative players or wand holders may use them. Each
 * test starts from a fresh config holding the three plans in PLANS, one of them private and one
 * carrying an AUTO line.
 */
package org.jalvenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class BlueprintsCommandTest {
    static final String PLANS = "PUBLIC PLAN hut A small hut\n  BLOCK stone 1,0,0\n  BLOCK furnace(2) 0,1,0\nEND\n"
            + "PRIVATE PLAN secret Not for all\n  NOOP\nEND\n"
            + "PUBLIC PLAN ruin Found in the wild\n  AUTO 500 Plains\n  BLOCK cobblestone 0,0,0\nEND\n";

    @Test
    public void listCountsThePlansAndShowsPrivateOnesOnlyWithAll() throws Exception {
        Game game = Game.startWith(PLANS);
        game.run("/gamemode 1");
        String list = game.run("/bp list");
        // Three plans load, two of them PUBLIC; the private one is left out of the plain list,
        // while [A] marks the plan with AUTO.
        assertTrue(list, list.startsWith("There are 3 blueprints defined (2 public)\n"));
        assertTrue(list, list.contains("hut : A small hut\n") && list.contains("[A]ruin : Found in the wild\n"));
        assertFalse(list, list.contains("secret"));
        // Both spellings of the full listing show private plans, marked [H].
        assertTrue(game.run("/bp list all").contains("[H]secret : Not for all\n"));
        assertTrue(game.run("/bp listall").contains("[H]secret : Not for all\n"));
    }

    @Test
    public void infoPrintsTheDescriptionAndPrintTheWholePlan() throws Exception {
        Game game = Game.startWith(PLANS);
        game.run("/gamemode 1");
        assertEquals("A small hut\n", game.run("/bp info hut"));
        // Print writes bare block names back with the minecraft: prefix and ends with a blank
        // line.
        assertEquals("PUBLIC PLAN hut A small hut\n  BLOCK minecraft:stone 1,0,0\n  BLOCK minecraft:furnace(2) 0,1,0\nEND\n\n",
                game.run("/bp print hut"));
        // The FRAME has x where a number goes, the PICTURE names a file the test never writes, and
        // the second plan has no END.
        game = Game.startWith("PUBLIC PLAN odd x\n  FRAME 1,1,0 x diamond\n  PICTURE 2,1,0 1 red.bmp\nEND\nPUBLIC PLAN cut x\n  CHANCE 50\n# nothing follows\n");
        game.run("/gamemode 1");
        // Steps that failed to load print as '# NAME undefined' lines instead of being dropped.
        assertEquals("PUBLIC PLAN odd x\n  # FRAME undefined\n  # PICTURE undefined\nEND\n\n", game.run("/bp print odd"));
    }

    @Test
    public void buildPlacesThePlanWhereThePlayerStandsTurnedByTheFacing() throws Exception {
        Game game = Game.startWith(PLANS);
        game.run("/gamemode 1", "/tp 10.5 64 10.5 90");
        assertTrue(game.run("/bp build hut").contains("Build successful"));
        // a quarter turn: offset 1,0,0 lands at 0,0,1 and the furnace turns from north to east
        assertEquals("10,64,11 minecraft:stone(0)\n10,65,10 minecraft:furnace(5)\n", game.run("look 9 64 9 11 66 11"));
    }

    @Test
    public void copyMakesAPublicPlanOfTheBlocksTileEntitiesAndMobs() throws Exception {
        Game game = Game.startWith("PUBLIC PLAN src x\n  BLOCK glass 0,0,0\n  CHEST 1,0,0 0 diamond,5\n  MOB 0,1,0 {id:\"Pig\",Saddle:1b}\nEND\n");
        game.run("/gamemode 1", "/build src 20 64 20 0");
        // The box 20,64,20 to 21,65,20 holds the glass, the chest and the pig that the src build
        // placed.
        assertTrue(game.run("/bp copy cp 20 64 20 21 65 20").contains("Created successfully"));
        assertTrue(game.run("/bp list").contains("cp : Copied from world"));
        game.run("/build cp 30 64 30 0");
        String built = game.run("look 30 64 30 31 65 30");
        assertTrue(built, built.contains("30,64,30 minecraft:glass(0)") && built.contains("31,64,30 minecraft:chest(2)"));
        assertTrue(built, built.contains("{Count:5b,Slot:0b,Damage:0s,id:\"minecraft:diamond\"}"));
        // Built again at 30,64,30, the pig keeps its saddle and its offset, landing at
        // 30.5,65,30.5.
        assertTrue(built, built.contains("Pig {Saddle:1b,Pos:[30.5d,65.0d,30.5d]"));

        assertTrue(game.run("/bp copy cp 0 0 0 1 1 1").contains("Blueprint name 'cp' already exists."));
        // Five numbers instead of six get the name-usage message; a non-number gets the parse
        // message.
        assertTrue(game.run("/bp copy cq 0 0 0 1 1").contains("Must specify a new blueprint name"));
        assertTrue(game.run("/bp copy cq 0 0 0 1 1 x").contains("Cannot parse coordinates."));
    }

    @Test
    public void saveWritesThePlanThatBuildsTheSameAfterReload() throws Exception {
        Game game = Game.startWith(PLANS);
        game.run("/gamemode 1");
        String before = game.run("/bp print hut");
        assertTrue(game.run("/bp save hut").contains("Written successfully"));
        assertTrue(new File("config/bp/hut.cfg").isFile());
        // A name with a path part is refused, and no file is written one folder up.
        assertTrue(game.run("/bp save ../hut").contains("Invalid blueprint name '../hut'"));
        assertFalse(new File("config/hut.cfg").exists());

        // With test.cfg gone, the reload can only find hut in the hut.cfg that save wrote, so
        // equal prints show that the saved text loads back the same.
        new File("config/bp/test.cfg").delete();
        game.run("/bp reload");
        assertEquals(before, game.run("/bp print hut"));
        game.run("/build hut 5 64 5 0");
        assertEquals("5,65,5 minecraft:furnace(2)\n6,64,5 minecraft:stone(0)\n", game.run("look 4 64 4 6 66 6"));
    }

    @Test
    public void deleteForgetsAPlanAndReloadReadsTheFolderAgain() throws Exception {
        Game game = Game.startWith(PLANS);
        game.run("/gamemode 1");
        assertTrue(game.run("/bp delete hut").contains("Deleted blueprint 'hut' from memory."));
        assertTrue(game.run("/bp info hut").contains("Invalid blueprint name 'hut'"));
        // Delete only drops the plan from memory; reload reads test.cfg again and brings hut back.
        assertEquals("Reloading blueprints...\nComplete\n", game.run("/bp reload"));
        assertEquals("A small hut\n", game.run("/bp info hut"));
    }

    @Test
    public void itIsForCreativePlayersOrWandHoldersAndRefusesWhatItDoesNotKnow() throws Exception {
        Game game = Game.startWith(PLANS);
        // A survival player holding no wand is refused; after /give of the wand the same player is
        // let in.
        assertTrue(game.run("/bp list").contains("You do not have permission"));
        game.run("/give cheshirecat:wand");
        assertTrue(game.run("/bp info hut").contains("A small hut"));
        assertTrue(game.run("/bp").contains("Please specify 'list'"));
        assertTrue(game.run("/bp info").contains("Must specify blueprint name."));
        assertTrue(game.run("/bp build nothere").contains("Invalid blueprint name 'nothere'"));
        assertTrue(game.run("/bp frob hut").contains("Invalid command : frob"));
    }
}
