// Stand-in for Forge 1.8 (not Forge): what mcmod.info says of a mod.
package net.minecraftforge.fml.common;

public class ModMetadata {
    public String modId, name, version, description;
}
