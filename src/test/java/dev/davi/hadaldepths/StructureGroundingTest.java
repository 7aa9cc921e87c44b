/*
 * Tests how structure starts are grounded in abyssal water, using small worlds whose biome is
 * Abyssal Ocean within a radius of the origin and deep ocean outside. One path lowers a start onto
 * the basin floor predicted from worldgen settings. The others sample floors already generated in
 * a chunk and lower the start to the highest or deepest of them. Every path may only move pieces
 * down, all by the same offset. The grounding context tracks the outermost floor across nested
 * begin and end calls.
 */
package dev.davi.hadaldepths;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.junit.jupiter.api.Test;

class StructureGroundingTest {
    /**
     * Holds the vanilla biomes plus Abyssal Ocean, registered once in the static block, so the
     * worlds below can look up both holders.
     */
    static final Registry<Biome> BIOMES = new Registry<>(Registries.BIOME, "worldgen/biome");

    static {
        Biomes.bootstrap(BIOMES);
        BIOMES.register(ModBiomes.ABYSSAL_OCEAN.location(), Biome.load(ModBiomes.ABYSSAL_OCEAN.location()));
    }

    /** Abyssal Ocean within the radius of the origin, deep ocean outside. */
    static ServerLevel world(int radius) {
        Holder<Biome> abyssal = BIOMES.getHolder(ModBiomes.ABYSSAL_OCEAN).orElseThrow();
        Holder<Biome> deep = BIOMES.getHolder(Biomes.DEEP_OCEAN).orElseThrow();
        return new ServerLevel(new RegistryAccess.Frozen(BIOMES), 1L,
                (x, z) -> (long) x * x + (long) z * z < (long) radius * radius ? abyssal : deep);
    }

    static StructureStart start(int minX, int minY, int minZ, int size) {
        // The first piece is size by 10 by size blocks from the given corner. The second sits 2
        // blocks in and 4 up, so the tests can check that it keeps its offset after a move.
        return new StructureStart(new Structure(), new ChunkPos(0, 0), List.of(
                new StructurePiece(new BoundingBox(minX, minY, minZ, minX + size, minY + 10, minZ + size)),
                new StructurePiece(new BoundingBox(minX + 2, minY + 4, minZ + 2, minX + 6, minY + 20, minZ + 6))));
    }

    static void floor(ServerLevel level, int x0, int x1, int floorY) {
        // Fills columns with stone up to floorY and water above it through y 62 for z 0 to 20.
        for (int x = x0; x <= x1; x++) for (int z = 0; z <= 20; z++) for (int y = -64; y < 63; y++)
            level.setBlock(new BlockPos(x, y, z), (y <= floorY ? Blocks.STONE : Blocks.WATER).defaultBlockState(), 2);
    }

    @Test
    void job6_structureInLargeAbyssIsMovedDownOntoPredictedFloor() {
        ServerLevel level = world(2000);
        StructureStart start = start(200, 30, 0, 20);
        var result = AbyssalStructurePlacement.relocateToDeepBasinFloor(level, start, 6);
        assertTrue(result.applies() && result.moved() && result.placementAllowed());
        HadalConfig.WorldgenSettings s = HadalConfig.worldgen();
        int lowest = Integer.MAX_VALUE;
        // Samples the box widened by 6 on each side plus its centre, a 3 by 3 grid, and keeps the
        // lowest predicted floor; the grounded result must match it.
        for (int x : new int[] {194, 210, 226}) for (int z : new int[] {-6, 10, 26})
            lowest = Math.min(lowest, AbyssalBasinFeature.predictFloor(level, x, z, s).floorTopY());
        assertEquals(lowest, result.floorTopY());
        // Both pieces move by the same dy, so the second piece keeps its 4-block rise above the
        // first.
        int dy = result.floorTopY() - 30;
        assertEquals(new BoundingBox(200, 30 + dy, 0, 220, 40 + dy, 20), start.getPieces().get(0).getBoundingBox());
        assertEquals(34 + dy, start.getPieces().get(1).getBoundingBox().minY());
        // Begin and end must be paired; end runs in finally so the floor does not stay set for
        // later tests.
        StructureGroundingContext.begin(result.floorTopY());
        try {
            assertEquals(result.floorTopY(), StructureGroundingContext.floorTopY());
        } finally {
            StructureGroundingContext.end();
        }
    }

