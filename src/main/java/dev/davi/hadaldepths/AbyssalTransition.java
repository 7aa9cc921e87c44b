package dev.davi.hadaldepths;

/**
 * Concentrates the deterministic blend into natural distance contours.
 */
public final class AbyssalTransition {
    private AbyssalTransition() {
    }

    /**
     * Output is in [0, 1]. The span is at least 1, so fullDistance <= startDistance cannot divide
     * by zero.
     */
    public static double edgeBlend(double progress, int startDistance, int fullDistance, double deepAreaScale) {
        double linear = Math.max(0.0D, Math.min(1.0D,
                (progress - startDistance) / Math.max(1.0D, (double) fullDistance - startDistance)));
        // The quintic 6t^5 - 15t^4 + 10t^3 has zero slope and curvature at both ends.
        double quinticBase = linear * linear * linear * (linear * (linear * 6.0D - 15.0D) + 10.0D);
        // The exponent is 1/sqrt(deepAreaScale) with deepAreaScale floored at 0.25. A value of 1
        // leaves the curve unchanged, 4 gives 0.5 (earlier rise), and 0.25 or less gives 2.
        return Math.pow(quinticBase, 1.0D / Math.sqrt(Math.max(0.25D, deepAreaScale)));
    }

    /**
     * A sample count of 0 or below accepts any count. Otherwise ceil(sampleCount * 0.375) external
     * samples or more are accepted, for example 3 or more when sampleCount is 8.
     */
    public static boolean isRegionalEdge(int externalSamples, int sampleCount) {
        if (sampleCount <= 0) {
            return true;
        }

        int requiredExternalSamples = Math.max(1, (int) Math.ceil(sampleCount * 0.375D));
        return externalSamples >= requiredExternalSamples;
    }

}
