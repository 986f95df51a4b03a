/*
 * Walks through the plan language one directive at a time, building small plans and reading the
 * placed blocks, tile entities and entities back with look. Most tests go through built, which
 * wraps the steps in a public plan p and runs the given lines as a creative player.
 */
package org.jalvenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import net.minecraft.world.storage.MapData;

import org.junit.Test;

public class PlanLanguageTest {

    private static Game built(String steps, String... lines) throws Exception {
        Game game = Game.startWith("PUBLIC PLAN p A plan\n" + steps + "END\n");
        game.run("/gamemode 1");
        game.run(lines);
        return game;
    }

    @Test
    public void blockTakesSoftnessADvInlineNbtAndAnNbtFile() throws Exception {
        Game.clean();
        Game.writeNbt("config/bp/nbt/box.nbt", "{id:\"Chest\",Items:[{Count:2b,Slot:0b,id:\"minecraft:stone\"}]}");
        // The plan file is written after start, so plan p exists only once /bp reload rereads the
        // folder.
        Game game = Game.start();
        Game.write("config/bp/test.cfg", "PUBLIC PLAN p x\n  BLOCK wool(14) 0,1,0\n  BLOCK ~stone 1,0,0\n  BLOCK ~stone 1,1,0\n"
                + "  BLOCK standing_sign 2,1,0 {id:\"Sign\",Text1:\"hi\"}\n  BLOCK chest(3) 3,1,0 box.nbt\nEND\n");
        game.run("/gamemode 1", "/bp reload", "/build p 0 63 0 0");
        String look = game.run("look 0 63 0 3 64 0");
        // Built at y 63, the soft stone at 1,0,0 is not among the expected lines; only the one at
        // 1,1,0 is.
        assertTrue(look, look.startsWith("0,64,0 minecraft:wool(14)\n1,64,0 minecraft:stone(0)\n2,64,0 minecraft:standing_sign(0)\n3,64,0 minecraft:chest(3)\n"));
        // Inline NBT gets the block's world coordinates added.
        assertTrue(look, look.contains("{id:\"Sign\",Text1:\"hi\",x:2,y:64,z:0}"));
        assertTrue(look, look.contains("Items:[{Count:2b,Slot:0b,Damage:0s,id:\"minecraft:stone\"}]"));
    }

    @Test
    public void biomeDependentNamesPickTheBlockOfTheBiome() throws Exception {
        String plan = "  BLOCK WOOD 0,0,0\n  BLOCK FENCE 1,0,0\n  BLOCK DOOR 2,0,0\n  BLOCK STONE_STAIRS 3,0,0\n  BLOCK GLASS 4,0,0\n"
                + "  BLOCK STONE_SLAB 5,0,0\n  BLOCK STONE_SLAB(8) 6,0,0\n";
        // The same plan is built under three biomes, and each name resolves to a different block
        // per biome.
        Game game = built(plan, "biome Ice Plains", "/build p 0 70 0 0", "biome Desert", "/build p 0 70 5 0", "biome Jungle Hills", "/build p 0 70 9 0");
        String ice = game.run("look 0 70 0 3 70 0"), desert = game.run("look 0 70 5 4 70 5"), jungle = game.run("look 0 70 9 2 70 9");
        assertEquals("0,70,0 minecraft:planks(1)\n1,70,0 minecraft:spruce_fence(0)\n2,70,0 minecraft:spruce_door(0)\n3,70,0 minecraft:stone_stairs(0)\n", ice);
        assertTrue(desert, desert.startsWith("0,70,5 minecraft:planks(2)\n1,70,5 minecraft:birch_fence(0)\n2,70,5 minecraft:birch_door(0)\n3,70,5 minecraft:sandstone_stairs(0)\n4,70,5 minecraft:stained_glass("));
        assertEquals("0,70,9 minecraft:planks(3)\n1,70,9 minecraft:jungle_fence(0)\n2,70,9 minecraft:jungle_door(0)\n", jungle);
        // An explicit (8) adds 8 to the biome's slab value: 3 becomes 11 on ice plains and 1
        // becomes 9 in the desert.
        assertEquals("5,70,0 minecraft:stone_slab(3)\n6,70,0 minecraft:stone_slab(11)\n5,70,5 minecraft:stone_slab(1)\n6,70,5 minecraft:stone_slab(9)\n",
                game.run("look 5 70 0 6 70 0") + game.run("look 5 70 5 6 70 5"));
    }

