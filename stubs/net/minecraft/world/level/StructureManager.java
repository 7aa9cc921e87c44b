// Stand-in for Minecraft's StructureManager: a parameter type of the structure placement mixins.
package net.minecraft.world.level;

public class StructureManager {
}
