package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.Portfolio;
import net.minecraft.util.BlockPos;
import net.minecraft.block.state.IBlockState;
import org.jalvenia.blueprints.util18.Util;

/** Used for the CHEST directive.
 */
public class ChestDirective extends Directive {

    private BlockPos offset;    //!< Offset position
    private int facing = 0;     //!< base facing (modified by 'r')
    private String contents;    //!< Definition string
    private NBTTagCompound nbt; //!< NBT data
    private LinkedList<ChestItem> items; //!< List of items in chest.
    private boolean haserror = false; //!< Errors in parsing of input
    private String chestGenCategory=null;   //!< Category if using MC ChestGenHooks
    private int chestGenQty=0;		//!< Count of items if using ChestGenHooks

    /**
     * Item token is name, optional (dv), optional ,min, optional ,max, optional ;chance. Example
     * "wool(14),2,5;50" gives dv 14, 2 to 5 items, 50% chance.
     */
    static Pattern itempattern = Pattern.compile("^\\s*(\\S+?)(?:\\((\\d+)\\))?(?:,(\\d+))?(?:,(\\d+))?(?:;(\\d+))?\\s*$");
    /**
     * Tried first: the last field must be a .nbt filename or a single braced compound; the facing
     * field is exactly one digit.
     */
    static Pattern nbtpattern = Pattern.compile("(?i)^(?:\\s*chest)?\\s*(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(\\d)\\s*(\\S+\\.nbt|\\{.*\\})\\s*$");
    /**
     * Tried last because the trailing group matches anything, so it would also swallow the NBT and
     * ChestGenHooks forms.
     */
    static Pattern listpattern = Pattern.compile("(?i)^(?:\\s*chest)?\\s*(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(\\d)\\s*(.*)\\s*$");
    /**
     * Category is letters only and optional; the quantity is required and must be digits.
     */
    static Pattern hookpattern = Pattern.compile("(?i)^(?:\\s*chest)?\\s*(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(\\d)\\s*ChestGenHooks?:(?:([a-zA-Z]+)[,:])?(\\d+)\\s*$");