    @Test
    public void areaFillsTheBoxAndASoftAreaOnlyReplacesSoftBlocks() throws Exception {
        Game game = built("  AREA wool(14) 0,0,0 1,1,1\n  AREA ~stone 0,-1,0 1,2,0\n", "/build p 0 63 0 0");
        // The soft AREA spans y 62 to 65, but only y 65 shows stone, since y 63 and 64 already
        // hold the wool from the first AREA.
        assertEquals("0,63,0 minecraft:wool(14)\n0,63,1 minecraft:wool(14)\n0,64,0 minecraft:wool(14)\n0,64,1 minecraft:wool(14)\n0,65,0 minecraft:stone(0)\n"
                + "1,63,0 minecraft:wool(14)\n1,63,1 minecraft:wool(14)\n1,64,0 minecraft:wool(14)\n1,64,1 minecraft:wool(14)\n1,65,0 minecraft:stone(0)\n",
                game.run("look 0 62 0 1 65 1"));
    }

    @Test
    public void chestsAreFilledFromAnItemListNbtOrChestGenHooks() throws Exception {
        Game game = built("  CHEST 0,0,0 0 diamond,5 apple(0),2,2;0\n  CHEST 1,0,0 1 {id:\"Chest\",Items:[{Count:3b,Slot:4b,id:\"minecraft:coal\"}]}\n"
                + "  CHEST 2,0,0 0 ChestGenHooks:dungeonChest,3\n  CHEST 3,0,0 0 " + String.join(" ", Collections.nCopies(24, "stick,1,2")) + "\n", "/build p 0 64 0 0");
        assertTrue(game.run("look 0 64 0").contains("Items:[{Count:5b,Slot:0b,Damage:0s,id:\"minecraft:diamond\"}]"));
        String nbt = game.run("look 1 64 0");
        // Facing 1 turns the chest to 5, and the inline NBT keeps its slot 4.
        assertTrue(nbt, nbt.startsWith("1,64,0 minecraft:chest(5)\n") && nbt.contains("Items:[{Count:3b,Slot:4b,Damage:0s,id:\"minecraft:coal\"}]"));
        assertTrue(game.run("look 2 64 0").matches("(?s).*Items:\\[\\{Count:\\d+b,Slot.*"));
        String sticks = game.run("look 3 64 0");
        // Each of the 24 entries asks for 1 or 2 sticks; a count of 2 and none of 3 shows the
        // entries are not stacked together.
        assertTrue(sticks, sticks.contains("Count:2b") && !sticks.contains("Count:3b"));
    }

    @Test
    public void aSpawnerFromAMobListGetsItsPotentials() throws Exception {
        Game game = built("  SPAWNER 0,0,0 Zombie;4 Skeleton Delay:50\n", "/build p 0 64 0 0");
        String look = game.run("look 0 64 0");
        assertTrue(look, look.startsWith("0,64,0 minecraft:mob_spawner(0)\n"));
        assertTrue(look, look.contains("Delay:50s") && look.contains("EntityId:\"Zombie\""));
        // Zombie;4 gets weight 4 and the bare Skeleton gets 100; the first mob becomes the
        // EntityId, and Delay:50 is stored as a short.
        assertTrue(look, look.contains("SpawnPotentials:[{Weight:4,Type:\"Zombie\",Properties:{}},{Weight:100,Type:\"Skeleton\",Properties:{}}]"));
    }

