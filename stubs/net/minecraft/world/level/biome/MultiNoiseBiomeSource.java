// Stand-in for Minecraft's MultiNoiseBiomeSource: the climate-driven source the biome mixins target.
package net.minecraft.world.level.biome;

public class MultiNoiseBiomeSource extends BiomeSource {
}
