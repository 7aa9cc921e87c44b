/*
 * Decides whether a non-ocean position counts as a small island surrounded by ocean, using counts
 * of ocean hits from an inner and an outer sample set.
 */
package dev.davi.hadaldepths;

public final class AbyssalDeadzone {
    private AbyssalDeadzone() {
    }

    public static boolean isEnclosedSmallIsland(
            boolean enabled,
            boolean originalBiomeIsOcean,
            int innerOceanSamples,
            int outerOceanSamples,
            int sampleCount
    ) {
        // Under 4 samples the thresholds get too loose (3 samples would need only 1 inner hit), so
        // such input never qualifies.
        if (!enabled || originalBiomeIsOcean || sampleCount < 4) {
            return false;
        }

        // With 8 samples this needs 6 inner and 7 outer ocean hits.
        int requiredInnerSamples = sampleCount - 2;
        int requiredOuterSamples = sampleCount - 1;
        return innerOceanSamples >= requiredInnerSamples
                && outerOceanSamples >= requiredOuterSamples;
    }
}
