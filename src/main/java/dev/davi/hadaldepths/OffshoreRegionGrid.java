/*
 * Splits the world into square cells and gives each cell one anchor point, offset from the cell
 * centre by a hash of the cell coordinates. anchorFor returns the anchor nearest to a position, so
 * region boundaries follow the jittered points instead of grid lines.
 */
package dev.davi.hadaldepths;

/** Deterministic, jittered ocean regions that break simple square-grid boundaries. */
public final class OffshoreRegionGrid {
	private static final long X_SALT = 5840696475078001361L;
	private static final long Z_SALT = -7276294671716946913L;

	private OffshoreRegionGrid() {}

	public static Anchor anchorFor(int x, int z, HadalConfig.WorldgenSettings settings) {
		int size = cellSize(settings);
		int originX = Math.floorDiv(x, size);
		int originZ = Math.floorDiv(z, size);
		Anchor best = null;
		long bestDistance = Long.MAX_VALUE;
		// Only the 3×3 block of cells around the position is searched. Because the comparison uses
		// a strict less-than, ties go to the first candidate in scan order.
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				Anchor candidate = anchor(originX + dx, originZ + dz, size);
				long distanceX = x - (long) candidate.x();
				long distanceZ = z - (long) candidate.z();
				long distance = distanceX * distanceX + distanceZ * distanceZ;
				if (distance < bestDistance) {
					bestDistance = distance;
					best = candidate;
				}
			}
		}
		return best;
	}

	static int cellSize(HadalConfig.WorldgenSettings settings) {
		// For example, a regionScale of 1.5 gives 768. With a slopeWidth of 100, the cell size is
		// max(512, 400, 768) = 768. The size is never below 512.
		int scaled = (int) Math.round(512D * settings.regionScale());
		return Math.max(512, Math.max(settings.slopeWidth() * 4, scaled));
	}

	private static Anchor anchor(int cellX, int cellZ, int size) {
		// For a size of 512, range is 164 and base is 256, so the anchor's X falls between
		// cellX×512 + 92 and cellX×512 + 420.
		int range = Math.max(1, (int) Math.round(size * 0.32D));
		int base = size / 2;
		int x = cellX * size + base + jitter(X_SALT, cellX, cellZ, range);
		int z = cellZ * size + base + jitter(Z_SALT, cellX, cellZ, range);
		return new Anchor(x, z);
	}

	private static int jitter(long salt, int cellX, int cellZ, int range) {
		long value = mix(salt ^ cellX * 341873128712L ^ cellZ * 132897987541L);
		// floorMod keeps the remainder non-negative for negative hashes, which gives offsets from
		// -range to +range.
		return Math.floorMod((int) value, range * 2 + 1) - range;
	}

	private static long mix(long value) {
		value = (value ^ (value >>> 30)) * 0xbf58_476d_1ce4_e5b9L;
		value = (value ^ (value >>> 27)) * 0x94d0_49bb_1331_11ebL;
		return value ^ (value >>> 31);
	}

	public record Anchor(int x, int z) {}
}
