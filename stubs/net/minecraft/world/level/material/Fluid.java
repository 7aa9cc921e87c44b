// Stand-in for Minecraft's Fluid: the type of a fluid tag; the stand-in world has water only.
package net.minecraft.world.level.material;

public class Fluid {
}
