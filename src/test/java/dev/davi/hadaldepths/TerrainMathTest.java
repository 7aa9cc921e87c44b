/*
 * Pins the pure terrain math with fixed inputs: the edge blend curve, the regional-edge rule,
 * seeded terrain samples, edge-distance jitter and the settings that createSettings derives. Every
 * call is static and needs no world or loaded mod.
 */
package dev.davi.hadaldepths;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class TerrainMathTest {
    @Test
    void edgeBlendRisesMonotonicallyFromStartToFull() {
        assertEquals(0.0, AbyssalTransition.edgeBlend(16, 16, 192, 1));
        assertEquals(0.0, AbyssalTransition.edgeBlend(0, 16, 192, 1));
        assertEquals(1.0, AbyssalTransition.edgeBlend(192, 16, 192, 1));
        assertEquals(1.0, AbyssalTransition.edgeBlend(400, 16, 192, 1));
        double last = 0;
        for (int d = 16; d <= 192; d += 4) {
            double blend = AbyssalTransition.edgeBlend(d, 16, 192, 1.5);
            assertTrue(blend >= last && blend <= 1, d + ": " + blend);
            last = blend;
        }
        // When start and full are equal there is no ramp: that distance still gives 0, and one
        // block past it gives 1.
        assertEquals(0.0, AbyssalTransition.edgeBlend(50, 50, 50, 1));
        assertEquals(1.0, AbyssalTransition.edgeBlend(51, 50, 50, 1));
        // Here t = (60 − 16) / (192 − 16) = 0.25, and 6t⁵ − 15t⁴ + 10t³ at 0.25 is exactly
        // 0.103515625, so the expected value matches that curve a quarter of the way in.
        assertEquals(0.103515625, AbyssalTransition.edgeBlend(60, 16, 192, 1), 1e-12);
        // At the midpoint 104, shape 1 gives 0.5, shape 4 raises it to √0.5 and shape 0.1 lowers
        // it to 0.25.
        assertEquals(0.5, AbyssalTransition.edgeBlend(104, 16, 192, 1), 1e-12);
        assertEquals(Math.sqrt(0.5), AbyssalTransition.edgeBlend(104, 16, 192, 4), 1e-12);
        assertEquals(0.25, AbyssalTransition.edgeBlend(104, 16, 192, 0.1), 1e-12);
    }

    @Test
    void regionalEdgeNeedsThreeEighthsOfRegionOutside() {
        // A second argument of zero or below gives an edge even with a first argument of 0.
        // Otherwise 3 of 8 and 1 of 1 pass, while 2 of 8 and 0 of 1 fail.
        assertTrue(AbyssalTransition.isRegionalEdge(0, 0));
        assertTrue(AbyssalTransition.isRegionalEdge(0, -3));
        assertFalse(AbyssalTransition.isRegionalEdge(2, 8));
        assertTrue(AbyssalTransition.isRegionalEdge(3, 8));
        assertFalse(AbyssalTransition.isRegionalEdge(0, 1));
        assertTrue(AbyssalTransition.isRegionalEdge(1, 1));
    }

    @Test
    void terrainSampleIsDeterministicBoundedAndNeverShallower() {
        HadalConfig.WorldgenSettings s = HadalConfig.createSettings(0.7, 2, 1.5, -0.3, 192, 6, 4, 1.0, 1.0, 1.0, true, 12);
        EnumSet<AbyssalTerrainProfile.Variant> variants = EnumSet.noneOf(AbyssalTerrainProfile.Variant.class);
        boolean deepened = false;
        for (int x = -20000; x <= 20000; x += 397) {
            int z = x * 7 % 9001;
            for (double base : new double[] {0.1, 0.6, 0.9, 1.0}) {
                AbyssalTerrainProfile.Sample sample = AbyssalTerrainProfile.sample(99L, x, z, base, s);
                // Equal inputs must give an equal record, so a sample depends only on seed,
                // position, base and settings.
                assertEquals(sample, AbyssalTerrainProfile.sample(99L, x, z, base, s));
                assertTrue(sample.depthFactor() >= base && sample.depthFactor() <= 1, sample.toString());
                assertTrue(sample.fissureFactor() >= 0 && sample.fissureFactor() <= 1, sample.toString());
                // A base of 0.1 is never deepened. After the loop, at least one higher base must
                // have been deepened and every variant must have appeared.
                if (base == 0.1) assertEquals(base, sample.depthFactor());
                deepened |= sample.depthFactor() > base;
                variants.add(sample.variant());
            }
        }
        assertTrue(deepened);
        assertEquals(EnumSet.allOf(AbyssalTerrainProfile.Variant.class), variants);
    }

    @Test
    void naturalizedEdgeKeepsNearEdgeDistancesAndMovesFarOnes() {
        boolean moved = false;
        for (int x = -3000; x <= 3000; x += 131) {
            for (double d : new double[] {0, 7.5, 16}) assertEquals(d, AbyssalTerrainProfile.naturalizedEdgeDistance(5L, x, -x, d, 192));
            double far = AbyssalTerrainProfile.naturalizedEdgeDistance(5L, x, -x, 120, 192);
            assertTrue(far >= 0 && Math.abs(far - 120) <= 56 + 18, "" + far);
            moved |= far != 120;
        }
        assertTrue(moved);
    }

    @Test
    void worldgenSettingsDerivations() {
        HadalConfig.WorldgenSettings d = HadalConfig.createSettings(0.7, 2.0, 1.5, -0.3, 192, 6, 4, 0.72, 0.55, 1.2, true, 12);
        // The second field is 0.7 + 0.05 / 1.5. The cell sizes fit 6144 and 1920 times the second
        // argument, so 2.0 gives 12288 and 3840.
        assertEquals(new HadalConfig.WorldgenSettings(0.7, 0.7 + 0.05 / 1.5, 2.0, 1.5, 12288, 3840, (float) -0.3,
                192, 6, 4, 0.72, 0.55, 1.2, true, 12), d);
        HadalConfig.WorldgenSettings small = HadalConfig.createSettings(0.9, 0.25, 0.25, -1.2, 32, 96, 0, 0, 0, 0.25, false, 4);
        // 0.9 + 0.05 / 0.25 would be 1.1, so the threshold is capped at 0.999. Further down, a
        // second argument of zero still gives a broad cell of 1.
        assertEquals(0.999, small.fullDepthThreshold());
        assertEquals(1536, small.broadCellSize());
        assertEquals(480, small.detailCellSize());
        assertEquals(1, HadalConfig.createSettings(0.7, 0, 1.5, -0.3, 192, 6, 4, 0.72, 0.55, 1.2, true, 12).broadCellSize());
    }
}
