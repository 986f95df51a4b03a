/*
 * Handles the wand command, which reads or sets the blueprint name stored under the key
 * "blueprint" in the item data of the wand the player holds. Execution checks these in order
 * before it looks at the arguments: the sender is a player, the player holds something, and that
 * item's name ends with cheshirecat_ plus ItemWand.name. The set subcommand also checks the name
 * against CheshireCat.portfolio, so the portfolio must already be loaded. Completion offers the
 * subcommands, or blueprint names from the portfolio from the second argument on.
 */
package org.jalvenia.cheshirecat.cmd;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.BlockPos;
import net.minecraft.util.ChatComponentText;

import org.jalvenia.cheshirecat.CheshireCat;
import org.jalvenia.cheshirecat.item.ItemWand;

/**
 * Implements the 'wand' command -> enchant a wand
 *
 */
public class WandCommand implements ICommand 
{
	private List aliases;

	public WandCommand() {
		this.aliases=new ArrayList();
		this.aliases.add("wand");
	}

	public String func_71517_b() { return "wand"; }

	public String func_71518_a( ICommandSender sender ) {
		return "wand <show|set <blueprint>>";
	}

	/**
	 * Always 0, so every instance compares equal to any other object.
	 */
	public int compareTo(Object o) { return 0; }
	public List func_71514_a() { return this.aliases; }

	public void func_71515_b(ICommandSender sender, String[] args) {
		EntityPlayer player;
		ItemStack item;
		NBTTagCompound nbt;
		
		if(sender instanceof EntityPlayer) player = (EntityPlayer) sender;
		else {
		    sender.func_145747_a( new ChatComponentText("Player Only Command"));
			return;
		}
		
		// Null means the hand is empty; it is tested before the name check so func_77977_a is
		// never called on null.
		item = player.func_71045_bC();
		if(item==null) {
		    player.func_145747_a(new ChatComponentText("You are not holding anything"));
		    return;
		}
		if(!item.func_77977_a().endsWith("cheshirecat_"+ItemWand.name)) {
		    player.func_145747_a(new ChatComponentText("That is not a wand you are holding"));
		    return;
		}
		
		
		if(args.length<1) {
		    player.func_145747_a(new ChatComponentText("Usage: wand <show|set <blueprint>>"));
		    return;
		}
		
		// A stack with no compound gets a fresh one holding an empty blueprint, so the show branch
		// below reports it as not enchanted rather than failing.
		nbt = item.func_77978_p();
		if(nbt==null) {
		    nbt = new NBTTagCompound();
		    nbt.func_74778_a("blueprint", "");
		    item.func_77982_d(nbt);
		}
		
		// This regex match covers the whole argument, so any word starting with show, such as
		// showit, selects this branch; the same holds for set below.
		if(args[0].matches("show.*")) {
		    String s = nbt.func_74779_i("blueprint");
		    if((s==null) || (s.matches(""))) {
		        player.func_145747_a(new ChatComponentText("Wand is not yet enchanted"));
		    } else {
		        player.func_145747_a(new ChatComponentText("Wand is set to build '"+s+"'"));
		        // The cast and the enable() call sit in a try, so any exception is dropped after
		        // the reply has already been sent.
		        try {
		            ((ItemWand)item.func_77973_b()).enable();
		        } catch (Exception e) {
		            // ignore
		        }
		    }
		    return;
		}
		if(!args[0].matches("set.*")) {
		    player.func_145747_a(new ChatComponentText("Invalid subcommand '"+args[0]+"'.  Should be 'set' or 'show'."));
		    return;
		}
		
		if(args.length < 2) {
		    player.func_145747_a(new ChatComponentText("No blueprint name given"));
		    return;
		}
		// Only names the portfolio defines are written; an unknown name leaves the stored
		// blueprint as it was.
		if(!CheshireCat.portfolio.defines(args[1])) {
		    player.func_145747_a(new ChatComponentText("Invalid blueprint name '"+args[1]+"'"));
		    return;
		}
		
		nbt.func_74778_a("blueprint", args[1]);
		player.func_145747_a(new ChatComponentText("Wand enchanted to create '"+args[1]+"'"));
		try {
		    ((ItemWand)item.func_77973_b()).enable();
		} catch (Exception e) {
		    // ignore
		}
	}

	@Override
	public boolean func_71519_b(ICommandSender sender) 
	{
		if( sender instanceof EntityPlayer)
		{
			EntityPlayer player = (EntityPlayer) sender;
			ItemStack item = player.func_71045_bC();
			if( item == null)
			{
			    sender.func_145747_a( new ChatComponentText("You are not holding a wand, or indeed anything") );
				return false;
			}
			if(item.func_77977_a().endsWith("cheshirecat_"+ItemWand.name)) 
				return true;
            sender.func_145747_a( new ChatComponentText("That is not a wand you are holding!") );
			return false;
		}
		sender.func_145747_a(new ChatComponentText("Player Only Command"));
		return false;
	}

	/**
	 * With two or more arguments, suggests portfolio.list matches for the second; otherwise it
	 * offers set and show whatever was typed.
	 */
	public List func_180525_a( ICommandSender sender, String[] args, BlockPos bp ) {
		if(args.length>1)
		{
			return CheshireCat.portfolio.list(args[1]);
		}
		
		List l = new ArrayList();
		l.add( "set" );l.add("show");
		return l;
	}
	
	

	@Override
	public boolean func_82358_a(String[] astring, int i) 
	{ 
		return false; 
	}

}
