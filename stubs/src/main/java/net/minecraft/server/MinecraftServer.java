// Stand-in for Minecraft 1.8 (not the game): the integrated server of a single-player game.
package net.minecraft.server;

import net.minecraft.server.management.ServerConfigurationManager;

public class MinecraftServer {
    private static MinecraftServer instance;
    private final ServerConfigurationManager players = new ServerConfigurationManager();

    public MinecraftServer() { instance = this; }

    /** getServer */
    public static MinecraftServer func_71276_C() { return instance; }
    /** getConfigurationManager */
    public ServerConfigurationManager func_71203_ab() { return players; }
}
