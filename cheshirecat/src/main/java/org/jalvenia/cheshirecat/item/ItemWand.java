/*
 * Defines the wand item. Right-clicking a block either builds the blueprint named in the stack's
 * tag or, in copy mode, records two corners and copies the blocks between them into a new
 * blueprint. The blueprint name and the locked flag live in the stack's tag. The enabled flag and
 * the copy state are fields of this item object, which the wand command changes through enable and
 * initCopyMode. Builds and copies both go through the shared portfolio in CheshireCat, and the
 * tooltip reports the tag's blueprint, its help text and whether copying is under way.
 */
package org.jalvenia.cheshirecat.item;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.BlockPos;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.GameRegistry;

import org.jalvenia.blueprints.Blueprint;
import org.jalvenia.blueprints.util18.Util;
import org.jalvenia.cheshirecat.CheshireCat;

public class ItemWand extends Item {
	public static String name = "wand";
	
	/**
	 * Cleared for the length of a build and set again afterwards. While it is false, a click only
	 * sends a wait message.
	 */
	boolean enabled = true;
	
	/**
	 * Copy state: initCopyMode sets copyMode, copyPos holds the first clicked corner, and endCopy
	 * resets all three fields.
	 */
	boolean copyMode = false;
	String copyName=null;
	BlockPos copyPos = null;
	
	public ItemWand() {
	    this.func_77655_b("cheshirecat_"+name);
	    this.func_77637_a(CreativeTabs.field_78040_i );
	    this.func_77625_d(1);
	    setHarvestLevel("wand", 3);
	  }
	
	public void registerItem() {
		GameRegistry.registerItem(this, name);
	}
	public void registerRender() {
		Minecraft.func_71410_x().func_175599_af().func_175037_a().
			func_178086_a(this, 0, new ModelResourceLocation("cheshirecat:"+name, "inventory"));
	}
	
	
	public String getName() { return name; }
	
	public void enable() { enabled=true; }
	public void disable() { enabled=false; }
	
