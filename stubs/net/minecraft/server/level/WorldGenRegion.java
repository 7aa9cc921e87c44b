// Stand-in for Minecraft's WorldGenRegion: the type WorldGenRegionMixin targets.
package net.minecraft.server.level;

public class WorldGenRegion {
}
