/*
 * Handles the blueprints command (aliases blueprint and bp), which lets a player list, inspect,
 * print, copy, delete, save, build and reload blueprints held in CheshireCat.portfolio. Execution
 * picks a subcommand by the prefix of the first argument. List, reload and copy are tested before
 * the shared check that the second argument names a defined blueprint, which info, print, del,
 * build and save all depend on. Builds and copies use the player's own world, and saves are
 * written as name.cfg under CheshireCat.bppath.
 */
package org.jalvenia.cheshirecat.cmd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockPos;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

import org.jalvenia.cheshirecat.CheshireCat;
import org.jalvenia.cheshirecat.item.ItemWand;

/**
* Implements the blueprints command to print information on blueprints.
*
*/
public class BlueprintsCommand implements ICommand 
{
	private List aliases;

	public BlueprintsCommand() 
	{
		this.aliases=new ArrayList();
		this.aliases.add("blueprints");
		this.aliases.add("blueprint");
		this.aliases.add("bp");
	}

	public String func_71517_b() { return "blueprints"; }

	// used to display correct usage.
	public String func_71518_a( ICommandSender sender ) {
		return "blueprints [list|build <blueprint>|info <blueprint>|save <blueprint>|copy <blueprint>|reload]";
	}

	public int compareTo( Object o) { return 0; }  // meaningless

	public List func_71514_a() { return this.aliases; }

	public void func_71515_b( ICommandSender sender, String[] args ) {
		EntityPlayer player;
		World world;

		if( sender instanceof EntityPlayer ) player = (EntityPlayer) sender;
		else {
			sender.func_145747_a( new ChatComponentText( "Player Only Command" ) );
			return;
		}

		world = player.field_70170_p;
		if ((args.length < 1)) 
		{
			player.func_145747_a(
					new ChatComponentText("Please specify 'list', 'listall', 'info <bp>', 'print <bp>', 'build <bp> <loc> <r>', 'copy <bp> <p1> <p2>', 'save <bp>', 'delete <bp>' or 'reload'"));
			return;
		}

		CheshireCat.logger.info("Processing command ["+args[0]+"]");
		/*********** LIST ***************************************************/
		if (args[0].startsWith("list"))
		{
			// Also handles listall, which starts with list, and list followed by any word starting
			// with a; either case passes true to portfolio.help.
			List helptext = CheshireCat.portfolio.help(args[0].startsWith("listall") || ((args.length>1) && (args[1].startsWith("a"))));
			Iterator i = helptext.iterator();
			while(i.hasNext()) {
				String s = (String)i.next();
				player.func_145747_a( new ChatComponentText( s ) );
			}
			return;
		}
		/*********** LISTALL  ***************************************************/
		if(args[0].startsWith("listall")) 
		{
			List helptext = CheshireCat.portfolio.help(true);
			Iterator i = helptext.iterator();
			while(i.hasNext()) {
				String s = (String)i.next();
				player.func_145747_a( new ChatComponentText( s ) );
			}
			return;
		}
		/*********** RELOAD  ***************************************************/
		if(args[0].startsWith("reload"))
		{
			player.func_145747_a( new ChatComponentText( "Reloading blueprints..." ) );
			// Reads the blueprints again through the existing portfolio instance.
			CheshireCat.portfolio.load();
			player.func_145747_a( new ChatComponentText( "Complete" ) );
			return;
		}

		/*********** COPY  ***************************************************/
		if(args[0].startsWith("copy"))
		{
			int copyopts = 0;
			BlockPos from = null;
			BlockPos to = null;

			// Copy needs eight arguments: the name, x y z of one corner and x y z of the other; a
			// ninth is the optional integer flag.
			if(args.length<8)
			{
				player.func_145747_a( new ChatComponentText("Must specify a new blueprint name, and two sets of coordinates x y z, then optional flag") );
				return;
			}
			// Copy creates a new blueprint, so an existing name is refused rather than
			// overwritten.
			if(CheshireCat.portfolio.defines(args[1]))
			{
				player.func_145747_a( new ChatComponentText("Blueprint name '"+args[1]+"' already exists.") );
				return;
			}
			try {
				from = new BlockPos( Integer.parseInt(args[2]),
						Integer.parseInt(args[3]),
						Integer.parseInt(args[4]));
				to = new BlockPos( Integer.parseInt(args[5]),
						Integer.parseInt(args[6]),
						Integer.parseInt(args[7]));
			} catch(Exception e) {
				player.func_145747_a( new ChatComponentText("Cannot parse coordinates.  Must be numeric integers.") );
				return;
			}
			// When args has only eight entries, args[8] throws and the flag falls back to 0, as it
			// does for a non-numeric flag.
			try {
				copyopts = Integer.parseInt(args[8]);
			} catch(Exception e) { copyopts=0; }

			player.func_145747_a( new ChatComponentText("Creating new blueprint "+args[1]) );
			if( CheshireCat.portfolio.copy(world,args[1],from,to,copyopts) != null) {
				player.func_145747_a( new ChatComponentText("Created successfully") );
			} else {
				player.func_145747_a( new ChatComponentText("Unable to copy block pattern") );
			}
			return;
		}


		// Every subcommand below needs a defined blueprint name in args[1], checked once here.
		if(args.length<2)
		{
			player.func_145747_a( new ChatComponentText("Must specify blueprint name.") );
			return;
		}

		if(!CheshireCat.portfolio.defines(args[1]))
		{
			player.func_145747_a( new ChatComponentText("Invalid blueprint name '"+args[1]+"'") );
			return;
		}
		
		/*********** INFO ***************************************************/
		if(args[0].startsWith("info"))
		{
			String h = CheshireCat.portfolio.blueprint(args[1]).helpText();
			player.func_145747_a( new ChatComponentText( h ) );

			return;
		}

		/*********** PRINT ***************************************************/
		if(args[0].startsWith("print"))
		{
			String h = CheshireCat.portfolio.blueprint(args[1]).asText();
			player.func_145747_a( new ChatComponentText( h ) );

			return;
		}

		/*********** DELETE  ***************************************************/
		if(args[0].startsWith("del"))
		{
			// The reply depends only on the boolean from portfolio.delete.
			if(CheshireCat.portfolio.delete(args[1]))
			{
				player.func_145747_a( new ChatComponentText("Deleted blueprint '"+args[1]+"' from memory.") );
			}
			else
			{
				player.func_145747_a( new ChatComponentText("Unable to delete!") );
			}
			return;
		}
		
		
		/*********** BUILD ************************************************/
		if(args[0].startsWith("build"))
		{
			// player facing, as a quarter turn 0-3
			int rotation = ( MathHelper.func_76128_c(player.field_70177_z * 4F / 360F + 0.5D)) & 3;

			// The build is anchored at the BlockPos func_180425_c gives for the sender. The
			// rotation above keeps only its low two bits, so a raw 4 becomes 0 and -1 becomes 3.
			BlockPos bp = sender.func_180425_c();

			if( CheshireCat.portfolio.build( world, args[1],bp,rotation ) )
			{
				player.func_145747_a( new ChatComponentText("Build successful"));
			} else {
				player.func_145747_a( new ChatComponentText("Build failed!"));
			}

			return;
		}

		/*********** SAVE ************************************************/
		if(args[0].startsWith("save"))
		{
			
			player.func_145747_a( new ChatComponentText("Saving blueprint " + args[1] ) );
			// For the name house on the path cfg/bp, the target is cfg/bp/house.cfg. The name is
			// used unchanged, so it may contain separators or .. parts, which the next check
			// screens.
			String target = CheshireCat.bppath+File.separator+args[1]+".cfg";
			if(!isInsideFolder(new File(CheshireCat.bppath), new File(target))) {
				player.func_145747_a( new ChatComponentText("Invalid blueprint name '"+args[1]+"'") );
				return;
			}
			if( CheshireCat.portfolio.save(args[1], target)) {
				player.func_145747_a( new ChatComponentText("Written successfully"));
			} else {
				player.func_145747_a( new ChatComponentText("Save failed!"));
			}
			return;
		}

		// We don't understand that command.
		player.func_145747_a( new ChatComponentText( "Invalid command : " + args[0] ) );
	}

