// Stand-in for Minecraft 1.8 (not the game): the one player, holding at most one item stack; every
// chat message it receives is printed and kept.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockPos;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class EntityPlayer extends Entity implements ICommandSender {
    /** capabilities */
    public final PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public ItemStack held;
    public final List<String> received = new ArrayList<String>();

    public EntityPlayer(World world) { super(world); }

    /** getCurrentEquippedItem */
    public ItemStack func_71045_bC() { return held; }

    /** addChatMessage */
    public void func_145747_a(IChatComponent message) {
        received.add(message.getUnformattedText());
        System.out.println(message.getUnformattedText());
    }
    /** getEntityWorld */
    public World func_130014_f_() { return field_70170_p; }
    /** getPosition */
    public BlockPos func_180425_c() {
        return new BlockPos(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70163_u), MathHelper.func_76128_c(field_70161_v));
    }
}
