// Stand-in for Minecraft 1.8 (not the game): a chat command.
package net.minecraft.command;

import java.util.List;

import net.minecraft.util.BlockPos;

public interface ICommand extends Comparable {
    /** getCommandName */
    String func_71517_b();
    /** getCommandUsage */
    String func_71518_a(ICommandSender sender);
    /** getCommandAliases */
    List func_71514_a();
    /** processCommand */
    void func_71515_b(ICommandSender sender, String[] args);
    /** canCommandSenderUseCommand */
    boolean func_71519_b(ICommandSender sender);
    /** addTabCompletionOptions */
    List func_180525_a(ICommandSender sender, String[] args, BlockPos pos);
    /** isUsernameIndex */
    boolean func_82358_a(String[] args, int index);
}
