/*
 * Prints two plans, saves them, deletes the config file they came from and reloads, then expects
 * identical printouts. It also builds the reloaded plan to check that each kind of step still
 * works: a call to a plan defined later, a conditional, a chest, a spawner, a picture and areas.
 */
package org.jalvenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class SaveReloadTest {

    @Test
    public void aSavedPlanPrintsAndBuildsTheSameAfterReload() throws Exception {
        Game.clean();
        Game.writeRedImage("config/bp/img/red.png");
        Game.write("config/bp/test.cfg", "PUBLIC PLAN all Everything saved\n  CALL later 0,0,3 1\n  IFBLOCK 0,-1,0 grass\n"
                + "    BLOCK stone 0,0,0\n    BLOCK dirt 0,0,0\n  CHEST 1,0,0 0 {id:\"Chest\",Items:[{Count:3b,Slot:4b,id:\"minecraft:coal\"}]}\n"
                + "  SPAWNER 2,0,0 {id:\"MobSpawner\",EntityId:\"Pig\"}\n  PICTURE 2,1,0 0 red.png\n  AREA wool(14) 3,0,0 3,1,0\n  AREA WOOD 4,0,0 4,0,1\n  BLOCK WOOD_SLAB(9) 5,0,0\nEND\n"
                + "PRIVATE PLAN later Defined after its caller\n  BLOCK furnace(2) 0,0,0\nEND\n");
        Game game = Game.start();
        game.run("/gamemode 1");
        String printed = game.run("/bp print all", "/bp print later");
        game.run("/bp save all", "/bp save later");
        // With the source file gone, the reload can only find the plans in what /bp save wrote.
        new File("config/bp/test.cfg").delete();
        game.run("/bp reload");
        assertEquals(printed, game.run("/bp print all", "/bp print later"));

        game.run("/build all 0 64 20 0");
        String look = game.run("look 0 64 20 5 65 23");
        // The called plan's furnace(2) arrives at offset 0,0,3 as furnace(5), the same meta a
        // quarter turn gives in RotationTest.
        assertTrue(look, look.startsWith("0,64,20 minecraft:stone(0)\n0,64,23 minecraft:furnace(5)\n1,64,20 minecraft:chest(2)\n"
                + "2,64,20 minecraft:mob_spawner(0)\n3,64,20 minecraft:wool(14)\n3,65,20 minecraft:wool(14)\n4,64,20 minecraft:planks(2)\n4,64,21 minecraft:planks(2)\n5,64,20 minecraft:wooden_slab(10)\n"));
        assertTrue(look, look.contains("Items:[{Count:3b,Slot:4b,Damage:0s,id:\"minecraft:coal\"}]"));
        assertTrue(look, look.contains("ItemFrame {Item:{Count:1b,Damage:0s,id:\"filled_map\"}"));
    }
}
