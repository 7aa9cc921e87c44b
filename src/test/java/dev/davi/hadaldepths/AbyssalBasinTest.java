/*
 * Verifies abyssal basin generation by flattening two chunks to a floor at y 40 and decorating
 * both: the chunk at the origin and one 40 chunks east. Only the origin chunk may report the
 * abyssal_basin feature. Every column of the origin chunk is then walked from sea level down to
 * its sand floor, checking the layers below and the corals above. The eastern chunk must keep its
 * flat stone floor with water over it.
 */
package dev.davi.hadaldepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import org.junit.jupiter.api.Test;

class AbyssalBasinTest {
    @Test
    void basinCarvesAbyssalColumnsAndLeavesDeepOceanAlone() throws Exception {
        ServerLevel level = TestGame.level();
        ChunkPos centre = new ChunkPos(0, 0);
        ChunkPos deep = new ChunkPos(40, 0);
        TestGame.floor(level, centre, 40);
        TestGame.floor(level, deep, 40);
        assertEquals(List.of(ResourceLocation.fromNamespaceAndPath("hadal_depths", "abyssal_basin")),
                new ChunkGenerator().applyBiomeDecoration(level, centre));
        // An empty list means no feature ran for the eastern chunk, so its floored columns must
        // stay as laid down.
        assertEquals(List.of(), new ChunkGenerator().applyBiomeDecoration(level, deep));
        int corals = 0;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int floor = 62;
                while (floor > -64 && !state(level, x, floor, z).is(Blocks.SAND)) floor--;
                assertTrue(floor < 0, "floor " + floor);
                for (int y = floor + 1; y < 63; y++) {
                    BlockState state = state(level, x, y, z);
                    if (state.is(Blocks.WATER)) continue;
                    // Any non-water block above the sand must be coral standing on a non-water
                    // block, so no coral floats in open water.
                    assertTrue(state.toString().contains("coral") && !state(level, x, y - 1, z).is(Blocks.WATER), x + " " + y + " " + z);
                    corals++;
                }
                for (int y = -64; y < floor; y++) {
                    // Expected layers under the sand are bedrock for y -64 to -61, sandstone for
                    // the three blocks directly under the floor, and stone between; for a floor at
                    // -20 the sandstone fills -23 to -21.
                    assertEquals(y <= -61 ? "minecraft:bedrock" : y >= floor - 3 ? "minecraft:sandstone" : "minecraft:stone", state(level, x, y, z).toString());
                }
                // 640 is chunk 40 times 16 blocks, so these checks read the matching column of the
                // floored but undecorated chunk.
                assertEquals("minecraft:stone", state(level, 640 + x, 40, z).toString());
                assertTrue(state(level, 640 + x, 41, z).is(Blocks.WATER));
            }
        }
        assertTrue(corals > 0);
    }

    private static BlockState state(ServerLevel level, int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z));
    }
}
