/*
 * Checks that new chunks get AUTO plans of their biome, lowered to ground level, only when
 * autoEnabled is true in the written config.
 */
package org.jalvenia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AutoGenerationTest {
    static final String PLANS = "PUBLIC PLAN tower x\n  AUTO 100000 Any\n  BLOCK stone 0,0,0\n  BLOCK stone 0,1,0\nEND\n"
            + "PUBLIC PLAN dune x\n  AUTO 100000 Desert\n  BLOCK sandstone 0,0,0\nEND\n"
            + "PUBLIC PLAN never x\n  AUTO 0 Any\n  BLOCK glass 0,0,0\nEND\n";

    private static Game start(boolean auto) throws Exception {
        Game.clean();
        Game.write("config/cheshirecat.cfg", "general {\n    B:autoEnabled=" + auto + "\n}\n");
        Game.write("config/bp/test.cfg", PLANS);
        return Game.start();
    }

    @Test
    public void aNewChunkGetsAtMostOnePlanOfItsBiomeLoweredOntoTheGround() throws Exception {
        Game game = start(true);
        game.run("generate 1 1");
        // Chunk 1,1 spans x and z 16 to 31; splitting with limit -1 keeps trailing parts, so the
        // number of parts minus one counts the tower's two stones.
        assertEquals(2, game.run("look 16 0 16 31 200 31").split("minecraft:stone\\(0\\)", -1).length - 1);
        assertEquals(2, game.run("look 16 64 16 31 65 31").split("\n").length);
        game.run("biome Desert", "generate 3 3");
        String built = game.run("look 48 64 48 63 65 63");
        // Either the desert-only dune (one line) or the tower (two lines) may land, but never
        // both.
        assertEquals(built, built.contains("sandstone") ? 1 : 2, built.split("\n").length);
    }

    @Test
    public void nothingIsGeneratedWhenAutoGenerationIsOff() throws Exception {
        Game game = start(false);
        game.run("generate 1 1");
        assertEquals("", game.run("look 16 64 16 31 70 31"));
    }
}
