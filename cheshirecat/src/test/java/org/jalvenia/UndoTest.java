/*
 * The last step of plan fail sits at y 364, above the 256-block world height, so the build fails.
 * The world must then read back exactly as before, including the diamond chest that the dirt area
 * covered at 1,64,0.
 */
package org.jalvenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UndoTest {

    @Test
    public void aBuildWhoseLastStepFailsLeavesTheWorldAsItWas() throws Exception {
        Game game = Game.startWith("PUBLIC PLAN keep x\n  CHEST 0,0,0 0 diamond,3\nEND\n"
                + "PUBLIC PLAN fail x\n  BLOCK stone 0,0,0\n  AREA dirt 1,0,0 1,1,0\n  BLOCK stone 0,300,0\nEND\n");
        game.run("/gamemode 1", "/setblock 0 64 0 glass", "/build keep 1 64 0 0");
        String before = game.run("look 0 64 0 1 65 0");
        assertTrue(before, before.contains("diamond"));
        assertTrue(game.run("/build fail 0 64 0 0").contains("Build failed!"));
        assertEquals(before, game.run("look 0 64 0 1 65 0"));
    }
}