    @Test
    void deepBasinGroundingIsNoneOutsideRejectedAtEdgesAndNeverRaises() {
        StructureStart outside = start(2100, 30, 0, 20);
        // A start beyond the 2000-block radius is left alone and still allowed.
        var none = AbyssalStructurePlacement.relocateToDeepBasinFloor(world(2000), outside, 6);
        assertFalse(none.applies() || none.moved());
        assertTrue(none.placementAllowed());
        assertEquals(30, outside.getPieces().get(0).getBoundingBox().minY());
        // A box reaching the biome edge, and any box in a basin only 100 blocks wide, is handled
        // but refused without being moved.
        for (var rejected : List.of(
                AbyssalStructurePlacement.relocateToDeepBasinFloor(world(2000), start(1980, 30, 0, 20), 6),
                AbyssalStructurePlacement.relocateToDeepBasinFloor(world(100), start(0, 30, 0, 20), 6))) {
            assertTrue(rejected.applies());
            assertFalse(rejected.placementAllowed() || rejected.moved());
        }
        // A start already below the predicted floor is kept where it is, since grounding never
        // raises.
        StructureStart low = start(100, -63, 0, 20);
        var kept = AbyssalStructurePlacement.relocateToDeepBasinFloor(world(2000), low, 6);
        assertTrue(kept.applies() && kept.placementAllowed());
        assertFalse(kept.moved());
        assertEquals(-63, low.getPieces().get(0).getBoundingBox().minY());
    }

    @Test
    void generatedFloorGroundingUsesHighestOrLowestSampledFloor() {
        ServerLevel level = world(2000);
        // Floor tops are 21 for x 0 to 9 and 1 for x 10 to 20, so sampling every 4 blocks sees
        // both heights.
        floor(level, 0, 9, 20);
        floor(level, 10, 20, 0);
        BoundingBox chunk = new BoundingBox(0, -64, 0, 15, 320, 15);
        StructureStart high = start(0, 40, 0, 20);
        var r = AbyssalStructurePlacement.relocateToGeneratedFloor(level, high, chunk, 4);
        // The plain variant lowers the start to the highest sampled top, 21, while the deepest
        // variant goes down to 1.
        assertTrue(r.applies() && r.moved());
        assertEquals(21, r.floorTopY());
        assertEquals(21, high.getPieces().get(0).getBoundingBox().minY());
        StructureStart deep = start(0, 40, 0, 20);
        assertEquals(1, AbyssalStructurePlacement.relocateToDeepestGeneratedFloor(level, deep, chunk, 4).floorTopY());
        assertEquals(1, deep.getPieces().get(0).getBoundingBox().minY());
        StructureStart low = start(0, -10, 0, 20);
        // A start already at -10 lies below both tops and is not moved.
        assertFalse(AbyssalStructurePlacement.relocateToGeneratedFloor(level, low, chunk, 4).moved());
        assertEquals(-10, low.getPieces().get(0).getBoundingBox().minY());
        // A chunk box that misses the start, or a world with no Abyssal Ocean, makes grounding not
        // apply at all.
        assertFalse(AbyssalStructurePlacement.relocateToGeneratedFloor(level, start(0, 40, 0, 20),
                new BoundingBox(100, -64, 100, 115, 320, 115), 4).applies());
        assertFalse(AbyssalStructurePlacement.relocateToGeneratedFloor(world(0), start(0, 40, 0, 20), chunk, 4).applies());
    }

    @Test
    void generatedFloorTopNeedsEightBlocksOfWaterInTheBiome() {
        ServerLevel level = world(2000);
        floor(level, 0, 0, 55);
        floor(level, 1, 1, 56);
        // Stone to 55 gives a top of 56 that qualifies; stone to 56 leaves too little water and
        // yields Integer.MIN_VALUE.
        assertEquals(56, AbyssalStructurePlacement.generatedFloorTop(level, 0, 0));
        assertEquals(Integer.MIN_VALUE, AbyssalStructurePlacement.generatedFloorTop(level, 1, 0));
        // A column that was never filled reports -63.
        assertEquals(-63, AbyssalStructurePlacement.generatedFloorTop(level, 30, 30));
        floor(level, 2100, 2100, 20);
        // Outside the biome radius no top is reported, even over water.
        assertEquals(Integer.MIN_VALUE, AbyssalStructurePlacement.generatedFloorTop(level, 2100, 0));
        // An offset of -10 results for 10 and 20, but 0 for 30 and 20, so the offset never moves a
        // start upward.
        assertEquals(-10, AbyssalStructurePlacement.downwardOffset(10, 20));
        assertEquals(0, AbyssalStructurePlacement.downwardOffset(30, 20));
    }

    @Test
    void groundingContextKeepsOutermostFloorUntilLastEnd() {
        assertFalse(StructureGroundingContext.isActive());
        assertEquals(Integer.MIN_VALUE, StructureGroundingContext.floorTopY());
        StructureGroundingContext.begin(-50);
        StructureGroundingContext.begin(-20);
        assertEquals(-50, StructureGroundingContext.floorTopY());
        StructureGroundingContext.end();
        assertTrue(StructureGroundingContext.isActive());
        assertEquals(-50, StructureGroundingContext.floorTopY());
        StructureGroundingContext.end();
        assertFalse(StructureGroundingContext.isActive());
        assertEquals(Integer.MIN_VALUE, StructureGroundingContext.floorTopY());
        // After a full reset a new begin starts afresh with its own floor.
        StructureGroundingContext.begin(-30);
        assertEquals(-30, StructureGroundingContext.floorTopY());
        StructureGroundingContext.end();
    }
}
