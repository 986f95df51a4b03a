/*
 * Parses one SPAWNER line into a spawner compound and a block offset, then places that spawner
 * relative to a build location. The line either carries the whole spawner NBT inline or as a .nbt
 * file, or it is a whitespace list of mobs with optional weights and numeric options. From that
 * list the constructor assembles the compound itself. Any parse problem sets haserror, and then
 * build refuses to place anything and asText writes a commented-out line. mobdata keeps the mob
 * part of the line so asText can write the directive back out.
 */
package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;
import org.jalvenia.blueprints.Portfolio;
import org.jalvenia.blueprints.util18.Util;

public class SpawnerDirective extends Directive {
  //
  // The SPAWNER directive will place a mob spawner
  //
  private NBTTagCompound nbt;
  private BlockPos offset;
  private String mobdata;
  private boolean haserror = false;

  /**
   * Matches one list entry such as "Zombie;4": group 1 is the mob or NBT token and group 2 the
   * optional weight.
   */
  static Pattern spawnpattern = Pattern.compile("^\\s*([^\\s;]+)(?:;(\\d+))?\\s*$");
  /**
   * Matches a numeric option such as "Delay:20", which is stored as a short under the key "Delay".
   */
  static Pattern optpattern = Pattern.compile("^\\s*(\\w+):(\\d+)\\s*$");
  /**
   * Three signed integers for the offset, separated by spaces or commas, then either a token
   * ending in .nbt or a braced NBT text. A leading "spawner" word is optional, in any case.
   */
  static Pattern nbtpattern = Pattern.compile("(?i)^(?:\\s*spawner)?\\s*(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)\\s*(\\S+\\.nbt|\\{.*\\})\\s*$");
  /**
   * Same offset prefix as nbtpattern, but it accepts any remaining text. That is why nbtpattern
   * has to be tried first.
   */
  static Pattern listpattern = Pattern.compile("(?i)^(?:\\s*spawner)?\\s*(-?\\d+)[\\s,]+(-?\\d+)[\\s,]+(-?\\d+)\\s*(.*)$");

  ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public SpawnerDirective(String line, String bppath, Logger logger) {
    // format: at blueprintlocation spawn these mobs
    //  {NBT} | entity.nbt | entity 
    //  entity;4 entity;2
    //  Delay:100 
    //
    NBTTagCompound nbtPotential=null, nbtTag=new NBTTagCompound();
    Matcher m;
    String potential=null;
    mobdata = line;

    // "spawner 1,2,3 {id:MobSpawner}" matches here and gives offset (1,2,3) with the braced text
    // as group 4.
    m = nbtpattern.matcher(line);
    if( m.find() ) { 
      // We have been given the spawner NBT directly
      try{ offset = new BlockPos( Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))); }
      catch(Exception e) { logger.error("Invalid offset format in SPAWNER definition '"+line+"'"); haserror=true; return; }
      // mobdata keeps the NBT text or file name, which asText() writes back.
      mobdata = m.group(4);
      nbt = Util.parseNBT( m.group(4), bppath, logger );
      if(null == nbt) { logger.error("Invalid NBT in SPAWNER definition '"+line+"'"); haserror=true; return; }
      // A missing or empty id is filled with MobSpawner. Any other id marks the directive as in
      // error, although nbt stays set.
      if(nbt.func_74779_i("id") == null) {
        nbt.func_74778_a("id","MobSpawner");
      } else if(nbt.func_74779_i("id").length() < 1) { 
        nbt.func_74778_a("id","MobSpawner");
      } else if(!nbt.func_74779_i("id").contentEquals("MobSpawner")) {
        logger.error("Supplied NBT in "+m.group(4)+" is not for a MobSpawner (id="+nbt.func_74779_i("id")+")");
        haserror = true;
      }
      return;
    }
    // We have been given a crude list
    m = listpattern.matcher(line);
    // "0 1 0 Zombie;4 Skeleton Delay:20" gives offset (0,1,0) and mobdata "Zombie;4 Skeleton
    // Delay:20".
    if( m.find() ) { 
      try{ offset = new BlockPos( Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))); }
      catch(Exception e) { logger.error("Invalid offset format in SPAWNER definition '"+line+"'"); haserror=true; return; }
      mobdata = m.group(4); 
      // Default spawner settings. A later "Key:number" entry in the list overwrites the matching
      // key, for example Delay:20 replaces the -1.
      nbtTag.func_74778_a("id","MobSpawner");
      nbtTag.func_74777_a("Delay",(short)-1);
      nbtTag.func_74777_a("SpawnCount",(short)1);
      nbtTag.func_74777_a("SpawnRange",(short)4);
      nbtTag.func_74777_a("MinSpawnDelay",(short)100);
      nbtTag.func_74777_a("MaxSpawnDelay",(short)200);
      NBTTagList nbtPList = new NBTTagList();

      // Entries are handled left to right. An entry is tried as an option first and only then as a
      // mob, so the order of entries in the line does not matter for options.
      String[] potentials = mobdata.split("\\s+");
      for(String potentialdef: potentials){
        if(potentialdef.equals("")) continue;
        m = optpattern.matcher(potentialdef);
        if(m.find()) {
          nbtTag.func_74777_a(m.group(1),(short)Integer.parseInt(m.group(2)));
        } else {
          m = spawnpattern.matcher(potentialdef);
          if(m.find()) {
            potential = m.group(1);
            int chance;
            // A weight missing from the entry defaults to 100. So "Zombie;4 Skeleton" gives
            // weights 4 and 100.
            if(null != m.group(2)) chance = Integer.parseInt(m.group(2));
            else chance = 100;
            if(chance < 0) chance = 100;
            nbtPotential = new NBTTagCompound();
            nbtPotential.func_74768_a("Weight",chance);
            // A mob given as NBT may name its type by id, Type or EntityId, and each shape leads
            // to a Type plus Properties in the potential. Tags matching none of these are skipped
            // and mark the directive as in error.
            if(potential.endsWith(".nbt") || potential.startsWith("{")){
              // process the mob type
              // format: { data } or file.nbt
              NBTTagCompound tag = Util.parseNBT( potential, bppath, logger );
              if( tag == null ) {
                logger.error("Invalid NBT data in '"+potential+"'");
                haserror=true;
                continue;
              }
              // With an id key, the id becomes Type and is removed from the tag, so the rest of
              // the tag becomes Properties.
              if((tag.func_74779_i("id") != null) && (tag.func_74779_i("id").length() > 0)) {
                nbtPotential.func_74778_a("Type",tag.func_74779_i("id"));
                tag.func_82580_o("id"); // delete the id key
                nbtPotential.func_74782_a("Properties",tag.func_74737_b()); // remaining NBT
              } else if((tag.func_74779_i("Type") != null) && (tag.func_74779_i("Type").length() > 0)) {
                // With a Type key, the tag's own Properties is used, or an empty compound if it
                // has none.
                nbtPotential.func_74778_a("Type",tag.func_74779_i("Type"));
                NBTBase ptag = tag.func_74781_a("Properties");
                if( ptag == null)
                  nbtPotential.func_74782_a("Properties",new NBTTagCompound() ); // nothing
                else
                  nbtPotential.func_74782_a("Properties",ptag.func_74737_b()); // remaining NBT                
              } else if((tag.func_74779_i("EntityId") != null) && (tag.func_74779_i("EntityId").length() > 0)) {
                // With an EntityId key, its SpawnData takes the place of Properties.
                nbtPotential.func_74778_a("Type",tag.func_74779_i("EntityId"));
                NBTBase ptag = tag.func_74781_a("SpawnData");
                if( ptag == null)
                  nbtPotential.func_74782_a("Properties",new NBTTagCompound() ); // nothing
                else
                  nbtPotential.func_74782_a("Properties",ptag.func_74737_b()); // remaining NBT                
              } else {
                logger.error("Invalid NBT data '"+potential+"' does not have Type or EntityId");
                haserror = true;
                continue;
              }
            } else {
              // process the mob type
              // format: <mob type>
              if(!Util.isValidEntityName( potential )) {
                // An unknown entity name is logged and replaced by Chicken without setting
                // haserror, so the directive still builds.
                logger.error("Invalid Entity name in SPAWNER definition: '"+potential+"'");
                nbtPotential.func_74778_a("Type", "Chicken");
                // no remaining NBT
                nbtPotential.func_74782_a("Properties",new NBTTagCompound() );
              } else {
                nbtPotential.func_74778_a("Type", potential);
                // no remaining NBT
                nbtPotential.func_74782_a("Properties",new NBTTagCompound() );
              }
            }
            nbtPList.func_74742_a( nbtPotential );
          } else {
            logger.error("Invalid spawner potential definition: '"+potentialdef+"'");
            haserror = true;
          }
        }
      }
      // The first potential's Type and Properties also become the base EntityId and SpawnData. A
      // failure here only logs a warning and leaves those keys unset.
      nbtTag.func_74782_a("SpawnPotentials", nbtPList);
      if(nbtPList.func_74745_c() >0){
        try{
          NBTTagCompound firstPotential = Util.getIndex(nbtPList,0);
          nbtTag.func_74778_a("EntityId", firstPotential.func_74779_i("Type"));
          nbtTag.func_74782_a("SpawnData", firstPotential.func_74781_a("Properties").func_74737_b() );
        } catch( Exception e) {
          logger.warn("Def: "+mobdata);
          logger.warn("Possible problem in duplicating primary spawn potential to base definition");
          logger.warn("Error: "+e.toString());
        }
      }

      // Whatever Util.fixSpawnerNbt returns becomes nbt; a null result makes build and asText
      // treat the directive as undefined.
      nbt = Util.fixSpawnerNbt(logger, nbtTag);
      return;
    }
    // We have something we don't understand!
    logger.error("Invalid format in SPAWNER definition '"+line+"'"); haserror = true;
  }

  public boolean build(World world,  BlockPos location, int rotation, Logger logger, HashSet softlist) {
    boolean rv;
    BlockPos blockPos = new BlockPos(location);
    // Placement continues only when this world flag is false; otherwise nothing is changed.
    if( world.field_72995_K ) {
      logger.error("Block placement called with remote world?  Should never happen.");
      return false; // do on server, refresh on client
    }
    // Errors from parsing stop placement here, before any block or undo record is touched.
    if( haserror || nbt == null ){
      logger.warn("Spawner definition has errors");
      return false;
    }
    // The position comes from rotateAndAdd applied to the stored offset, the rotation and the
    // build location.
    blockPos = rotateAndAdd(offset,rotation,location);
    // The position is recorded in the undo list before setBlockState changes the block.
    Portfolio.undo.add(world, blockPos);
    rv = Util.setBlockState( world, blockPos, Util.getState(Blocks.field_150474_ac,0) );
    if(!rv) {
      logger.warn("Failed to place spawner in the world at "+ blockPos.func_177958_n() +","+ blockPos.func_177956_o() +","+ blockPos.func_177952_p() );
      return false; 
    }
    // there is the possibility the data is malformed...
    try {
      // If the tile entity cannot be made from nbt, the spawner block placed above stays in the
      // world, but build reports false.
      Util.setTileEntity(world, blockPos, TileEntity.func_145827_c(nbt));
    } catch(Exception e) {
      logger.warn("Unable to create TileEntity for spawner, may be illegal NBT: "+e.getMessage());
      return false;
    }
    return true;
  }

  public String asText() {
    String s="SPAWNER ";
    if( haserror || nbt == null)
      return "# SPAWNER undefined ";
    // The prefix already ends in a space, so the output reads like "SPAWNER  0,1,0 Zombie;4
    // Skeleton" with two spaces.
    s += " "+offset.func_177958_n()+","+offset.func_177956_o()+","+offset.func_177952_p();
    if(mobdata != null) s += " "+mobdata;
    return s;
  }

}
