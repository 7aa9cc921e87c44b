/*
 * Picks an abyssal variant for a block column from two layers of smoothed value noise. A coarse
 * layer separates plain areas from the rest, and a finer layer splits the rest into volcanic,
 * barren and glacial. Only block coordinates and fixed salts feed the noise, so a column always
 * gets the same variant.
 */
package dev.davi.hadaldepths;

import net.minecraft.util.Mth;

public final class AbyssalVariantSelector {
    private static final long PLAIN_SALT = 0xc2b2ae3d27d4eb4fL;
    private static final long VARIANT_SALT = -1468800562669217293L;

    private AbyssalVariantSelector() {
    }

    public static AbyssalVariant select(int blockX, int blockZ) {
        double plain = interpolatedNoise(PLAIN_SALT, blockX, blockZ, 260.0D);
        if (plain < 0.435D) {
            return AbyssalVariant.PLAIN;
        }

        double variant = interpolatedNoise(VARIANT_SALT, blockX, blockZ, 132.0D);
        if (variant < 0.50D) {
            return AbyssalVariant.VOLCANIC;
        }
        if (variant < 0.75D) {
            return AbyssalVariant.BARREN;
        }
        return AbyssalVariant.GLACIAL;
    }

    private static double interpolatedNoise(
            long seed,
            int blockX,
            int blockZ,
            double cellSize
    ) {
        // Math.floor puts negative coordinates in the right cell: x = -10 with size 260 gives cell
        // -1 and fraction about 0.96.
        int cellX = (int) Math.floor(blockX / cellSize);
        int cellZ = (int) Math.floor(blockZ / cellSize);
        double tx = smooth(blockX / cellSize - cellX);
        double tz = smooth(blockZ / cellSize - cellZ);
        double s00 = random01(seed, cellX, cellZ);
        double s10 = random01(seed, cellX + 1, cellZ);
        double s01 = random01(seed, cellX, cellZ + 1);
        double s11 = random01(seed, cellX + 1, cellZ + 1);
        // Blends the four corner values, so the result stays within their range and is continuous
        // across cell borders.
        return Mth.lerp(tz, Mth.lerp(tx, s00, s10), Mth.lerp(tx, s01, s11));
    }

    // Hashes a cell coordinate to a uniform value in [0, 1) using the top 53 bits.
    private static double random01(long seed, int x, int z) {
        long value = mix(seed ^ (x * 341873128712L) ^ (z * 132897987541L));
        return (value >>> 11) * (1.0D / (1L << 53));
    }

    private static long mix(long value) {
        value = (value ^ (value >>> 30)) * 0xbf58476d1ce4e5b9L;
        value = (value ^ (value >>> 27)) * 0x94d049bb133111ebL;
        return value ^ (value >>> 31);
    }

    /**
     * Smoothstep eases the blend near cell edges: 0.25 maps to 0.15625, and 0.5 stays 0.5.
     */
    private static double smooth(double value) {
        return value * value * (3.0D - 2.0D * value);
    }
}
