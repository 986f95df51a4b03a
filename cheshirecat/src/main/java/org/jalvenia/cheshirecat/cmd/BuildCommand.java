/*
 * Handles the build command, which builds a named portfolio blueprint at explicit coordinates and
 * rotation in the world func_130014_f_ gives for the sender. The arguments are name, x, y, z and
 * rotation. The name is validated before the count, so a bad name is reported even when
 * coordinates are missing. Non-player senders always pass func_71519_b; players need the
 * field_75098_d flag or a held wand.
 */
package org.jalvenia.cheshirecat.cmd;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockPos;
import net.minecraft.util.ChatComponentText;

import org.jalvenia.cheshirecat.CheshireCat;
import org.jalvenia.cheshirecat.item.ItemWand;

/**
 * Command that builds a blueprint at the given coordinates and rotation.
 */
public class BuildCommand implements ICommand
{
	private List aliases;
	
	public BuildCommand() 
	{
		this.aliases = new ArrayList();
		this.aliases.add("build");
	}
	public String func_71517_b() { return "build"; }
	// used to display correct usage.
	public String func_71518_a(ICommandSender sender)
	{
		return "build <blueprint> <x> <y> <z> <r>";
	}
	public int compareTo(Object o) { return 0; }
	public List func_71514_a() 
	{ 
		return this.aliases;
	}
	
	public void func_71515_b(ICommandSender sender, String[] args)
	{
	    BlockPos location = null;
	    
		if(args.length<1)
		{
		    sender.func_145747_a(new ChatComponentText("No blueprint name given"));
		    return;
		}
		if(!CheshireCat.portfolio.defines(args[0])) {
		    sender.func_145747_a(new ChatComponentText("Invalid blueprint name '"+args[0]+"'"));
		    return;
		}
		
		// Five arguments are needed; any extra ones are ignored.
		if(args.length<5)
		{
		    sender.func_145747_a(new ChatComponentText("No build location given"));
		    return;
		}
		
	    int rotation;
	    try {
	        location = new BlockPos(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
	        // Only the low two bits are kept: 5 becomes 1 and -1 becomes 3. Any parse failure,
	        // including a number outside int range, lands in the catch.
	        rotation = Integer.parseInt(args[4])&3;
	    } catch (Exception e) {
            sender.func_145747_a(new ChatComponentText("Invalid coordinates or rotation!"));
            return;
        }
	    if(CheshireCat.portfolio.build(sender.func_130014_f_(), args[0], location, rotation)) {
	        sender.func_145747_a(new ChatComponentText("Build successful"));
	    } else {
            sender.func_145747_a(new ChatComponentText("Build failed!"));
	    }
	}
	
	public boolean func_71519_b(ICommandSender sender)
	{
		if( sender instanceof EntityPlayer ) {
			EntityPlayer player = (EntityPlayer) sender;
			if(player.field_71075_bZ.field_75098_d)
				return true;
			ItemStack i = player.func_71045_bC();
			if( i!=null)
			    if(i.func_77977_a().endsWith("cheshirecat_"+ItemWand.name)) return true;
			return false;
		}
		return true;
	}
	
	public boolean func_82358_a(String[] args, int i) { return false; }
	
	public List func_180525_a( ICommandSender sender, String[] args, BlockPos bp ) {
		// Suggests portfolio.list matches for the first argument, the position of the blueprint
		// name.
		return CheshireCat.portfolio.list(args[0]);
	}
	
}
