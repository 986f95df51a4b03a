/*
 * Handles the chat command that sets up the wand in the player's hand. It first checks that the
 * sender is a player holding a stack whose name ends in the wand's name. The stack's tag holds a
 * blueprint name and a locked flag. Show reads them, lock sets the flag, set stores a blueprint
 * that the shared portfolio defines, and copy passes a new name to the wand item so the wand's
 * two-click copy can begin. Once the wand is locked, lock, set and copy are refused, but show
 * still works.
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

public class WandCommand implements ICommand {
	
	private List aliases;
	private String wandCommand = "wand";
	
	public WandCommand() {
		// The configured name from CheshireCat replaces the default "wand" and is also the only
		// alias.
		wandCommand = CheshireCat.wandCommand;
	    this.aliases = new ArrayList();
	    this.aliases.add(wandCommand);
	}

	@Override
	public String func_71517_b() {
		return wandCommand;
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return wandCommand+" <show|set <blueprint>|lock|copy <blueprint>>";
	}

	@Override
	public List func_71514_a() {
		return aliases;
	}

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		if ( !( sender instanceof EntityPlayer )) {
			sender.func_145747_a(new ChatComponentText("Player Only Command"));
			return;
		}
		
		EntityPlayer player = (EntityPlayer) sender;
		
		ItemStack item = player.func_71045_bC();
		if( item == null ) {
			player.func_145747_a(new ChatComponentText("You are not holding anything"));
			return;
		}
		
		// The test goes by the stack's name suffix, not by its class, so the later casts to
		// ItemWand sit inside try blocks.
		if (!item.func_77977_a().endsWith( "cheshirecat_"+ ItemWand.name) ) {
			player.func_145747_a( new ChatComponentText("That is not a wand you are holding"));
			return;
		}
		
		if (args.length < 1) {
			player.func_145747_a( new ChatComponentText(
					"Usage: /wand <show|set <blueprint>|lock|copy <blueprint>>" ));
			return;
		}
		
		// A missing tag is replaced by an unlocked one with an empty blueprint, and that tag is
		// attached to the stack, so every branch below has a tag to read.
		NBTTagCompound nbt = item.func_77978_p();
		if ( nbt == null ) {
			nbt = new NBTTagCompound();
			nbt.func_74778_a("blueprint", "");
			nbt.func_74757_a("locked", false);
			item.func_77982_d( nbt );
		}
		
		// Subcommands match as prefixes, because ".*" accepts any trailing text, so "showme" runs
		// show. Show is handled before the lock check so a locked wand can still be inspected.
		if (args[0].matches("show.*")) {
			// We want to show our current data
			String s = nbt.func_74779_i( "blueprint" );
			if (s==null || s.matches("")) {
				player.func_145747_a( new ChatComponentText("Wand is not yet enchanted"));
			} else {
				player.func_145747_a( new ChatComponentText("Wand is set to build '"+s+"'"));
				// Calling enable sets the wand item's enabled flag back to true, so showing a wand
				// that has a blueprint also lets it build again.
				try {
				((ItemWand)item.func_77973_b()).enable();
				} catch(Exception e) {}
			}
			return;
		}
		
		if (nbt.func_74767_n("locked") ) {
			player.func_145747_a( new ChatComponentText("Wand is Locked"));
			return;
		}
		
		if (args[0].matches("lock.*")) {
			// we want to set the lock
			String s = nbt.func_74779_i( "blueprint" );
			if ( s == null || s.matches("")) {
				player.func_145747_a( new ChatComponentText("Wand is not yet enchanted"));
			} else {
				nbt.func_74757_a("locked", true);
				player.func_145747_a( new ChatComponentText("Wand is now locked"));
			}
			return;
		}
		
		// At this point args[0] is neither show nor lock. Set and copy both need a blueprint name
		// as the second word.
		if (!args[0].matches("(set|copy).*")) {
			player.func_145747_a( new ChatComponentText("Invalid subcommand '"+args[0]+"'.  Should be one of: set, show, lock, copy."));
			return;
		}
		if (args.length < 2) {
			player.func_145747_a( new ChatComponentText("No blueprint name given"));
			return;
		}
		
		// Copy needs a name the portfolio does not define yet, the reverse of the test that set
		// uses below.
		if (args[0].matches("copy.*")) {
			// verify blueprint name is unique
			if (CheshireCat.portfolio.defines(args[1])) {
				player.func_145747_a(new ChatComponentText("Blueprint name '"+args[1]+"' already exists.  Use '/bp del' first to delete it."));
				return;
			}
			// start copy mode
			try {
			((ItemWand)item.func_77973_b()).initCopyMode(args[1]);
			} catch(Exception e) {
				player.func_145747_a( new ChatComponentText("Unable to start copy mode"));
				return;
			}
			player.func_145747_a( new ChatComponentText("Copy mode started. Right-click on the first lower corner of the volume to copy."));
			return;
		}
		
		// Set accepts only names the portfolio already defines. The name is then written into the
		// tag and the wand is enabled again.
		if ( !CheshireCat.portfolio.defines(args[1]) ) {
			player.func_145747_a( new ChatComponentText("Invalid blueprint name '"+args[1]+"'"));
			return;
		}
		
		nbt.func_74778_a("blueprint", args[1]);
		player.func_145747_a( new ChatComponentText("Wand enchanted to create '"+args[1]+"'"));
		try {
		((ItemWand)item.func_77973_b()).enable();
		} catch(Exception e) {}
	}

	@Override
	public boolean func_71519_b(ICommandSender sender) {
		if (sender instanceof EntityPlayer) {
			EntityPlayer  player = (EntityPlayer) sender;
			ItemStack item = player.func_71045_bC();
			if( item == null ) {
				sender.func_145747_a( new ChatComponentText("You are not holding a wand, or indeed anything"));
				return false;
			}
			if (item.func_77977_a().endsWith( "cheshirecat_"+ ItemWand.name) ) return true;
			sender.func_145747_a( new ChatComponentText("That is not a wand you are holding!"));
			return false;
		}
		sender.func_145747_a( new ChatComponentText("Player Only Command"));
		return false;
	}

	@Override
	public List func_180525_a( ICommandSender ics, String[] args, BlockPos bp) {
		if ( args.length > 1 ) {
			return CheshireCat.portfolio.list(args[1]);
		}
		List l = new ArrayList();
		l.add("set");
		l.add("show");
		return l;
	}

	@Override
	public boolean func_82358_a(String[] args, int index) {
		return false;
	}

	@Override
	public int compareTo(Object o) {
		return 0;
	}

}
