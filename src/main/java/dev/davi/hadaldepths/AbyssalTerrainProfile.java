/*
 * Computes a deterministic fissure landform sample for each world column from a seed. The column
 * position is first warped by two noise fields, and a coarse grid region picks one of three shape
 * functions. That shape value is thresholded by the density setting into a fissure mask, which
 * deepens the supplied depth factor and damps fine relief. A separate entry point perturbs a
 * shoreline distance with two noise layers. Every value comes from seeded integer hashing and
 * bilinear value noise with no shared state, so equal inputs give equal results.
 */
package dev.davi.hadaldepths;

import net.minecraft.util.Mth;

/** Deterministic landform masks for the unconstrained deep-ocean fissures. */
public final class AbyssalTerrainProfile {
    /**
     * Salts XORed into the seed give each noise field its own hash stream; WARP_X_SALT, TYPE_SALT
     * and DETAIL_SALT are each reused by more than one field below.
     */
    private static final long WARP_X_SALT = 0x6A09E667F3BCC909L;
    private static final long WARP_Z_SALT = 0xBB67AE8584CAA73BL;
    private static final long TYPE_SALT = 0x3C6EF372FE94F82BL;
    private static final long DETAIL_SALT = 0xA54FF53A5F1D36F1L;
    private static final long EDGE_CONTOUR_SALT = 0x510E527FADE682D1L;
    private static final long EDGE_DETAIL_SALT = 0x9B05688C2B3E6C1FL;

    private AbyssalTerrainProfile() {
    }

    /**
     * depthFactor is the adjusted depth in 0..1, fissureFactor the smoothstepped mask in 0..1, and
     * reliefFactor fine noise damped inside fissures.
     */
    public record Sample(Variant variant, double depthFactor, double fissureFactor, double reliefFactor) {
    }

    public enum Variant {
        BROAD_TRENCH,
        BRANCHING_RIFT,
        HADAL_PITS
    }

    public static Sample sample(long seed, int x, int z, double baseDepthFactor, HadalConfig.WorldgenSettings settings) {
        double scale = Math.max(0.25D, settings.fissureScale());
        double domainScale = 720.0D * scale;
        // Noise lies in [0,1), so each warp offset stays within ±155*scale blocks, ±155 at scale
        // 1.
        double warpX = (valueNoise(seed ^ WARP_X_SALT, x, z, domainScale) - 0.5D) * 310.0D * scale;
        double warpZ = (valueNoise(seed ^ WARP_Z_SALT, x, z, domainScale) - 0.5D) * 310.0D * scale;
        double px = x + warpX;
        double pz = z + warpZ;

        // Region choice uses the unwarped x and z, so region borders are straight grid lines, 1152
        // blocks apart at scale 1.
        int regionSize = Math.max(256, (int) Math.round(1152.0D * scale));
        double regionChoice = random01(seed ^ TYPE_SALT,
                Math.floorDiv(x, regionSize), Math.floorDiv(z, regionSize));
        // Thresholds give about 46% broad trenches, 33% branching rifts and 21% pits.
        Variant variant = regionChoice < 0.46D ? Variant.BROAD_TRENCH
                : regionChoice < 0.79D ? Variant.BRANCHING_RIFT : Variant.HADAL_PITS;
        double shape = switch (variant) {
            case BROAD_TRENCH -> broadTrench(seed, px, pz, scale);
            case BRANCHING_RIFT -> branchingRift(seed, px, pz, scale);
            case HADAL_PITS -> hadalPits(seed, px, pz, scale);
        };

        // Higher density lowers the threshold, so more area counts as fissure; density 0.5 gives
        // low 0.61 and high 0.81.
        double low = Mth.lerp(settings.fissureDensity(), 0.84D, 0.38D);
        double high = Math.min(0.99D, low + 0.20D);
        double fissure = smoothstep(low, high, shape);

        double vertical = Mth.clamp(settings.fissureStrength(), 0.0D, 1.0D);
        // deepFade is 0 for a base depth of 0.28 or less, so shallow areas are never deepened.
        double deepFade = smoothstep(0.28D, 0.72D, baseDepthFactor);
        double force = fissure * vertical * deepFade;
        // Moves depth toward 1 by up to 48% of the remaining gap; base 0.8 with full force gives
        // 0.8 + 0.2*0.48 = 0.896.
        double adjusted = Mth.clamp(baseDepthFactor + (1.0D - baseDepthFactor) * force * 0.48D, 0.0D, 1.0D);

        // Fine relief on 54*scale cells is damped by up to 85% where both fissure and strength are
        // 1.
        double relief = (1.0D - fissure * vertical * 0.85D)
                * valueNoise(seed ^ DETAIL_SALT, x, z, 54.0D * scale);
        return new Sample(variant, adjusted, fissure, relief);
    }

