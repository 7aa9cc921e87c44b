/*
 * Decides whether a block column is selected by hashing its coordinates with a fixed salt into [0,
 * 1) and comparing the result with the configured rarity threshold. The world seed plays no part,
 * so every world gives the same selection for the same coordinates. depthFactor is just that
 * yes/no answer as 1.0 or 0.0, and the public overloads read the current config before delegating.
 */
package dev.davi.hadaldepths;

public final class AbyssalBiomeMask {
    private static final long REGION_SALT = 2611923443488327891L;

    private AbyssalBiomeMask() {
    }

    public static boolean isSelected(int blockX, int blockZ) {
        HadalConfig.WorldgenSettings settings = HadalConfig.worldgen();
        return isSelected(blockX, blockZ, settings);
    }

    public static double depthFactor(int blockX, int blockZ) {
        HadalConfig.WorldgenSettings settings = HadalConfig.worldgen();
        return depthFactor(blockX, blockZ, settings);
    }

    static boolean isSelected(int blockX, int blockZ, HadalConfig.WorldgenSettings settings) {
        return value(blockX, blockZ, settings) >= settings.rarityThreshold();
    }

    static double depthFactor(int blockX, int blockZ, HadalConfig.WorldgenSettings settings) {
        return isSelected(blockX, blockZ, settings) ? 1.0 : 0.0;
    }

    static double value(int anchorX, int anchorZ, HadalConfig.WorldgenSettings settings) {
        return random01(REGION_SALT, anchorX, anchorZ);
    }

    private static double random01(long salt, int x, int z) {
        long value = mix(salt ^ x * 341873128712L ^ z * 132897987541L);
        // The top 53 bits times 2^-53 give a double in [0, 1).
        return (value >>> 11) * 1.1102230246251565E-16;
    }

    private static long mix(long value) {
        value = (value ^ (value >>> 30)) * -4658895280553007687L;
        value = (value ^ (value >>> 27)) * -7723592293110705685L;
        return value ^ (value >>> 31);
    }
}
