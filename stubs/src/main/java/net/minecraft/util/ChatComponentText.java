// Stand-in for Minecraft 1.8 (not the game): a plain-text chat message.
package net.minecraft.util;

public class ChatComponentText implements IChatComponent {
    private final String text;

    public ChatComponentText(String text) { this.text = text; }
    public String getUnformattedText() { return text; }
    @Override public String toString() { return text; }
}
