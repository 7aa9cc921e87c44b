/*
 * carveFactor ignores its arguments and returns 1. Footprint is an axis-aligned box in x and z
 * that rejects corners given in reverse order.
 */
package dev.davi.hadaldepths;

import java.util.List;

public final class StructureTerrainProtection {
    private StructureTerrainProtection() {
    }

    public static double carveFactor(int x, int z, List<Footprint> ignoredFootprints, int ignoredFloorTopY) {
        // Footprint protection is disabled; terrain is always carved fully.
        return 1.0D;
    }

    public record Footprint(int minX, int minZ, int maxX, int maxZ) {
        public Footprint {
            // Equal minimum and maximum are allowed, so a single-column footprint is valid.
            if (minX > maxX || minZ > maxZ) {
                throw new IllegalArgumentException("Invalid structure footprint");
            }
        }
    }
}
