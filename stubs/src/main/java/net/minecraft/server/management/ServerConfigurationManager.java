// Stand-in for Minecraft 1.8 (not the game): the players on the server.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IChatComponent;

public class ServerConfigurationManager {
    public final List<EntityPlayer> players = new ArrayList<EntityPlayer>();

    /** sendChatMsg: to every player */
    public void func_148539_a(IChatComponent message) {
        // The game also logs the message.
        for (EntityPlayer p : players) p.func_145747_a(message);
    }
}
