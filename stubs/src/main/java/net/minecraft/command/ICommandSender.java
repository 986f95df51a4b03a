// Stand-in for Minecraft 1.8 (not the game): who typed a command.
package net.minecraft.command;

import net.minecraft.util.BlockPos;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public interface ICommandSender {
    /** addChatMessage */
    void func_145747_a(IChatComponent message);
    /** getEntityWorld */
    World func_130014_f_();
    /** getPosition */
    BlockPos func_180425_c();
}