    /** Constructor from def string.
     * @param definition The def string
     * @param bppath The path to the blueprint
     * @param logger Logger
     */
    public ChestDirective(String definition, String bppath, Logger logger) {
        int minqty, maxqty, chance, dv;
        Matcher m;
        String item=null;
	NBTTagCompound nbtItem=null;
	NBTTagCompound tag=null;

        // check for NBT inclusion ie CHEST x y z r <'{nbt}'|inline filename>
        m = nbtpattern.matcher(definition);
        // NBT form: the chest is built from the parsed compound and no item list is kept; the
        // NBT text is kept as the contents for asText.
        if(m.find()) {
            try {
                offset = new BlockPos(
                        Integer.parseInt(m.group(1)),
                        Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)));
                facing = Integer.parseInt(m.group(4));
            } catch (Exception e) {
                logger.error("Invalid offset format in CHEST definition '"+definition+"'");
                haserror = true;
                return;
            }
            contents = m.group(5);
            nbt = Util.parseNBT(m.group(5), bppath, logger);
            if( nbt == null ) {
                logger.error("Unparseable NBT in CHEST definition '"+definition+"'");
                haserror = true;
                return;
            }
            // A missing or empty id becomes "Chest"; any other id is only flagged as an error and
            // the NBT is still kept.
            if( nbt.func_74779_i("id")==null ) {
                nbt.func_74778_a("id", "Chest");     // Add the ID if not present
            }
            else {
                if( nbt.func_74779_i("id").length() < 1 ) {
                    nbt.func_74778_a("id", "Chest");
                } else if( !nbt.func_74779_i("id").contentEquals("Chest")) {
                    logger.error("Supplied NBT in '"+m.group(5)+"' is not for a Chest (id="+nbt.func_74779_i("id")+")");
                    haserror = true;
                }
            }
            // Returning here leaves items null.
            return; // we are done.
        }
	
        // check for ChestGenHooks inclusion.  CHEST x y z r ChestGenHooks:category:quantity
        m = hookpattern.matcher(definition);
        if(m.find()) {
            try {
                offset = new BlockPos(
                        Integer.parseInt(m.group(1)),
                        Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)));
                facing = Integer.parseInt(m.group(4));
            } catch (Exception e) {
                logger.error("Invalid offset format in CHEST definition '"+definition+"'");
                haserror = true;
                return;
            }
            // With no category the quantity lands in group 6 alone and dungeonChest is used.
            if( m.group(5) == null ) {	// got no category.. assume dungeonChest
            	contents = "ChestGenHooks:"+m.group(6);
            	chestGenCategory = "dungeonChest";
            } else {
            	contents = "ChestGenHooks:"+m.group(5)+","+m.group(6);
            	chestGenCategory = m.group(5);
            }
            chestGenQty = Integer.parseInt(m.group(6));
            // An empty list, so chestTag writes an empty Items list and the hook fills the chest
            // at build time.
            items = new LinkedList<ChestItem>();
            return;		// done
        }

        // else.. check for chest list.  CHEST x y z r items
        m = listpattern.matcher(definition);
        if(m.find()) {
            try {
                offset = new BlockPos(
                        Integer.parseInt(m.group(1)),
                        Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)));
                facing = Integer.parseInt(m.group(4));
            } catch (Exception e) {
                logger.error("Invalid offset format in CHEST definition '"+definition+"'");
                haserror = true;
                return;
            }
        } else {
            logger.error("Invalid format in CHEST definition '"+definition+"'");
            haserror = true;
            return;
        }	
        contents = m.group(5);
        items = new LinkedList<ChestItem>();

        // if an item name has not 'minecraft:' then prepend it
        for( String itemdef : contents.split("\\s+")) {
            dv = 0;
            tag = null;
            if( !itemdef.equals("") ) {
                m = itempattern.matcher(itemdef);
                if(!m.find()) {
                    logger.error("Invalid chest item definition: '"+itemdef+"'");
                    haserror = true;
                    // A malformed token aborts the rest of the list, while bad numbers or unknown
                    // items below only skip that token.
                    return;
                }
                item = m.group(1);
                minqty = 1; maxqty = 1; chance=100; dv=0;
                try {
                    if( m.group(3)!=null ) minqty = Integer.parseInt(m.group(3));
                    else minqty = 1;
                    if( m.group(4)!=null ) maxqty = Integer.parseInt(m.group(4));
                    else maxqty = minqty;
                    if( m.group(5)!=null ) chance = Integer.parseInt(m.group(5));
                    else chance = 100;
                } catch (Exception e) {
                    logger.error("Invalid numbers in item definition '"+itemdef+"'");
                    haserror = true;
                    continue;
                }
                // Negative min becomes 1, but max is not adjusted and may still be below min.
                if( minqty < 0 ) minqty = 1;
                // Out-of-range chance means always present; 0 is kept and means never.
                if( chance < 0 || chance > 100) chance = 100;
                if( item.endsWith(".nbt") || item.startsWith("{")) {
                    // NBT style
                    nbtItem = Util.parseNBT(item, bppath, logger);
                    if( nbtItem == null ) {
                        logger.error("Invalid NBT in item definition '"+item+"'");
                        haserror = true;
                        continue;
                    }
                    item = nbtItem.func_74779_i("id");
                    if( nbtItem.func_150297_b("Damage", 2) ) {
                        dv = nbtItem.func_74765_d("Damage");
                    }
                    if( nbtItem.func_74764_b("tag")) {
                        tag = (NBTTagCompound) nbtItem.func_74781_a("tag").func_74737_b();
                    }
                } else {
                    // string style
                    if(!item.contains(":")) {
                        item = "minecraft:"+item;
                    }
                    // The name is checked at parse time; chestTag checks it again at build time.
                    if(Util.getItemByNameOrId(item)==null) {
                        logger.error("Invalid item name defined "+item);
                        haserror = true;
                        continue;
                    }
                }
                // An explicit (dv) in the token overrides any Damage taken from item NBT.
                if( m.group(2)!=null && m.group(2).length() > 0 ) {
                    dv = Integer.parseInt(m.group(2));
                }
                items.add(new ChestItem(item, tag, dv, minqty, maxqty, chance));
            }
        }

    }

    /** Build the directive.
     * @param worldIn World 
     * @param orig Origin position
     * @param r rotation
     * @param logger Logger
     * @param softlist Set of soft blocks that can be overwritten
     * @return true on success
     */
    public boolean build( World worldIn, BlockPos orig, int r, Logger logger, HashSet softlist ) {
        IBlockState bs = null;
        BlockPos c = new BlockPos(orig);
        int dv=2;
        NBTTagCompound ichestnbt = null;
	
        // have we a world?
        if (worldIn.field_72995_K) {
            logger.error("Block placement called with remote world?  Should never happen.");
            return false;
        }
	
        // Find the proper direction (so player is always facing
        // chest that they made)
        switch((r+facing)&0x3) {		// playerfacing -> facing
        case 1: dv = 5; break;
        case 2: dv = 3; break;
        case 3: dv = 4; break;
        default: dv=2;
        }

        // translate and rotate as needed
        c = rotateAndAdd( offset, r, orig );

        // Add the chest
        Portfolio.undo.add(worldIn,c);
        bs = Util.getState(Block.func_149684_b("minecraft:chest"), dv);
        
        boolean rv = Util.setBlockState(worldIn, c, bs);
        if(!rv) {
            logger.warn("Failed to place block in the world");
            return false;
        }
	
        // Errors only warn; the chest is still placed with whatever items parsed.
        if( haserror ) {
            logger.warn("Chest contents definition has errors");
        }
	
        // create contents
        if( nbt != null ) {
            // Copied so the TileEntity cannot alter the stored template between builds.
            ichestnbt = (NBTTagCompound) nbt.func_74737_b();
        } else {
            ichestnbt = chestTag( logger );
        }
        
        // create a TileEntity
        try {
            Util.setTileEntity( worldIn, c, Util.fixChestNbt(logger, ichestnbt) );
        } catch(Exception e) {
            logger.warn("Unable to create TileEntity for chest, may be illegal NBT: "+e.getMessage());
            return false;
        }
        
        // if needed, fill using ChestGenHooks
        if( chestGenCategory != null && chestGenQty > 0 ) {
           Util.callChestGen(worldIn, c, chestGenCategory, chestGenQty, logger);
        }
	
        return true;
    }

    /** Override: return directive identifier string. */
    public String asText( ) {
    	String s = "CHEST ";
	if( haserror ) s="# CHEST ";
	if( offset!=null ) {
	    s=s+" "+offset.func_177958_n()+","+offset.func_177956_o()+","+offset.func_177952_p()+" "+facing;
	} else {
	    s=s+" 0,0,0 0";
	}
	if( contents!=null) {
	    s=s+" "+contents;
	}
	return s;
    }

    /** Create a chest tag from definition
     * @param logger Logger
     * @return NBTTagCompound for a new TileEntity
     */
    private NBTTagCompound chestTag( Logger logger ) {
        NBTTagCompound rc = new NBTTagCompound();
        NBTTagCompound nis=null;
        NBTTagList tags = new NBTTagList();
        int slot=0;
        int stacksize=1;
        Item i=null;
        ItemStack is=null;
        Random rand = new Random();
	
        // Rolled afresh on every call, so each build can give different contents.
        if( nbt != null ) return nbt;	// precreated chest
        rc.func_74778_a("id", "Chest");	// chest identifier
        rc.func_74778_a("Lock", "");	// unlocked chest

        // Create chest contents
        if( items == null ) return rc;	// no list, but the above is valid.
        // Never reached, as the same test already returned above.
        if( nbt != null ) return nbt;	// precreated = short circuit
        Iterator<ChestItem> ii = items.iterator();
        while( ii.hasNext() ) {
            ChestItem ci = ii.next();
            i = Util.getItemByNameOrId( ci.id ); 
            nis = null;
            if( i == null ) {
                logger.warn("Invalid item name in chest contents: "+ci.id);
                continue;
            }
            // roll the chance thing
            if( ci.chance == 0 || rand.nextInt(100) >= ci.chance ) continue;
            nis = ci.tag;
            is = new ItemStack(i,ci.dv);
            if( ci.maxcount <= ci.mincount ) stacksize = ci.maxcount;
            else stacksize = ci.mincount + rand.nextInt(ci.maxcount - ci.mincount + 1);
            // Clamped to the item's stack limit, for example 64 down to 16 for some items.
            if(stacksize > i.getItemStackLimit(is)) stacksize = i.getItemStackLimit(is);
            // A max of 0 or less leaves an empty stack, which is skipped without using a slot.
            if(stacksize<1) continue;
            NBTTagCompound st = new NBTTagCompound();
            st.func_74774_a("Count",(byte)stacksize);
            // Slots are filled in order from 0 for items that pass; nothing bounds this by chest
            // capacity.
            st.func_74774_a("Slot", (byte) slot );
            st.func_74777_a("Damage", (short) ci.dv ); 
            st.func_74778_a("id", ci.id);
            if( nis != null ) st.func_74782_a("tag",nis);
            tags.func_74742_a( st );
            slot++;
        }

        rc.func_74782_a("Items", tags);

        return rc;
    }

}
