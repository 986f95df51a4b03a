/*
 * Exercises /build, whose arguments are a plan name, x, y, z and a rotation. It covers placement
 * and turning, use from the console, and the messages for bad arguments.
 */
package org.jalvenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.BlockPos;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

import org.junit.Test;

public class BuildCommandTest {
    static final String PLAN = "PUBLIC PLAN hut A small hut\n  BLOCK stone 1,0,0\n  BLOCK furnace(2) 0,1,0\nEND\n";

    @Test
    public void buildPlacesThePlanAtTheCoordinatesTurnedByR() throws Exception {
        Game game = Game.startWith(PLAN);
        game.run("/gamemode 1");
        assertTrue(game.run("/build hut 10 70 10 2").contains("Build successful"));
        // Rotation 2 is a half turn: the stone's offset 1,0,0 becomes -1,0,0, giving 9,70,10, and
        // the furnace value 2 becomes 3.
        assertEquals("9,70,10 minecraft:stone(0)\n10,71,10 minecraft:furnace(3)\n", game.run("look 9 70 9 11 72 11"));
    }

    @Test
    public void theConsoleMayBuildToo() throws Exception {
        final Game game = Game.startWith(PLAN);
        final List<String> told = new ArrayList<String>();
        // A bare sender that records every message text, sits in the host's world at the origin
        // and is not a player.
        ICommandSender console = new ICommandSender() {
            public void func_145747_a(IChatComponent message) { told.add(message.getUnformattedText()); }
            public World func_130014_f_() { return game.host.world; }
            public BlockPos func_180425_c() { return new BlockPos(0, 0, 0); }
        };
        for (ICommand c : game.host.commands) {
            // The command runs only if it accepts this sender, so the single recorded message
            // shows the console was allowed.
            if (c.func_71517_b().equals("build") && c.func_71519_b(console)) c.func_71515_b(console, new String[] { "hut", "3", "64", "3", "0" });
        }
        assertEquals("[Build successful]", told.toString());
        assertEquals("4,64,3 minecraft:stone(0)\n", game.run("look 4 64 3"));
    }

    @Test
    public void buildRefusesAnUnknownPlanAndMissingOrNonNumericCoordinates() throws Exception {
        Game game = Game.startWith(PLAN);
        game.run("/gamemode 1");
        assertEquals("No blueprint name given\n", game.run("/build"));
        assertEquals("Invalid blueprint name 'hat'\n", game.run("/build hat 1 2 3 0"));
        // Four arguments after the name leave out the rotation, which counts as no location.
        assertEquals("No build location given\n", game.run("/build hut 1 2 3"));
        assertEquals("Invalid coordinates or rotation!\n", game.run("/build hut 1 two 3 0"));
    }
}
