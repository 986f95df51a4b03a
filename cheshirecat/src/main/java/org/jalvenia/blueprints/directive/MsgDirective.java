/*
 * Holds one message text. build logs it after the unrotated build location, as in
 * 'Build[10,64,-3]: Gate done', sends the same line to the server as a ChatComponentText and
 * returns true.
 */
package org.jalvenia.blueprints.directive;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.BlockPos;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;

public class MsgDirective extends Directive {

protected String msg = null;

public MsgDirective(String msg) {
    this.msg = msg;
    }

public MsgDirective(String definition, Logger logger) {
    // Every part of this pattern can match nothing, so find always succeeds and the error branch
    // is never reached; 'msg Hello' and 'Hello' both give 'Hello'.
    Pattern p = Pattern.compile("(?i)^(?:\\s*msg)?\\s*(.*)");
    Matcher m = p.matcher(definition);
    if(m.find()) {
        msg = m.group(1);
        }
    else {
        logger.error("Cannot parse MSG definition: "+definition);
        }
    }

@Override
public boolean build(World world, BlockPos location, int r, Logger logger, HashSet softlist) {
    String message="Build["+location.func_177958_n()+","+location.func_177956_o()+","+location.func_177952_p()+"]: "+msg;
    // log it and broadcast it to all players on the server
    logger.info(message);
    MinecraftServer.func_71276_C().func_71203_ab().func_148539_a( new ChatComponentText(message));

    return true;
    }

@Override
public String asText( ) {
    String s = "MSG ";

    if(msg == null) return "# MSG undefined ";

    s = s + msg;
    return s;
    }


}
