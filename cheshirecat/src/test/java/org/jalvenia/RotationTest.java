/*
 * Builds one plan of directional blocks and two command blocks with a quarter turn. It checks that
 * the offsets, the block metas and the relative coordinates inside the commands all turn with it,
 * then checks a half turn on the lever.
 */
package org.jalvenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RotationTest {

    @Test
    public void aQuarterTurnMovesOffsetsAndTurnsDirectionalBlocksAndCommandCoordinates() throws Exception {
        Game game = Game.startWith("PUBLIC PLAN p x\n  BLOCK furnace(2) 0,0,0\n  BLOCK lever(4) 1,0,0\n  BLOCK log(4) 2,0,0\n"
                + "  BLOCK standing_sign(14) 3,0,0\n  BLOCK fence(1) 4,0,0\n  BLOCK rail(0) 5,0,0\n  BLOCK oak_stairs(3) 6,0,0\n"
                + "  BLOCK command_block 7,0,0 {id:\"Control\",Command:\"/setblock ~1 ~0 ~2 stone\"}\n"
                + "  BLOCK command_block 8,0,0 {id:\"Control\",Command:\"/fill ~1 ~0 ~2 ~3 ~1 ~4 stone\"}\nEND\n");
        game.run("/gamemode 1", "/build p 50 64 50 1");
        String look = game.run("look 50 64 50 50 64 58");
        assertTrue(look, look.startsWith("50,64,50 minecraft:furnace(5)\n50,64,51 minecraft:lever(1)\n50,64,52 minecraft:log(8)\n"
                + "50,64,53 minecraft:standing_sign(2)\n50,64,54 minecraft:fence(2)\n50,64,55 minecraft:rail(1)\n"
                + "50,64,56 minecraft:oak_stairs(0)\n50,64,57 minecraft:command_block(0)\n"));
        // Relative coordinates turn as (x,z) to (-z,x): ~1 ~0 ~2 becomes ~-2 ~0 ~1, the same turn
        // that moved offset 1,0,0 to 50,64,51.
        assertTrue(look, look.contains("Command:\"/setblock ~-2 ~0 ~1 stone\""));
        assertTrue(look, look.contains("Command:\"/fill ~-2 ~0 ~1 ~-4 ~1 ~3 stone\""));

        // With a half turn the lever at offset 1,0,0 lands at 49,70,50 and its meta goes from 4 to
        // 3.
        game.run("/build p 50 70 50 2");
        assertEquals("49,70,50 minecraft:lever(3)\n", game.run("look 49 70 50"));
    }
}