    @Test
    public void mobsFramesAndPicturesAreSpawned() throws Exception {
        Game.clean();
        Game.writeRedImage("config/bp/img/red.png");
        Game.write("config/bp/img/text.png", "not an image");
        Game.write("config/bp/test.cfg", "PUBLIC PLAN t x\n  PICTURE 0,1,0 1 text.png\nEND\nPUBLIC PLAN p x\n  MOB 0,1,0 {id:\"Zombie\",CustomName:\"Bob\"}\n  ENTITY 0,2,0 {id:\"Nothing\"}\n"
                + "  FRAME 1,1,0 2 diamond 1\n  PICTURE 2,1,0 1 red.png\nEND\n");
        Game game = Game.start();
        game.run("/gamemode 1", "/build p 0 64 0 0");
        String look = game.run("look 0 64 0 2 66 0");
        // A MOB at 0,1,0 built at 0 64 0 is centred on its block, at 0.5,65,0.5.
        assertTrue(look, look.contains("Zombie {CustomName:\"Bob\",Pos:[0.5d,65.0d,0.5d]"));
        assertTrue(look, look.contains("ItemFrame {Item:{Count:1b,Damage:0s,id:\"minecraft:diamond\"},ItemRotation:1b,ItemDropChance:1.0f,Facing:2b,TileX:1,TileY:65,TileZ:0"));
        // The picture becomes a framed filled map, whose data is then read from the world's saved
        // data as map_0.
        assertTrue(look, look.contains("ItemFrame {Item:{Count:1b,Damage:0s,id:\"filled_map\"},ItemRotation:0b,ItemDropChance:1.0f,Facing:1b,TileX:2"));
        MapData map = (MapData) game.host.world.savedData.get("map_0");
        // Index 64*128+64 is the middle of the 128-wide map, and & ~3 drops the two low bits
        // before comparing.
        assertEquals(16, map.colors[64 * 128 + 64] & ~3);
        // A picture file that is not an image makes the build fail.
        assertTrue(game.run("/build t 0 80 0 0").contains("Build failed!"));
    }

    @Test
    public void callBuildsAPlanDefinedLaterOffsetAndTurnedNested() throws Exception {
        Game game = Game.startWith("PUBLIC PLAN outer x\n  CALL middle 5,0,0 1\nEND\nPRIVATE PLAN middle x\n  BLOCK furnace(2) 0,0,0\n"
                + "  CALL inner 0,1,0 1\nEND\nPRIVATE PLAN inner x\n  BLOCK stone 1,0,0\nEND\n");
        game.run("/gamemode 1", "/build outer 0 70 0 0");
        // Outer turns middle once, and middle turns inner once more. Inner's origin is 5,71,0, and
        // its stone at 1,0,0, turned twice, lands at 4,71,0; the furnace, turned once, goes from 2
        // to 5.
        assertEquals("4,71,0 minecraft:stone(0)\n5,70,0 minecraft:furnace(5)\n", game.run("look 3 70 -1 6 72 1"));
    }

    @Test
    public void chanceZeroNeverAndHundredAlwaysBuildsAndRandomPicksOne() throws Exception {
        Game game = built("  CHANCE 0\n  BLOCK stone 0,0,0\n  CHANCE 100\n  BLOCK stone 1,0,0\n  RANDOM 2\n  BLOCK glass 2,0,0\n  BLOCK glass 3,0,0\n",
                "/build p 0 70 0 0", "/build p 0 71 0 0", "/build p 0 72 0 0");
        // Glass lines become g so only their count matters: each of the three builds must place
        // exactly one of the two RANDOM blocks.
        String look = game.run("look 0 70 0 0 72 0") + game.run("look 1 70 0 1 72 0") + game.run("look 2 70 0 3 72 0").replaceAll("(?m)^.*glass.*$", "g");
        assertEquals("1,70,0 minecraft:stone(0)\n1,71,0 minecraft:stone(0)\n1,72,0 minecraft:stone(0)\ng\ng\ng\n", look);
    }

