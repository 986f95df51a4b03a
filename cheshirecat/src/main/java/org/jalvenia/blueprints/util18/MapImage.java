/*
 * Turns an image file into map data. The centred square of the image is cropped and scaled to 128
 * by 128 pixels in an indexed image restricted to a fixed 144-entry palette. Each pixel is then
 * matched back to its palette index, and the indexes fill the colors array of an NBT compound.
 * createMapObject takes that compound, creates and registers a map record under a new numeric id
 * from the world, sets its fields and returns the id; createMap only forwards to it. A failed
 * image read gives null from imgToNBT and -1 from createMapObject.
 */
package org.jalvenia.blueprints.util18;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapData;

import org.apache.logging.log4j.Logger;

public class MapImage {
  //
  // this class will allow for conversion of an image to a map.
  //
  public static NBTTagCompound imgToNBT(String filename, Logger logger) {
    NBTTagCompound nbt = new NBTTagCompound();
    NBTTagCompound mapdata = new NBTTagCompound();
    int xoffs, yoffs, w=0, h;
    float scale=0;

    BufferedImage     orgImage, map;
    byte []           palred, palblu, palgrn, paltrans;
    Color             clr;
    int x,y,i;
    short palsize = 144;

    // 36 base colours, each in 4 shades; the first 4 entries are transparent
    short [] new_map_palette = {
          0,   0,   0,
          0,   0,   0,
          0,   0,   0,
          0,   0,   0,

         89, 125,  39,
        109, 153,  48,
        127, 178,  56,
         67,  94,  29,

        174, 164, 115,
        213, 201, 140,
        247, 233, 163,
        130, 123,  86,

        117, 117, 117,
        144, 144, 144,
        167, 167, 167,
         88,  88,  88,

        180,   0,   0,
        220,   0,   0,
        255,   0,   0,
        135,   0,   0,

        112, 112, 180,
        138, 138, 220,
        160, 160, 255,
         84,  84, 135,

        117, 117, 117,
        144, 144, 144,
        167, 167, 167,
         88,  88,  88,

          0,  87,   0,
          0, 106,   0,
          0, 124,   0,
          0,  65,   0,

        180, 180, 180,
        220, 220, 220,
        255, 255, 255,
        135, 135, 135,

        115, 118, 129,
        141, 144, 158,
        164, 168, 184,
         86,  88,  97,

        129,  74,  33,
        157,  91,  40,
        183, 106,  47,
         96,  56,  24,

         79,  79,  79,
         96,  96,  96,
        112, 112, 112,
         59,  59,  59,

         45,  45, 180,
         55,  55, 220,
         64,  64, 255,
         33,  33, 135,

         73,  58,  35,
         89,  71,  43,
        104,  83,  50,
         55,  43,  26,

        180, 177, 172,
        220, 217, 211,
        255, 252, 245,
        135, 133, 129,

        152,  89,  36,
        186, 109,  44,
        216, 127,  51,
        114,  67,  27,

        125,  53, 152,
        153,  65, 186,
        178,  76, 216,
         94,  40, 114,

         72, 108, 152,
         88, 132, 186,
        102, 153, 216,
         54,  81, 114,

        161, 161,  36,
        197, 197,  44,
        229, 229,  51,
        121, 121,  27,

         89, 144,  17,
        109, 176,  21,
        127, 204,  25,
         67, 108,  13,

        170,  89, 116,
        208, 109, 142,
        242, 127, 165,
        128,  67,  87,

         53,  53,  53,
         65,  65,  65,
         76,  76,  76,
         40,  40,  40,

        108, 108, 108,
        132, 132, 132,
        153, 153, 153,
         81,  81,  81,

         53,  89, 108,
         65, 109, 132,
         76, 127, 153,
         40,  67,  81,

         89,  44, 125,
        109,  54, 153,
        127,  63, 178,
         67,  33,  94,

         36,  53, 125,
         44,  65, 153,
         51,  76, 178,
         27,  40,  94,

         72,  53,  36,
         88,  65,  44,
        102,  76,  51,
         54,  40,  27,

         72,  89,  36,
         88, 109,  44,
        102, 127,  51,
         54,  67,  27,

        108,  36,  36,
        132,  44,  44,
        153,  51,  51,
         81,  27,  27,

         17,  17,  17,
         21,  21,  21,
         25,  25,  25,
         13,  13,  13,

        176, 168,  54,
        215, 205,  66,
        250, 238,  77,
        132, 126,  40,

         64, 154, 150,
         79, 188, 183,
         92, 219, 213,
         48, 115, 112,

         52,  90, 180,
         63, 110, 220,
         74, 128, 255,
         39,  67, 135,

          0, 153,  40,
          0, 187,  50,
          0, 217,  58,
          0, 114,  30,

         14,  14,  21,
         18,  17,  26,
         21,  20,  31,
         11,  10,  16,

         79,   1,   0,
         96,   1,   0,
        112,   2,   0,
         59,   1,   0
    };

    // One palette index byte per pixel, stored row by row: 128 * 128 = 16384.
    byte [] new_map_colors = new byte[16384];

    // compose the palette byte arrays
    palred = new byte[palsize];
    palgrn = new byte[palsize];
    palblu = new byte[palsize];
    paltrans = new byte[palsize];
    // The table is read three values per entry, so the 144 entries need its first 432 values. The
    // casts to byte keep the low 8 bits, so 255 is stored as -1.
    for(x=0;x < palsize; x++) {
        palred[x] =  (byte)new_map_palette[ x*3 ] ; 
        palgrn[x] =  (byte)new_map_palette[ x*3 + 1 ] ; 
        palblu[x] =  (byte)new_map_palette[ x*3 + 2 ] ;
        // Only the first four entries get alpha 0; all the others are opaque.
        if(x < 4)   paltrans[x] = (byte)0; 
        else paltrans[x] = (byte)0xFF;
    }
    // create the color palette for our image;
    //   the byte array we spit out at the end MUST be correctly translated to this palette ...
    IndexColorModel newPalette = new IndexColorModel(8, palsize, palred, palgrn, palblu, paltrans);

    //
    // Now we need to read the image ....
    //
    try(FileInputStream in = new FileInputStream(filename)) { orgImage = ImageIO.read(in); }
    catch(FileNotFoundException fe) { 
      logger.error("Image file does not exist: "+filename);
      return null;
    } catch(IOException ie) {
      logger.error("Cannot read image file: "+filename+": "+ie);
      return null;
    }
    if(orgImage == null) {
      logger.error("Cannot read image file: "+filename+": not an image format that can be read");
      return null;
    }
    // Now we re-scale it somehow to 128x128
    if(orgImage.getWidth() <= orgImage.getHeight()) { // taller
      w = orgImage.getWidth();
      xoffs = 0; yoffs = (orgImage.getHeight() - w) / 2;
    } else { // wider
      w =  h = orgImage.getHeight();
      xoffs = (orgImage.getWidth() - h) / 2; yoffs = 0;
    }
    orgImage = orgImage.getSubimage(xoffs, yoffs, w, w); // keep the centred square
    // A 200 pixel square gives scale 0.64, so the scaled image exactly fills 128 pixels.
    scale = 128.0f / w;
    map = new BufferedImage(128,128, BufferedImage.TYPE_BYTE_INDEXED, newPalette);
    AffineTransform at = new AffineTransform();
    at.scale(scale, scale);
    AffineTransformOp scaleOp = new AffineTransformOp(at, AffineTransformOp.TYPE_BILINEAR );
    // Drawing into an image that uses newPalette forces every pixel onto one of the palette
    // colours. That is why the exact RGB match below normally succeeds.
    map = scaleOp.filter( orgImage, map );

    //
    // Now convert to a byte array, and match colours ...
    //
    for(y=0;y<128;y++) {   // y
      for(x=0;x<128;x++) { // x
        // Row-major index: x=5, y=2 gives 2*128+5 = 261.
        i = (y*128 + x);
        clr = new Color(map.getRGB(x,y));
        // 255 is used as a "not found" marker, because no palette index reaches it (the last is
        // 143).
        new_map_colors[i] = (byte)255;
        // Both sides are compared as bytes, matching how the palette arrays were filled. The first
        // matching index wins, so repeated colours in the table always resolve to the lower index.
        for(int p=0; p<palsize; p++) {
          if( ((byte)clr.getRed()) ==  palred[p] )
            if( ((byte)clr.getGreen()) ==  palgrn[p] )
              if( ((byte)clr.getBlue()) ==  palblu[p] ) {
                new_map_colors[i] = (byte)p;
                break;
              }
        }
        // A pixel with no exact match is logged and given index 28. Indexes 0 to 3 are then
        // replaced by 28+22*4 = 116.
        if(new_map_colors[i] == (byte)255) {
          logger.info("No match for colour: "+clr.getRed()+","+clr.getGreen()+","+clr.getBlue());
          new_map_colors[i] = 28;
        }
        // replace the transparent entries
        if((new_map_colors[i] & 0xFF) < 4) new_map_colors[i] = 28+22*4;
      }
    }

    // These keys set the stored map header, and colors carries the 16384 pixel indexes built
    // above.
    mapdata.func_74774_a("scale", (byte)0);
    mapdata.func_74768_a("dimension", 127);
    mapdata.func_74777_a("height", (short)128);
    mapdata.func_74777_a("width", (short)128);
    mapdata.func_74768_a("xCenter", 0);
    mapdata.func_74768_a("zCenter", 0);
    mapdata.func_74773_a("colors", new_map_colors);

    return mapdata;
  }

  public static short createMapObject(World world, String imgfile, Logger logger) {
    NBTTagCompound mapdata = imgToNBT(imgfile, logger);
    // A failed image read gives -1, and in that case no map id is allocated.
    if(mapdata == null) return -1;

    MapData data;
    short i;
    // The world's value for "map" is narrowed to short. It supplies both the returned id and the
    // "map_" name, so id 5 gives "map_5".
    i = (short)world.func_72841_b("map");  // UNIQUE ID
    data = new MapData("map_"+i);
    data.func_76184_a( mapdata );
    // The map is registered with the world under the same name it was created with, before its
    // fields are set.
    world.func_72823_a("map_"+i, data);
    data.field_76197_d = 0;            // scale
    data.field_76200_c = 127;            // dimension
    data.field_76201_a = 0;            // centre x
    data.field_76199_b = 0;            // centre z
    data.func_76185_a();
    logger.info("Written map #"+i+" from "+imgfile);

    return i;
  }

  public static short createMap(World world, String imgfile, Logger logger) {
    // Forwards unchanged, including the -1 result on failure.
    return createMapObject(world,imgfile, logger);
  }

}
