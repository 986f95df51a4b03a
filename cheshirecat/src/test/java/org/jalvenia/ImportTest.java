/*
 * Checks that files dropped in the blueprint folder are turned into plans at startup, each with a
 * .bp listing written beside it. A .tml template becomes private rule and layer plans plus a
 * public plan that calls them. A .schematic becomes a private plan plus an offset public one.
 */
package org.jalvenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ImportTest {

    @Test
    public void aRuinsTemplateBecomesPrivateRulesAndLayersAndAPublicPlanWithAListing() throws Exception {
        Game.clean();
        Game.write("config/cheshirecat.cfg", "general {\n    B:autoEnabled=true\n}\n");
        Game.write("config/bp/ruin.tml", "# a test ruin\nweight=100000\ndimensions=2,2,2\nrule1=0,100,stone\nrule2=0,100,wool-14\n"
                + "rule3=0,100,StandingSign:Hello|World|null|end-4\nrule4=0,100,IInventory;chest;torch#5\nrule5=0,100,HardChest-1\n"
                + "layer\n1,1\n0,2\nendlayer\nlayer\n3,0\n4,1\nendlayer\n");
        Game game = Game.start();
        game.run("/gamemode 1");
        String list = game.run("/bp list all");
        // The public plan is listed with [A], the rules and layers as hidden plans.
        assertTrue(list, list.contains("[A]ruin : Imported from Ruins template") && list.contains("[H]_ruin_rule1") && list.contains("[H]_ruin_layer1"));
        game.run("/build ruin 0 64 0 0");
        String look = game.run("look 0 64 0 1 65 2");
        assertTrue(look, look.startsWith("0,64,1 minecraft:stone(0)\n0,64,2 minecraft:stone(0)\n0,65,2 minecraft:standing_sign(4)\n"
                + "1,64,1 minecraft:wool(14)\n1,65,1 minecraft:stone(0)\n1,65,2 minecraft:chest(0)\n"));
        assertTrue(look, look.contains("Text4:\"end\"") && look.contains("Items:[{Count:5b,Slot:1b,Damage:0s,id:\"minecraft:torch\"}]"));
        // Chunk 5,5 spans 80 to 95; with autoEnabled and weight 100000, the ocean chunk is
        // expected to hold the ruin's sign.
        game.run("biome Ocean", "generate 5 5");
        assertTrue(game.run("look 76 64 76 99 65 99").contains("minecraft:standing_sign("));
        assertTrue(game.run("/bp print _ruin_rule5").contains(" 0,0,0 1 HardChest.nbt"));
        String listing = Game.read("config/bp/ruin.bp");
        assertTrue(listing, listing.contains("CALL _ruin_rule2 1, 0, 1 0") && listing.contains("CALL _ruin_layer1 0, 1, 0 0"));
    }

    @Test
    public void aSchematicBecomesAPrivatePlanOfItsBlocksTileEntitiesAndMobsAndAnOffsetPublicOne() throws Exception {
        Game.clean();
        Game.writeNbt("config/bp/house.schematic", "{Width:2s,Height:1s,Length:2s,Blocks:[B;1,54,0,35],Data:[B;0,2,0,14],"
                + "TileEntities:[{id:\"Chest\",x:1,y:0,z:0,Items:[{Count:7b,Slot:0b,id:\"minecraft:coal\"}]}],"
                + "Entities:[{id:\"Cow\",Pos:[0.5d,0.0d,1.5d]}]}");
        Game game = Game.start();
        game.run("/gamemode 1");
        String list = game.run("/bp list all");
        assertTrue(list, list.contains("[H]_house : Imported from Schematic house.schematic") && list.contains("\nhouse : "));
        game.run("/build house 10 64 10 0");
        String look = game.run("look 9 64 10 10 64 11");
        assertTrue(look, look.startsWith("9,64,10 minecraft:stone(0)\n10,64,10 minecraft:chest(2)\n10,64,11 minecraft:wool(14)\n"));
        assertTrue(look, look.contains("Items:[{Count:7b,Slot:0b,Damage:0s,id:\"minecraft:coal\"}]"));
        // The public plan calls the private one at -1,0,0, so the cow at 0.5,0,1.5 lands at
        // 9.5,64,11.5 when built at 10 64 10.
        assertTrue(look, look.contains("Cow {Pos:[9.5d,64.0d,11.5d]"));
        assertTrue(Game.read("config/bp/house.bp").contains("CALL _house -1, 0, 0 0"));
    }
}
