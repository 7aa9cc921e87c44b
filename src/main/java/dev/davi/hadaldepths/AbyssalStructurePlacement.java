/*
 * Moves structure starts down onto abyssal basin floors and never lifts them. The sampled path
 * reads floors already present in the world at five points and uses either the highest or the
 * deepest floor found. The deep-basin path instead asks AbyssalBasinFeature.predictFloor at nine
 * points around a padded box and rejects the site unless every point is predicted to be abyssal
 * and deep. GroundingResult reports whether the logic applied, whether the pieces moved, the floor
 * used and whether placement may go ahead.
 */
package dev.davi.hadaldepths;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public final class AbyssalStructurePlacement {
    /**
     * A floor counts only if it lies at least this many blocks below sea level.
     */
    private static final int MINIMUM_WATER_DEPTH = 8;
    /**
     * Every predicted sample must reach at least this depth factor.
     */
    private static final double DEEP_SITE_MINIMUM_FACTOR = 0.985;

    private AbyssalStructurePlacement() {
    }

    public static GroundingResult relocateToGeneratedFloor(
        WorldGenLevel level,
        StructureStart start,
        BoundingBox occupiedBox,
        int safetyMargin
    ) {
        return relocateToSampledFloor(level, start, occupiedBox, safetyMargin, false);
    }

    public static GroundingResult relocateToDeepestGeneratedFloor(
        WorldGenLevel level,
        StructureStart start,
        BoundingBox occupiedBox,
        int safetyMargin
    ) {
        return relocateToSampledFloor(level, start, occupiedBox, safetyMargin, true);
    }

    public static GroundingResult relocateToDeepBasinFloor(
        WorldGenLevel level,
        StructureStart start,
        int floorClearance
    ) {
        if (!start.isValid() || start.getPieces().isEmpty()) {
            return GroundingResult.NONE;
        }

        HadalConfig.WorldgenSettings settings = HadalConfig.worldgen();
        BoundingBox box = start.getBoundingBox();
        int centerX = box.minX() + (box.maxX() - box.minX()) / 2;
        int centerZ = box.minZ() + (box.maxZ() - box.minZ()) / 2;
        // Only the centre is checked first, so starts outside the biome return NONE rather than
        // REJECTED.
        if (!AbyssalBasinFeature.predictFloor(level, centerX, centerZ, settings).abyssal()) {
            return GroundingResult.NONE;
        }

        // Pads the box by at least 4 blocks so that the surrounding terrain is deep as well.
        int margin = Math.max(4, floorClearance);
        int minX = box.minX() - margin;
        int maxX = box.maxX() + margin;
        int minZ = box.minZ() - margin;
        int maxZ = box.maxZ() + margin;
        int[][] samples = {
            {centerX, centerZ},
            {minX, minZ}, {maxX, minZ}, {minX, maxZ}, {maxX, maxZ},
            {centerX, minZ}, {centerX, maxZ}, {minX, centerZ}, {maxX, centerZ}
        };

        int minimumFloorTop = Integer.MAX_VALUE;
        for (int[] sample : samples) {
            AbyssalBasinFeature.FloorPrediction prediction =
                AbyssalBasinFeature.predictFloor(level, sample[0], sample[1], settings);
            // A single failing sample rejects the whole site, and the caller is told not to place
            // it.
            if (!prediction.abyssal() || prediction.depthFactor() < DEEP_SITE_MINIMUM_FACTOR) {
                return GroundingResult.REJECTED;
            }

            minimumFloorTop = Math.min(minimumFloorTop, prediction.floorTopY());
        }

        // Example: a lowest floor top of -50 with box.minY -30 gives dy -20. A floor above minY
        // gives 0, and nothing moves.
        int dy = downwardOffset(minimumFloorTop, box.minY());
        if (dy < 0) {
            movePieces(start, dy);
        }

        return new GroundingResult(true, dy < 0, minimumFloorTop, true);
    }

    private static GroundingResult relocateToSampledFloor(
        WorldGenLevel level,
        StructureStart start,
        BoundingBox occupiedBox,
        int safetyMargin,
        boolean preferDeepest
    ) {
        if (!start.isValid() || start.getPieces().isEmpty()) {
            return GroundingResult.NONE;
        }

        BoundingBox pieceBox = start.getBoundingBox();
        // Samples only where the structure's box overlaps the occupied box; if they do not
        // overlap, the result is NONE.
        int minX = Math.max(pieceBox.minX(), occupiedBox.minX());
        int maxX = Math.min(pieceBox.maxX(), occupiedBox.maxX());
        int minZ = Math.max(pieceBox.minZ(), occupiedBox.minZ());
        int maxZ = Math.min(pieceBox.maxZ(), occupiedBox.maxZ());
        if (minX > maxX || minZ > maxZ) {
            return GroundingResult.NONE;
        }

        int centerX = minX + (maxX - minX) / 2;
        int centerZ = minZ + (maxZ - minZ) / 2;
        // The margin is capped at half the overlap, so the cross of samples stays inside it. For
        // example, an overlap 10 wide with a safety margin of 8 gives a margin of 5, provided the
        // Z span is at least as large.
        int margin = Math.max(0, Math.min(safetyMargin, Math.min((maxX - minX) / 2, (maxZ - minZ) / 2)));
        int[][] samples = {
            {centerX, centerZ},
            {centerX - margin, centerZ}, {centerX + margin, centerZ},
            {centerX, centerZ - margin}, {centerX, centerZ + margin}
        };

        // These sentinels start the min or max fold. foundFloor shows whether any sample replaced
        // them.
        int floorTop = preferDeepest ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        boolean foundFloor = false;
        for (int[] sample : samples) {
            // Integer.MIN_VALUE means the point is outside the biome or too shallow, and that
            // sample is skipped.
            int sampledFloorTop = generatedFloorTop(level, sample[0], sample[1]);
            if (sampledFloorTop == Integer.MIN_VALUE) {
                continue;
            }

            floorTop = preferDeepest
                ? Math.min(floorTop, sampledFloorTop)
                : Math.max(floorTop, sampledFloorTop);
            foundFloor = true;
        }

        if (!foundFloor) {
            return GroundingResult.NONE;
        }

        int dy = downwardOffset(floorTop, pieceBox.minY());
        if (dy < 0) {
            movePieces(start, dy);
        }
        return new GroundingResult(true, dy < 0, floorTop, true);
    }

    private static void movePieces(StructureStart start, int dy) {
        for (StructurePiece piece : start.getPieces()) {
            piece.move(0, dy, 0);
        }
    }

    /**
     * Never positive. A floor of 20 under minY 30 gives -10, while a floor of 40 gives 0.
     */
    static int downwardOffset(int oceanFloorTopY, int currentMinY) {
        return Math.min(0, oceanFloorTopY - currentMinY);
    }

    public static int generatedFloorTop(WorldGenLevel level, int blockX, int blockZ) {
        int seaLevel = level.getSeaLevel();
        if (!isAbyssalBiome(level, blockX, seaLevel + 1, blockZ)) {
            return Integer.MIN_VALUE;
        }

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int floorY = findOceanFloor(level, cursor, blockX, blockZ, seaLevel);
        // With sea level 63, a floor at 55 returns 56, and a floor at 56 returns
        // Integer.MIN_VALUE.
        return floorY <= seaLevel - MINIMUM_WATER_DEPTH ? floorY + 1 : Integer.MIN_VALUE;
    }

    /**
     * Uses the same solid-block test as the basin feature, but falls back to the build floor
     * rather than a clearance height.
     */
    private static int findOceanFloor(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z, int seaLevel) {
        for (int y = seaLevel - 1; y >= level.getMinBuildHeight(); y--) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (!state.isAir() && state.getFluidState().isEmpty() && state.blocksMotion()) {
                return y;
            }
        }

        return level.getMinBuildHeight();
    }

    private static boolean isAbyssalBiome(WorldGenLevel level, int x, int y, int z) {
        return level.getUncachedNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(y), QuartPos.fromBlock(z))
            .is(ModBiomes.ABYSSAL_OCEAN);
    }

    public record GroundingResult(
        boolean applies,
        boolean moved,
        int floorTopY,
        boolean placementAllowed
    ) {
        /**
         * NONE means the grounding does not apply and placement goes ahead as normal. REJECTED
         * means it applies and the structure must not be placed.
         */
        private static final GroundingResult NONE =
            new GroundingResult(false, false, Integer.MIN_VALUE, true);
        private static final GroundingResult REJECTED =
            new GroundingResult(true, false, Integer.MIN_VALUE, false);
    }
}