	@Override
	public boolean func_180614_a( ItemStack stack, EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ) {
		// do the BUILD!
		if (world.field_72995_K) return false;
		
		BlockPos target = new BlockPos(pos);
		
		// Turns field_70177_z into a quarter-turn count from 0 to 3: the value is multiplied by
		// 4/360, a half is added, and the result is floored and masked. Example: 90 gives 1.5,
		// which floors to 1; -90 gives -0.5, which floors to -1, and -1 & 3 is 3.
		int rotation = MathHelper.func_76128_c(player.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
		// The target is moved one block from the clicked block according to the clicked side. Both
		// builds and copy corners use this shifted position.
		switch (side) {
		case DOWN:
			target = pos.func_177977_b();
			break;
		case EAST:
			target = pos.func_177974_f();
			break;
		case NORTH:
			target = pos.func_177978_c();
			break;
		case SOUTH:
			target = pos.func_177968_d();
			break;
		case WEST:
			target = pos.func_177976_e();
			break;
		case UP:
			target = pos.func_177984_a();
			break;
		}

		// In copy mode the first click stores a corner and the second click copies. No build
		// happens until endCopy clears copyMode.
		if ( copyMode ) {
			if (copyPos == null ) {
				startCopy( player, target );
			} else {
				endCopy( player, stack, target );
			}
			return true;
		}

		NBTTagCompound nbt = stack.func_77978_p();
		if ( nbt == null ) {
			player.func_145747_a(new ChatComponentText("Wand is not yet enchanted"));
			return true;
		}
		
		
		String blueprint = nbt.func_74779_i( "blueprint" );
		
		if( blueprint == null || blueprint.matches("")) {
			player.func_145747_a(new ChatComponentText("Wand is not yet enchanted"));
			return true;
		}
		
		// The flag is cleared before the build and set again after it within the same call, so
		// this message appears only if enabled was already false, for example after disable.
		if (!enabled) {
			 player.func_145747_a(new ChatComponentText("Wait for last build to finish..."));
			 return true;
		 } 
		
		enabled = false;
		if( CheshireCat.portfolio.build(world, blueprint, target, rotation)) {
			player.func_145747_a(new ChatComponentText("Build was successful" ));
		} else {
			player.func_145747_a(new ChatComponentText("Build failed!" ));
		}
		enabled = true;
		
		
		return true;
		
	}
	
	@Override
	public void func_77622_d( ItemStack item , World world , EntityPlayer player ) {
		NBTTagCompound nbt = new NBTTagCompound();
		nbt.func_74778_a("blueprint", "");
		nbt.func_74757_a("locked", false);
		item.func_77982_d( nbt );
	}
	  
	 @Override
	public boolean func_77616_k( ItemStack stack ) { return true; }
	
	  @Override
	public boolean func_82788_x() {
		return true;
	}
	  @Override
	public void func_77624_a( ItemStack item, EntityPlayer player, List list, boolean useExtraInformation) {
		// A stack without a tag gets the default tag here and shows "Not initialised". The rest of
		// the tooltip is skipped.
		NBTTagCompound nbt = item.func_77978_p();
		if (nbt == null) {
			nbt = new NBTTagCompound();
			nbt.func_74778_a("blueprint", "");
			nbt.func_74757_a("locked", false);
			item.func_77982_d( nbt );
			list.add(EnumChatFormatting.RED + "Not initialised");
			if( copyMode ) list.add( EnumChatFormatting.RED+"COPYING");
			return;
		}
		
		String blueprint = nbt.func_74779_i( "blueprint" );
		
		if ( blueprint == null || blueprint.matches("") ) {
			list.add(EnumChatFormatting.AQUA + "Not yet enchanted" );
		} else {
			// A name stored in the tag may no longer be defined by the portfolio. In that case bp
			// is null and the tooltip shows INVALID BLUEPRINT instead of help text.
			Blueprint bp = CheshireCat.portfolio.blueprint(blueprint);
			list.add(EnumChatFormatting.GREEN + "Creates: "+blueprint );
			if (bp != null) {
				list.add(EnumChatFormatting.AQUA +  CheshireCat.portfolio.blueprint(blueprint).helpText()  );
			} else {
				list.add( EnumChatFormatting.RED+"INVALID BLUEPRINT");
			}
		}
		if ( copyMode ) list.add( EnumChatFormatting.RED + "COPYING DATA"  );
	  }
	  
	  @Override
	public int func_77619_b() {
		    return 50;
	 }
	
	/**
	 * copyPos is cleared so the next click counts as the first corner, even if an earlier copy was
	 * never finished.
	 */
	public void initCopyMode( String bpname ) {
		// set the copy mode!
		copyMode = true;
		copyName = bpname;
		copyPos = null;
	}
	
	private void startCopy(EntityPlayer player, BlockPos bp ) {
		copyPos = bp;
		player.func_145747_a(new ChatComponentText("First coordinate saved.  Now right-click on the other base corner to start copy."));
	}
	private void endCopy(EntityPlayer player, ItemStack item, BlockPos bp ) {
		// create the blueprint
		BlockPos from=null, to=null;
		int x1=copyPos.func_177958_n(), y1=copyPos.func_177956_o(), z1=copyPos.func_177952_p(), x2=bp.func_177958_n(), y2=bp.func_177956_o(), z2=bp.func_177952_p();
		// Column scanning starts at Y=128, or at the top corner when that is higher, so blocks above
		// that height never raise the top of the copied area.
		int k,y=128;
		
		// The corners are swapped axis by axis so that x1, y1, z1 are the smallest values.
		// Example: corners (10,70,5) and (4,64,8) become (4,64,5) to (10,70,8).
		if(y2<y1){ k=y1; y1=y2; y2=k; }
		if(x2<x1){ k=x1; x1=x2; x2=k; }
		if(z2<z1){ k=z1; z1=z2; z2=k; }
		 // raise the top to the highest non-air block over the area
		 for(int x=x1;x<=x2;x++) {
			 for(int z=z1;z<=z2;z++) {
				 // Each column is scanned downward from the larger of 128 and the current top. The
				 // scan stops at the first position Util.isAirBlock rejects, or at the current
				 // top, and y2 takes that height, so y2 can only grow. Example: with top 70 and
				 // one block at Y=75, y2 becomes 75, and later columns stop at 75.
				 k = Math.max(y, y2);
				 while ((k > y2) && Util.isAirBlock(player.field_70170_p, new BlockPos(x,k,z) ) ) {
					 k--;
				 }
				 y2=k;
			 }
		 }
		 player.func_145747_a( new ChatComponentText("Calculated area height as Y="+y2) );
		 from =  new BlockPos(x1, y1, z1);
		 to = new BlockPos(x2, y2, z2);
		 player.func_145747_a( new ChatComponentText("Creating new blueprint '"+copyName+"'"));
		 // When portfolio.copy returns a non-null result, the new name is written into the stack's
		 // tag, creating an unlocked tag if there is none, so the next click builds the copy.
		 if (CheshireCat.portfolio.copy( player.field_70170_p, copyName, from, to, 0) != null ) {
			 player.func_145747_a(new ChatComponentText("Copy created successfully."));
			 player.func_145747_a(new ChatComponentText("Now right-click to paste, or use '/bp save "+copyName+"' to save."));
			 	NBTTagCompound nbt = item.func_77978_p();
				if ( nbt == null ) {
					nbt = new NBTTagCompound();
					nbt.func_74757_a("locked", false);
				}
				nbt.func_74778_a("blueprint", copyName);
				item.func_77982_d( nbt );
		 } else {
			 player.func_145747_a(new ChatComponentText("Unable to copy block pattern"));
		 }
		 
		 // Copy state is cleared whether or not the copy worked, so after a failure a new copy
		 // command is needed.
		 copyMode = false;
		 copyPos = null;
		 copyName = null;
	}

}
