package org.jalvenia.cheshirecat.item;

import java.util.List;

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
import org.jalvenia.cheshirecat.CheshireCat;

public class ItemWand extends Item {

	public static String name = "wand";
	boolean enabled = true;	// for protecting the portfolio
	
	public ItemWand() {
		// local setup
		this.func_77655_b("cheshirecat_" + name);
		this.func_77637_a(CreativeTabs.field_78040_i);
		this.func_77625_d(1); // max stack size
		this.setHarvestLevel("wand", 3);
		GameRegistry.registerItem(this,name);
	}

	public String getName() { return name; }

	public void enable() { this.enabled = true; }
	public void disable() { this.enabled = false; }
	
	@Override
	public boolean func_180614_a(ItemStack item, EntityPlayer player,
			World world, BlockPos pos, EnumFacing side, float blockx, float blocky,
			float blockz) {
		// called when we are right-clicked on a block.
		// Want to do the portfolio.build() thing.
		// note: return true is successful usage - may be removing from inventory etc.
		//       returning false means cancelled, or no effect.
		if(world.field_72995_K) return false;	// client side: icky.
		
		// get the NBT data
		NBTTagCompound nbt = item.func_77978_p();
		if(nbt == null) {
			player.func_145747_a(new ChatComponentText("Wand is not yet enchanted"));
			// Returning true still counts as a use even though nothing was built.
			return true;
		}
		String blueprint = nbt.func_74779_i("blueprint");
		// An empty name means the wand was crafted but never given a blueprint; it reports the
		// same message as a missing tag.
		if(blueprint == null || blueprint.matches("")) {
			player.func_145747_a(new ChatComponentText("Wand is not yet enchanted"));
			return true;
		}
		
		BlockPos target = new BlockPos(pos);
		// Get player's facing rotation
		int rotation = MathHelper.func_76128_c(player.field_70177_z * 4.0F / 360.0F + 0.5) & 3;
		// Targets the block adjacent to the clicked face, so the build starts beside the clicked
		// block and does not replace it.
		switch(side) {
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
		// Delegate to portfolio.
		if(!enabled) {
			player.func_145747_a(new ChatComponentText("Wait for last build to finish..."));
			// Returning false means no effect, so the wand is not consumed and no action counts.
			return false;	// DO NOT DELETE ITEM OR PERFORM ACTION.
		}
		// Cleared before the build and set again after, so a click arriving while build() runs is
		// refused instead of starting a second build. If build() throws, the flag stays false and
		// every later use is refused.
		enabled = false;
		boolean result = CheshireCat.portfolio.build(world, blueprint, target, rotation);
		if(result) {
			player.func_145747_a(new ChatComponentText("Build was successful"));
		} else {
			player.func_145747_a(new ChatComponentText("Build failed!"));
		}
		
		enabled = true;
		
		return true;
	}
	
	@Override
	public void func_77622_d(ItemStack itemStack, World world, EntityPlayer player) {
		// this was called on crafting.
		// Crafting creates a stack of one item.
		NBTTagCompound nbt = new NBTTagCompound();	// Create a new tag
		// initialise blueprint we make to blank
		nbt.func_74778_a("blueprint", "");
		// Every crafted wand starts with an empty "blueprint" entry, which reads as not enchanted.
		itemStack.func_77982_d(nbt);
	}
	
	// tell other things how we react.
	@Override
	public boolean func_77616_k(ItemStack itemstack) {
		// indicate that we always have enchant effect.
		return true;
	}
	
	@Override
	public boolean func_82788_x() {
		return true;
	}
	
	@Override
	public void func_77624_a(ItemStack stack, EntityPlayer player, @SuppressWarnings("rawtypes") List tooltip, boolean advanced) {
		// use to assign tooltip stuff.
		NBTTagCompound nbt = stack.func_77978_p();	// get tag to view it
		// A stack with no tag, such as one not made by crafting, gets the blank tag here, so later
		// reads find a tag.
		if(nbt == null) {
			nbt = new NBTTagCompound();
			nbt.func_74778_a("blueprint", "");
			stack.func_77982_d(nbt);
			tooltip.add(EnumChatFormatting.RED + "Not initialised");
			return;
		}
		String blueprint = nbt.func_74779_i("blueprint");
		if(blueprint == null || blueprint.matches("")) {
			// Not yet enchanted
			tooltip.add(EnumChatFormatting.AQUA + "Not yet enchanted");
		} else {
			Blueprint bp;
			tooltip.add(EnumChatFormatting.GREEN + "Creates: " + blueprint);
			bp = CheshireCat.portfolio.blueprint(blueprint);
			// A name with no matching blueprint is shown as invalid rather than failing the
			// tooltip.
			if(bp!=null) {
				tooltip.add(EnumChatFormatting.AQUA + CheshireCat.portfolio.blueprint(blueprint).helpText());
			} else {
				// we had a bad blueprint
				tooltip.add(EnumChatFormatting.RED + "INVALID BLUEPRINT");
			}
		}
	}
	
	@Override
	public int func_77619_b() {
		// enchantability
		return 50;
	}
	
}
