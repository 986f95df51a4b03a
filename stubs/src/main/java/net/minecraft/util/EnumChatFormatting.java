// Stand-in for Minecraft 1.8 (not the game): chat colours, written as their section-sign codes.
package net.minecraft.util;

public enum EnumChatFormatting {
    /**
     * The game has every colour and style; this stub has three.
     */
    GREEN('a'), AQUA('b'), RED('c');

    private final char code;
    EnumChatFormatting(char code) { this.code = code; }
    @Override public String toString() { return "\u00a7" + code; }
}
