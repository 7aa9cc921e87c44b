/*
 * Carves deep basins into the columns of one chunk that sit in the abyssal ocean biome, then
 * scatters coral on the new floors. place() searches for the biome edge at a 5x5 grid of points
 * and interpolates between them for each column. It combines that distance with the terrain
 * profile and an island-protection factor into a depth factor, lowers the floor toward the minimum
 * by that amount, fills the column above with water and lays sandstone under a sand top. Each new
 * floor height goes into a 16x16 grid that the coral pass reads, so decoration has to run after
 * carving. predictFloor computes the lowest reachable floor for a single column without writing
 * blocks, using an exact edge search and leaving out the island factor.
 */
package dev.davi.hadaldepths;

import com.mojang.serialization.Codec;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class AbyssalBasinFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Spacing between the rings of the edge search; it is also passed to edgeBlend as the first
     * step of the distance scale.
     */
    private static final int LOCAL_EDGE_STEP = 16;
    /**
     * Island probes run on rings 4, 8, 12 and 16 blocks out.
     */
    private static final int ISLAND_PROTECTION_RADIUS = 16;
    /**
     * Local offsets of the edge samples. The last offset is 15 rather than 16, so the grid covers
     * exactly 0..15 and the final cell spans three blocks.
     */
    private static final int[] GRID_COORDINATES = {0, 4, 8, 12, 15};

    /**
     * The eight compass steps in order. Even indices (0, 2, 4, 6) are the cardinal ones, which the
     * coral spread reaches as side * 2.
     */
    private static final int[][] DIRECTIONS = {
        {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}
    };

    public AbyssalBasinFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        ChunkPos chunkPos = new ChunkPos(context.origin());
        HadalConfig.WorldgenSettings settings = HadalConfig.worldgen();

        int seaLevel = level.getSeaLevel();
        int minFloorY = level.getMinBuildHeight() + settings.floorClearance();
        long seed = level.getSeed();
        // This needs 25 edge searches per chunk instead of 256; the per-column values come from
        // interpolateGrid.
        double[][] edgeDistances = sampleLocalEdgeDistances(level, chunkPos, seaLevel, settings.slopeWidth());
        // Integer.MIN_VALUE marks a column that was not carved, and the coral pass skips those
        // columns.
        int[][] floorGrid = new int[16][16];
        for (int[] row : floorGrid) {
            Arrays.fill(row, Integer.MIN_VALUE);
        }
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        boolean foundAny = false;

        for (int localX = 0; localX < 16; localX++) {
            int blockX = chunkPos.getMinBlockX() + localX;
            for (int localZ = 0; localZ < 16; localZ++) {
                int blockZ = chunkPos.getMinBlockZ() + localZ;

                // The biome is sampled one block above sea level, the same height that every other
                // biome check in this code uses.
                if (!isAbyssalBiome(level, blockX, seaLevel + 1, blockZ)) {
                    continue;
                }

                double edgeDistance = interpolateGrid(edgeDistances, localX, localZ);
                edgeDistance = AbyssalTerrainProfile.naturalizedEdgeDistance(seed, blockX, blockZ, edgeDistance, settings.slopeWidth());
                double transitionFactor = AbyssalTransition.edgeBlend(
                    edgeDistance,
                    LOCAL_EDGE_STEP,
                    settings.slopeWidth(),
                    settings.deepAreaScale()
                );
                if (transitionFactor <= 0.0) {
                    continue;
                }

                AbyssalTerrainProfile.Sample terrain = AbyssalTerrainProfile.sample(seed, blockX, blockZ, transitionFactor, settings);
                // This is 0 when dry land sits at the column itself and less than 1 when land lies
                // within the island rings, which keeps basins from cutting under islands.
                double emergenceFactor = islandCarveFactor(level, cursor, blockX, blockZ, seaLevel);
                double depthFactor = terrain.depthFactor() * emergenceFactor;

                if (depthFactor <= 0.0) {
                    continue;
                }

                // Because findOriginalOceanFloor never returns less than minFloorY, the clamp
                // range below is never empty.
                int originalFloorY = findOriginalOceanFloor(level, cursor, blockX, blockZ, seaLevel, minFloorY);
                // Example: original floor 40, minFloorY -60, relief 2 and depthFactor 0.5 give
                // lerp(0.5, 40, -58) = -9, which the clamp keeps at -9.
                int targetFloorY = Mth.clamp(
                    Mth.floor(Mth.lerp(depthFactor, originalFloorY, minFloorY + floorRelief(terrain, settings.maxFloorRelief()))),
                    minFloorY,
                    originalFloorY
                );

                // Columns that would drop by one block or not at all are left untouched.
                if (targetFloorY >= originalFloorY - 1) {
                    continue;
                }

                // Fills from just above the new floor up to one block below sea level, replacing
                // the old terrain in the column.
                carveWaterColumn(level, cursor, blockX, blockZ, targetFloorY + 1, seaLevel - 1);
                buildSandyFloor(level, cursor, blockX, blockZ, targetFloorY);
                // Recorded only for carved columns, so coral lands only on fresh basin floor.
                floorGrid[localX][localZ] = targetFloorY;
                foundAny = true;
            }
        }

        HadalGameplayConfig.Settings gameplay = HadalGameplayConfig.settings();
        // Decoration runs only when something was carved and the config supplies at least one
        // attempt and one coral block.
        if (foundAny && gameplay.coralsEnabled() && gameplay.coralAttemptsPerChunk() > 0 && !gameplay.coralBlocks().isEmpty()) {
            decorateConfiguredCorals(level, cursor, chunkPos, floorGrid, seed, gameplay);
        }

        return foundAny;
    }

    /**
     * Returns 0 in fissures (fissureFactor 0.72 or more) or when relief is off. Otherwise the
     * result is floor(reliefFactor * (max + 1)) clamped to [0, max]; for example, 0.5 with max 3
     * gives 2, and 1.0 gives 4, which is clamped to 3.
     */
    static int floorRelief(AbyssalTerrainProfile.Sample terrain, int maxRelief) {
        if (maxRelief <= 0 || terrain.fissureFactor() >= 0.72) {
            return 0;
        }
        return Mth.clamp((int) Math.floor(terrain.reliefFactor() * (maxRelief + 1.0)), 0, maxRelief);
    }

    /**
     * Mirrors the maximum-depth target of place() for one column. It does not skip columns whose
     * depth factor is zero, so callers must check depthFactor themselves. floorTopY is one block
     * above the predicted sand top.
     */
    static FloorPrediction predictFloor(WorldGenLevel level, int blockX, int blockZ, HadalConfig.WorldgenSettings settings) {
        int seaLevel = level.getSeaLevel();
        if (!isAbyssalBiome(level, blockX, seaLevel + 1, blockZ)) {
            return FloorPrediction.NONE;
        }

        double edgeDistance = distanceToLocalEdge(level, blockX, seaLevel + 1, blockZ, settings.slopeWidth());
        edgeDistance = AbyssalTerrainProfile.naturalizedEdgeDistance(level.getSeed(), blockX, blockZ, edgeDistance, settings.slopeWidth());
        double transitionFactor = AbyssalTransition.edgeBlend(edgeDistance, LOCAL_EDGE_STEP, settings.slopeWidth(), settings.deepAreaScale());
        AbyssalTerrainProfile.Sample terrain = AbyssalTerrainProfile.sample(level.getSeed(), blockX, blockZ, transitionFactor, settings);
        int floorY = level.getMinBuildHeight()
            + settings.floorClearance()
            + floorRelief(terrain, settings.maxFloorRelief());

        return new FloorPrediction(true, terrain.depthFactor(), floorY + 1);
    }

    /**
     * Scans down from one block below sea level for the first block that is solid, blocks motion
     * and holds no fluid, so waterlogged blocks and plants are passed over. If none is found it
     * returns minY.
     */
    private static int findOriginalOceanFloor(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z, int seaLevel, int minY) {
        for (int y = seaLevel - 1; y >= minY; y--) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (!state.isAir() && state.getFluidState().isEmpty() && state.blocksMotion()) {
                return y;
            }
        }

        return minY;
    }

    /**
     * Returns the smoothstep of the radius of the nearest ring on which dry land was found,
     * divided by 16. A hit at radius 4 gives 0.156 and a hit at radius 8 gives 0.5, so the carve
     * gets shallower as land gets closer.
     */
    private static double islandCarveFactor(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z, int seaLevel) {
        if (hasDryLandAtSeaLevel(level, cursor, x, z, seaLevel)) {
            return 0.0;
        }

        for (int radius = 4; radius <= ISLAND_PROTECTION_RADIUS; radius += 4) {
            for (int[] direction : DIRECTIONS) {
                if (hasDryLandAtSeaLevel(level, cursor, x + direction[0] * radius, z + direction[1] * radius, seaLevel)) {
                    double normalized = Mth.clamp(radius / (double) ISLAND_PROTECTION_RADIUS, 0.0, 1.0);
                    return normalized * normalized * (3.0 - 2.0 * normalized);
                }
            }
        }

        return 1.0;
    }

    /**
     * Counts as dry land when either of the two blocks just below sea level is solid, non-fluid
     * and blocks motion.
     */
    private static boolean hasDryLandAtSeaLevel(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        int x,
        int z,
        int seaLevel
    ) {
        for (int y = seaLevel - 2; y <= seaLevel - 1; y++) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (!state.isAir() && state.getFluidState().isEmpty() && state.blocksMotion()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The result is indexed as [gridX][gridZ] to match the layout interpolateGrid reads.
     */
    private static double[][] sampleLocalEdgeDistances(WorldGenLevel level, ChunkPos chunkPos, int seaLevel, int maxDistance) {
        double[][] values = new double[GRID_COORDINATES.length][GRID_COORDINATES.length];

        for (int gridX = 0; gridX < GRID_COORDINATES.length; gridX++) {
            int sampleX = chunkPos.getMinBlockX() + GRID_COORDINATES[gridX];
            for (int gridZ = 0; gridZ < GRID_COORDINATES.length; gridZ++) {
                int sampleZ = chunkPos.getMinBlockZ() + GRID_COORDINATES[gridZ];
                values[gridX][gridZ] = distanceToLocalEdge(level, sampleX, seaLevel + 1, sampleZ, maxDistance);
            }
        }

        return values;
    }

    /**
     * Returns 0 outside the biome. Otherwise it checks rings at multiples of 16 out to maxDistance
     * and returns the first ring that isRegionalEdge accepts from its count of non-abyssal probes.
     * If no ring qualifies it returns maxDistance + 16; for example, maxDistance 48 tests 16, 32
     * and 48 and falls back to 64.
     */
    private static double distanceToLocalEdge(WorldGenLevel level, int x, int y, int z, int maxDistance) {
        if (!isAbyssalBiome(level, x, y, z)) {
            return 0.0;
        }

        for (int distance = LOCAL_EDGE_STEP; distance <= maxDistance; distance += LOCAL_EDGE_STEP) {
            int external = 0;
            for (int[] direction : DIRECTIONS) {
                if (!isAbyssalBiome(level, x + direction[0] * distance, y, z + direction[1] * distance)) {
                    external++;
                }
            }

            if (AbyssalTransition.isRegionalEdge(external, DIRECTIONS.length)) {
                return distance;
            }
        }

        return maxDistance + LOCAL_EDGE_STEP;
    }

    /**
     * Uses uncached noise biomes at quart resolution, so blocks within the same 4-block cell share
     * one answer.
     */
    private static boolean isAbyssalBiome(WorldGenLevel level, int x, int y, int z) {
        return level.getUncachedNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(y), QuartPos.fromBlock(z))
            .is(ModBiomes.ABYSSAL_OCEAN);
    }

    /**
     * Bilinear interpolation across the cell that holds (x, z). For example, x = 13 lies in cell 3
     * at (13 - 12) / (15 - 12) = 0.333 of the way across.
     */
    private static double interpolateGrid(double[][] values, int x, int z) {
        int gridX = gridCell(x);
        int gridZ = gridCell(z);
        double localX = gridAmount(x, gridX);
        double localZ = gridAmount(z, gridZ);

        double top = Mth.lerp(localX, values[gridX][gridZ], values[gridX + 1][gridZ]);
        double bottom = Mth.lerp(localX, values[gridX][gridZ + 1], values[gridX + 1][gridZ + 1]);
        return Mth.lerp(localZ, top, bottom);
    }

    private static int gridCell(int coordinate) {
        // Maps 12..15 to cell 3, so cell + 1 never goes past index 4.
        return coordinate >= 12 ? 3 : coordinate / 4;
    }

    private static double gridAmount(int coordinate, int cell) {
        int start = GRID_COORDINATES[cell];
        return (double) (coordinate - start) / (GRID_COORDINATES[cell + 1] - start);
    }

    /**
     * Bedrock is kept. UPDATE_CLIENTS alone sends the change to clients without triggering
     * neighbour updates.
     */
    private static void carveWaterColumn(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z, int fromY, int toY) {
        for (int y = fromY; y <= toY; y++) {
            cursor.set(x, y, z);
            if (!level.getBlockState(cursor).is(Blocks.BEDROCK)) {
                level.setBlock(cursor, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Lays three sandstone blocks below floorY with sand on top, skipping any bedrock.
     */
    private static void buildSandyFloor(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z, int floorY) {
        for (int y = floorY - 3; y < floorY; y++) {
            cursor.set(x, y, z);
            if (!level.getBlockState(cursor).is(Blocks.BEDROCK)) {
                level.setBlock(cursor, Blocks.SANDSTONE.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }

        cursor.set(x, floorY, z);
        if (!level.getBlockState(cursor).is(Blocks.BEDROCK)) {
            level.setBlock(cursor, Blocks.SAND.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    private static void decorateConfiguredCorals(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        ChunkPos chunkPos,
        int[][] floorGrid,
        long seed,
        HadalGameplayConfig.Settings gameplay
    ) {
        // Derives one seed per chunk, so the coral layout is repeatable for a given world seed and
        // chunk.
        long chunkSeed = seed
            ^ chunkPos.x * 341873128712L
            ^ chunkPos.z * 132897987541L;
        int attempts = gameplay.coralAttemptsPerChunk();

        for (int attempt = 0; attempt < attempts; attempt++) {
            long mixed = mix(chunkSeed + attempt * -7046029254386353131L);
            // Positions are kept to 1..14, so the ±1 cardinal neighbours used for spreading stay
            // inside floorGrid.
            int localX = 1 + Math.floorMod((int) mixed, 14);
            int localZ = 1 + Math.floorMod((int) (mixed >>> 32), 14);
            int floorY = floorGrid[localX][localZ];
            if (floorY == Integer.MIN_VALUE) {
                continue;
            }

            int worldX = chunkPos.getMinBlockX() + localX;
            int worldZ = chunkPos.getMinBlockZ() + localZ;
            // Separate shifts of the same hash choose the coral, the height (1 or 2), the plant
            // and the spread bits.
            Block coral = gameplay.coralBlocks().get(Math.floorMod((int) (mixed >>> 12), gameplay.coralBlocks().size()));
            int height = 1 + Math.floorMod((int) (mixed >>> 28), 2);
            int placedHeight = 0;
            for (int i = 1; i <= height; i++) {
                cursor.set(worldX, floorY + i, worldZ);
                BlockState current = level.getBlockState(cursor);
                // The cursor steps up to test the block above and then back down, so setBlock
                // writes at floorY + i.
                cursor.move(0, 1, 0);
                boolean waterAbove = level.getBlockState(cursor).is(Blocks.WATER);
                cursor.move(0, -1, 0);
                // Growth stops at the first layer that is not water or has no water above it.
                // placedHeight keeps the last layer that was placed.
                if (!current.is(Blocks.WATER) || !waterAbove) {
                    break;
                }

                level.setBlock(cursor, coral.defaultBlockState(), Block.UPDATE_CLIENTS);
                placedHeight = i;
            }

            if (placedHeight == 0) {
                continue;
            }

            if (!gameplay.coralPlants().isEmpty()) {
                Block plant = gameplay.coralPlants().get(Math.floorMod((int) (mixed >>> 20), gameplay.coralPlants().size()));
                cursor.set(worldX, floorY + placedHeight + 1, worldZ);
                if (level.getBlockState(cursor).is(Blocks.WATER)) {
                    level.setBlock(cursor, plant.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }

            // Each cardinal side spreads with a 1 in 4 chance, taken from two bits of the hash.
            for (int side = 0; side < 4; side++) {
                if (((mixed >>> (36 + side * 2)) & 3L) != 3L) {
                    continue;
                }

                // side 0..3 picks +X, +Z, -X and -Z, and each spread places a single block of the
                // same coral on that neighbour's floor.
                int neighborX = DIRECTIONS[side * 2][0];
                int neighborZ = DIRECTIONS[side * 2][1];
                int neighborFloor = floorGrid[localX + neighborX][localZ + neighborZ];
                if (neighborFloor == Integer.MIN_VALUE) {
                    continue;
                }

                cursor.set(worldX + neighborX, neighborFloor + 1, worldZ + neighborZ);
                BlockState current = level.getBlockState(cursor);
                cursor.move(0, 1, 0);
                boolean waterAbove = level.getBlockState(cursor).is(Blocks.WATER);
                cursor.move(0, -1, 0);
                if (current.is(Blocks.WATER) && waterAbove) {
                    level.setBlock(cursor, coral.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Scrambles all 64 bits so that nearby inputs give unrelated outputs. It matches the mixer in
     * AbyssalBiomeMask.
     */
    private static long mix(long value) {
        value = (value ^ (value >>> 30)) * -4658895280553007687L;
        value = (value ^ (value >>> 27)) * -7723592293110705685L;
        return value ^ (value >>> 31);
    }

    record FloorPrediction(boolean abyssal, double depthFactor, int floorTopY) {
        /**
         * The result for columns outside the biome: not abyssal, with no floor height.
         */
        private static final FloorPrediction NONE = new FloorPrediction(false, 0.0, Integer.MIN_VALUE);
    }
}
