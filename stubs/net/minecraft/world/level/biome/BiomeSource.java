// Stand-in for Minecraft's BiomeSource: the type BiomeSourceMixin targets.
package net.minecraft.world.level.biome;

public abstract class BiomeSource {
}
