package org.jalvenia.blueprints.directive;

import net.minecraft.nbt.NBTTagCompound;

/**
 * One entry of a CHEST item list: the item id, its tag and dv, how many (min to max) and the
 * percentage chance that it is put in.
 */
public class ChestItem {
    public String id;
    public NBTTagCompound tag;
    /**
     * mincount may be above maxcount, and chestTag then uses maxcount. The list parser keeps
     * chance within 0-100, with 0 meaning never.
     */
    public int dv, mincount, maxcount, chance;

    public ChestItem(String id, NBTTagCompound tag, int dv, int mincount, int maxcount, int chance) {
        this.id = id;
        this.tag = tag;
        this.dv = dv;
        this.mincount = mincount;
        this.maxcount = maxcount;
        this.chance = chance;
    }
}
