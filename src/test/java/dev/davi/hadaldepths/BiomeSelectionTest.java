/*
 * Exercises the pieces that pick abyssal regions. An anchor grid places one anchor per cell, and
 * each column resolves to its nearest anchor. A hash mask accepts or rejects anchors against a
 * rarity threshold. An ocean-support check looks at a centre continentalness and its ring of
 * neighbours. A cache stores column and region answers as 0 for unknown, 1 for false and 2 for
 * true, and discards them when the sampler or settings change.
 */
package dev.davi.hadaldepths;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class BiomeSelectionTest {
    /**
     * Fixes every worldgen setting except rarity, region scale and slope width, which the tests
     * vary.
     */
    static HadalConfig.WorldgenSettings settings(double rarity, double regionScale, int slopeWidth) {
        return HadalConfig.createSettings(rarity, regionScale, 1.5, -0.3, slopeWidth, 6, 4, 0.72, 0.55, 1.2, true, 12);
    }

    static long key(int x, int z) {
        // Packs x into the high 32 bits and z into the low 32; masking z stops a negative z from
        // filling the high bits, so key(1, -1) is 0x1_ffff_ffff.
        return ((long) x << 32) ^ (z & 0xffff_ffffL);
    }

    @Test
    void job4_openOceanRegionIsSelectedForItsColumns() {
        HadalConfig.WorldgenSettings s = HadalConfig.worldgen();
        OffshoreRegionGrid.Anchor a;
        // Steps east 4096 blocks at a time until the anchor for the column passes the mask; the
        // assertion bounds the search below 2^20 blocks.
        for (int x = 0; !AbyssalBiomeMask.isSelected((a = OffshoreRegionGrid.anchorFor(x, 0, s)).x(), a.z()); x += 4096)
            assertTrue(x < 1 << 20);
        double[] ring = new double[8];
        Arrays.fill(ring, -0.6);
        BiomeSelectionCache cache = new BiomeSelectionCache();
        cache.prepare(new Object(), s);
        // A ring of uniform -0.6 passes the support check, so the region under the anchor's key is
        // stored as true.
        cache.putRegion(key(a.x(), a.z()), OffshoreSelection.hasWideOceanSupport(-0.6, s.maximumContinentalness(), ring));
        OffshoreRegionGrid.Anchor near = OffshoreRegionGrid.anchorFor(a.x() + 3, a.z() - 2, s);
        // A column 3 east and 2 north of the anchor resolves to the same anchor, so its lookup
        // finds the stored true, read back as 2.
        assertEquals(2, cache.regionState(key(near.x(), near.z())));
        // Two land neighbours at 0.2 exceed the single neighbour the check tolerates.
        ring[0] = ring[1] = 0.2;
        assertFalse(OffshoreSelection.hasWideOceanSupport(-0.6, s.maximumContinentalness(), ring));
    }

    @Test
    void regionGridPicksNearestAnchorAcrossCells() {
        // Region scale 2 gives 1024 and 1.5 gives 768, scale 0.25 stays at 512, and slope width
        // 300 lifts the 1.0 cell to 1200.
        assertEquals(1024, OffshoreRegionGrid.cellSize(settings(0.7, 2.0, 192)));
        assertEquals(512, OffshoreRegionGrid.cellSize(settings(0.7, 0.25, 32)));
        assertEquals(1200, OffshoreRegionGrid.cellSize(settings(0.7, 1.0, 300)));
        assertEquals(768, OffshoreRegionGrid.cellSize(settings(0.7, 1.5, 100)));
        HadalConfig.WorldgenSettings s = settings(0.7, 1.0, 100);
        Set<OffshoreRegionGrid.Anchor> anchors = new HashSet<>();
        // Collects every anchor over a 4096-block square sampled every 64 blocks, as the candidate
        // set for the nearest-anchor check.
        for (int x = -2048; x <= 2048; x += 64) for (int z = -2048; z <= 2048; z += 64) anchors.add(OffshoreRegionGrid.anchorFor(x, z, s));
        boolean crossed = false;
        for (int x = -1536; x <= 1536; x += 32) {
            for (int z = -1536; z <= 1536; z += 32) {
                OffshoreRegionGrid.Anchor a = OffshoreRegionGrid.anchorFor(x, z, s);
                assertEquals(a, OffshoreRegionGrid.anchorFor(x, z, s));
                // Squared distances are built in long arithmetic and compared with every collected
                // anchor; ties are allowed.
                long best = (long) (x - a.x()) * (x - a.x()) + (long) (z - a.z()) * (z - a.z());
                for (OffshoreRegionGrid.Anchor o : anchors)
                    assertTrue(best <= (long) (x - o.x()) * (x - o.x()) + (long) (z - o.z()) * (z - o.z()));
                // Set once some column's nearest anchor lies in a different 512-block cell, which
                // shows selection reaches across cell borders.
                crossed |= Math.floorDiv(a.x(), 512) != Math.floorDiv(x, 512) || Math.floorDiv(a.z(), 512) != Math.floorDiv(z, 512);
            }
        }
        assertTrue(crossed);
        for (OffshoreRegionGrid.Anchor a : anchors) {
            // Every anchor stays between 92 and 420 within its 512-block cell, so each lies at
            // least 92 blocks from the cell edges.
            assertTrue(Math.floorMod(a.x(), 512) >= 92 && Math.floorMod(a.x(), 512) <= 420, a.toString());
            assertTrue(Math.floorMod(a.z(), 512) >= 92 && Math.floorMod(a.z(), 512) <= 420, a.toString());
        }
    }

    @Test
    void offshoreSelectionNeedsOceanCentreLowMeanAndAtMostOneLandNeighbour() {
        double[] ocean = {-1, -1, -1, -1, -1, -1, -1, -1};
        // A centre of -0.19 still counts as ocean under a -0.3 limit when the ring is deep, while
        // -0.1 does not.
        assertTrue(OffshoreSelection.hasWideOceanSupport(-0.19, -0.3, ocean));
        assertFalse(OffshoreSelection.hasWideOceanSupport(-0.1, -0.3, ocean));
        // With three values the mean decides: -0.5, -0.25 and -0.75 average exactly -0.5 and pass
        // the -0.5 limit, while -0.5, -0.25 and -0.5 average about -0.417 and fail.
        assertTrue(OffshoreSelection.hasWideOceanSupport(-0.5, -0.5, -0.25, -0.75));
        assertFalse(OffshoreSelection.hasWideOceanSupport(-0.5, -0.5, -0.25, -0.5));
        // One land neighbour at 0.5 is tolerated; a second at -0.1 fails, but -0.19 does not count
        // as land.
        ocean[3] = 0.5;
        assertTrue(OffshoreSelection.hasWideOceanSupport(-1, -0.3, ocean));
        ocean[6] = -0.1;
        assertFalse(OffshoreSelection.hasWideOceanSupport(-1, -0.3, ocean));
        ocean[6] = -0.19;
        assertTrue(OffshoreSelection.hasWideOceanSupport(-1, -0.3, ocean));
        // A deep centre with no neighbours at all still fails.
        assertFalse(OffshoreSelection.hasWideOceanSupport(-1, 0));
    }

    @Test
    void maskComparesHashWithRarityThreshold() {
        int selected = 0;
        for (int x = -40; x < 40; x++) {
            // Multiplying by 977 spreads the 80 samples across z so that the hash sees varied
            // inputs.
            int z = x * 977;
            assertTrue(AbyssalBiomeMask.isSelected(x, z, settings(0, 2, 192)));
            assertFalse(AbyssalBiomeMask.isSelected(x, z, settings(1, 2, 192)));
            assertEquals(1.0, AbyssalBiomeMask.depthFactor(x, z, settings(0, 2, 192)));
            assertEquals(0.0, AbyssalBiomeMask.depthFactor(x, z, settings(1, 2, 192)));
            if (AbyssalBiomeMask.isSelected(x, z, settings(0.7, 2, 192))) selected++;
        }
        // At rarity 0.7, between 9 and 47 of the 80 samples must be selected; rarity 0 selects all
        // of them and rarity 1 none.
        assertTrue(selected > 8 && selected < 48, "selected " + selected);
    }

    @Test
    void cacheKeepsStatesUntilInputsChangeAndCollisionsOverwrite() {
        BiomeSelectionCache cache = new BiomeSelectionCache();
        Object sampler = new Object();
        HadalConfig.WorldgenSettings s = settings(0.7, 2, 192);
        // Preparing with the same sampler object and equal settings keeps stored answers, while a
        // new sampler object or changed settings clears both tables.
        cache.prepare(sampler, s);
        assertEquals(0, cache.columnState(5));
        cache.putColumn(5, true);
        cache.putColumn(6, false);
        cache.putRegion(5, false);
        assertEquals(2, cache.columnState(5));
        assertEquals(1, cache.columnState(6));
        assertEquals(1, cache.regionState(5));
        cache.prepare(sampler, s);
        assertEquals(2, cache.columnState(5));
        sampler = new Object();
        cache.prepare(sampler, s);
        assertEquals(0, cache.columnState(5));
        assertEquals(0, cache.regionState(5));
        cache.putColumn(5, true);
        cache.putRegion(5, true);
        cache.prepare(sampler, settings(0.8, 2, 192));
        assertEquals(0, cache.columnState(5));
        assertEquals(0, cache.regionState(5));
        // Keys 1 and 65 share a slot: the later write replaces the earlier one, so key 1 reads as
        // unknown rather than returning 65's answer.
        cache.putColumn(1, true);
        cache.putColumn(65, false);
        assertEquals(0, cache.columnState(1));
        assertEquals(1, cache.columnState(65));
        cache.putRegion(1, true);
        cache.putRegion(65, true);
        // The region table shows the same slot sharing for keys 1 and 65.
        assertEquals(0, cache.regionState(1));
    }
}