    /** Adds deterministic shoreline relief while keeping sea level at distance zero. */
    public static double naturalizedEdgeDistance(long seed, int x, int z, double distance, int rawRadius) {
        // Amplitudes follow the raw radius within fixed bounds; a radius of 100 gives regional 22
        // and local 7 blocks.
        double regionalAmplitude = Math.min(56.0D, Math.max(14.0D, rawRadius * 0.22D));
        double localAmplitude = Math.min(18.0D, Math.max(6.0D, rawRadius * 0.07D));
        double regionalNoise = (valueNoise(seed ^ EDGE_CONTOUR_SALT, x, z, 224.0D) - 0.5D) * 2.0D;
        double localNoise = (valueNoise(seed ^ EDGE_DETAIL_SALT, x, z, 76.0D) - 0.5D) * 2.0D;
        // The fade is 0 at distances of 16 or less, so points near the edge keep their distance;
        // it reaches full strength at 0.42*rawRadius, clamped to 48..96.
        double fade = smoothstep(16.0D, Math.min(96.0D, Math.max(48.0D, rawRadius * 0.42D)), distance);
        double offset = (regionalNoise * regionalAmplitude + localNoise * localAmplitude) * fade;
        return Math.max(0.0D, distance + offset);
    }

    /**
     * Rotates the point by a per-2048-block angle in [0,π) and measures along that axis, so |sin|
     * makes parallel trench centrelines every 300*scale blocks, which are then roughened by noise.
     */
    private static double broadTrench(long seed, double x, double z, double scale) {
        double meanderPeriod = 300.0D * scale;
        double regionAngle = random01(seed ^ TYPE_SALT,
                Math.floorDiv((int) x, 2048), Math.floorDiv((int) z, 2048))
                * Math.PI;
        double cross = x * Math.cos(regionAngle) + z * Math.sin(regionAngle);
        double meander = Math.abs(Math.sin(cross / meanderPeriod * Math.PI));
        double centerline = 1.0D - Math.min(1.0D, meander);
        double hadalRelief = valueNoise(seed ^ DETAIL_SALT, x, z, 420.0D * scale);
        // Weights add up to 1.14, so the clamp keeps the result within 0..1.
        return Mth.clamp(centerline * 0.62D + hadalRelief * 0.52D, 0.0D, 1.0D);
    }

    private static double branchingRift(long seed, double x, double z, double scale) {
        double canyonPeriod = 115.0D * scale;
        double secondaryPeriod = 155.0D * scale;
        // The sin argument has no π factor, so lines repeat every π*period blocks, about 361 for
        // the canyon at scale 1.
        double canyon = Math.abs(Math.sin((x + z * 0.38D) / canyonPeriod));
        double branch = Math.abs(Math.sin((z - x * 0.52D) / secondaryPeriod));
        canyon = 1.0D - Math.min(1.0D, canyon);
        branch = 1.0D - Math.min(1.0D, branch);
        // The stronger of the two crossing line sets wins, with branches capped at 0.87 of a
        // canyon.
        return Mth.clamp(Math.max(canyon, branch * 0.87D) * 0.72D
                + valueNoise(seed ^ WARP_X_SALT, x, z, 260.0D * scale) * 0.36D, 0.0D, 1.0D);
    }

    /**
     * Pits are blobs of coarse noise plus fine roughness; the weights sum to 1.08, hence the
     * clamp.
     */
    private static double hadalPits(long seed, double x, double z, double scale) {
        double broadPits = valueNoise(seed ^ TYPE_SALT, x, z, 235.0D * scale);
        double fineRoughness = valueNoise(seed ^ DETAIL_SALT, x, z, 88.0D * scale);
        return Mth.clamp(broadPits * 0.78D + fineRoughness * 0.30D, 0.0D, 1.0D);
    }

    /**
     * Bilinear interpolation of hashed corner values with smoothed weights; since every corner is
     * in [0,1), the result is too.
     */
    private static double valueNoise(long seed, double x, double z, double cellSize) {
        int cellX = (int) Math.floor(x / cellSize);
        int cellZ = (int) Math.floor(z / cellSize);
        double localX = smooth(x / cellSize - cellX);
        double localZ = smooth(z / cellSize - cellZ);
        double v00 = random01(seed, cellX, cellZ);
        double v10 = random01(seed, cellX + 1, cellZ);
        double v01 = random01(seed, cellX, cellZ + 1);
        double v11 = random01(seed, cellX + 1, cellZ + 1);
        return Mth.lerp(localZ, Mth.lerp(localX, v00, v10), Mth.lerp(localX, v01, v11));
    }

    private static double random01(long seed, int x, int z) {
        // Cell coordinates are spread by large multipliers before the mix, so neighbouring cells
        // hash apart; the top 53 bits scaled by 2^-53 give a value in [0,1).
        long value = seed ^ (x * 341873128712L) ^ (z * 132897987541L);
        return (mix(value) >>> 11) * 0x1.0p-53;
    }

    private static long mix(long value) {
        // Alternating shifts and multiplies spread every input bit across the whole output.
        value ^= value >>> 30;
        value *= 0xBF58476D1CE4E5B9L;
        value ^= value >>> 27;
        value *= 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }

    /**
     * Expects a value in [0,1] and keeps 0, 0.5 and 1 fixed while flattening the slope at both
     * ends.
     */
    private static double smooth(double value) {
        return value * value * (3.0D - 2.0D * value);
    }

    private static double smoothstep(double edge0, double edge1, double value) {
        // The span is floored at 1e-9 so equal edges give a step instead of a division by zero.
        double t = Mth.clamp((value - edge0) / Math.max(1.0e-9D, edge1 - edge0), 0.0D, 1.0D);
        return t * t * (3.0D - 2.0D * t);
    }

}