	/**
	 * Non-players get a message and are refused. A player passes when the field_75098_d flag is
	 * set, or when the held item's name ends with cheshirecat_ plus ItemWand.name, the same test
	 * WandCommand uses.
	 */
	public boolean func_71519_b(ICommandSender sender) {
		if( sender instanceof EntityPlayer ) {
			EntityPlayer player = (EntityPlayer) sender;
			if(player.field_71075_bZ.field_75098_d)
				return true;  // is a cheat
			ItemStack item = player.func_71045_bC();
			if( item!=null)
				if(item.func_77977_a().endsWith("cheshirecat_"+ItemWand.name))
					return true;  // holding a wand
			return false;
		} else {
			sender.func_145747_a( new ChatComponentText("Player Only Command") );
			return false;
		}
	}

	/**
	 * No arguments gives list, build and info; list plus a second word gives portfolio matches for
	 * that word. A single partial word that is a prefix of list gives list; anything else gives
	 * null.
	 */
	public List func_180525_a( ICommandSender sender, String[] args, BlockPos bp) {
		List l = null;

		if(args.length==0) {
			l = new ArrayList();
			l.add("list");
			l.add("build");
			l.add("info");
			return(l);
		}
		
		if((args.length>1) && args[0].equals("list")) {
			return CheshireCat.portfolio.list(args[1]);
		}

		if((args.length==1) && ("list".startsWith(args[0]))) {
			l = new ArrayList();
			l.add( "list" );
			return l;
		}

		return null;
	}

	public boolean func_82358_a(String[] args, int i) { return false; }

	/**
	 * Resolves both paths with getCanonicalFile, then walks up the target's parents and returns
	 * true if any of them equals the base. With base /cfg/bp, sub/x.cfg resolves under /cfg/bp/sub
	 * and matches at its second parent. In contrast, ../x.cfg resolves to /cfg/x.cfg, whose
	 * parents /cfg and / never match. An IOException during resolution yields false.
	 */
	private static boolean isInsideFolder(File base, File f) {
		try {
			File b = base.getCanonicalFile();
			File p = f.getCanonicalFile().getParentFile();
			while(p != null) {
				if(p.equals(b)) return true;
				p = p.getParentFile();
			}
		} catch(IOException e) {
			return false;
		}
		return false;
	}

}