    @Test
    public void ifDirectivesTakeTheRightBranch() throws Exception {
        String plan = "";
        String[] tests = { "IFY < 64", "IFY = 70", "IFY > 75", "IFFACING 1", "IFBIOME Plai", "IFBLOCK 0,-1,0 air" };
        // Each test is followed by a stone and a dirt at the same spot, and the block left shows
        // which branch ran. For IFFACING 1 that is dirt when built with rotation 0 and stone with
        // rotation 1.
        for (int i = 0; i < tests.length; i++) plan += "  " + tests[i] + "\n    BLOCK stone " + i + ",0,0\n    BLOCK dirt " + i + ",0,0\n";
        Game game = Game.startWith("PUBLIC PLAN bad x\n  IFBLOCK 0,-1,0 nosuchblock\n    BLOCK stone 0,0,0\n    BLOCK dirt 0,0,0\nEND\n"
                + "PUBLIC PLAN p A plan\n" + plan + "END\n");
        // The second build is turned once, so its row runs along z from 100,64,100.
        game.run("/gamemode 1", "/build p 0 70 0 0", "/build p 100 64 100 1", "/build bad 0 90 0 0");
        assertEquals("0,90,0 minecraft:stone(0)\n", game.run("look 0 90 0"));
        assertEquals("0,70,0 minecraft:stone(0)\n1,70,0 minecraft:stone(0)\n2,70,0 minecraft:stone(0)\n3,70,0 minecraft:dirt(0)\n"
                + "4,70,0 minecraft:stone(0)\n5,70,0 minecraft:stone(0)\n", game.run("look 0 70 0 5 70 0"));
        assertEquals("100,64,100 minecraft:dirt(0)\n100,64,101 minecraft:dirt(0)\n100,64,102 minecraft:stone(0)\n100,64,103 minecraft:stone(0)\n"
                + "100,64,104 minecraft:stone(0)\n100,64,105 minecraft:dirt(0)\n", game.run("look 100 64 100 100 64 105"));
    }

    @Test
    public void breakStopsTheRestOfThePlan() throws Exception {
        Game game = built("  BLOCK stone 0,0,0\n  BREAK\n  MSG after\n  BLOCK dirt 1,0,0\n");
        String out = game.run("/build p 0 70 0 0");
        assertTrue(out, out.contains("Build failed!"));
        assertFalse(out, out.contains("after"));
        // Even the stone placed before BREAK is missing after the failed build.
        assertEquals("", game.run("look 0 70 0 1 70 0"));
    }

    @Test
    public void msgIsToldToEveryPlayerAndDescOptionsAndNoopShapeThePlan() throws Exception {
        Game game = built("  DESC Floats down\n  MSG Hello builder\n  NOOP\n  OPTION float\n  OPTION addsoft grass\n  OPTION flatten -1,0 2,1\n"
                + "  BLOCK ~stone 0,-1,0\n", "/setblock 1 63 0 air", "/setblock 1 62 0 air", "/setblock 1 61 0 grass");
        assertEquals("Floats down\n", game.run("/bp info p"));
        // The message names 0,64,0, not the requested 0,80,0, because the plan floated down until
        // its soft stone rests at 0,63,0.
        assertTrue(game.run("/build p 0 80 0 0").contains("Build[0,64,0]: Hello builder\n"));
        assertEquals("0,63,0 minecraft:stone(0)\n", game.run("look 0 62 0 0 80 0"));
        // The setblocks empty 1,63,0 and 1,62,0 and put grass at 1,61,0; afterwards the grass is
        // still there, and the stone is the only other block found.
        assertEquals("0,63,0 minecraft:stone(0)\n1,61,0 minecraft:grass(0)\n", game.run("look -1 61 0 1 63 0"));
    }
}
