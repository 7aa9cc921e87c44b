// Stand-in for Minecraft's Structure: a structure type, registered under its id.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
