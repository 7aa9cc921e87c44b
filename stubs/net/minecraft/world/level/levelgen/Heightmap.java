// Stand-in for Minecraft's Heightmap: the height query types WorldGenRegionMixin names.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE_WG,
        OCEAN_FLOOR_WG
    }
}
