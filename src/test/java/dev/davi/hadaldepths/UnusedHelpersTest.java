/*
 * Exercises standalone helpers one at a time: the position-based variant selector, mapping a biome
 * holder to a variant, the enclosed small island rule, structure footprints, and HadalFog's sky
 * obscurity. Each test builds only the registry or world it needs.
 */
package dev.davi.hadaldepths;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;
import java.util.List;

import dev.davi.hadaldepths.client.HadalFog;

import net.minecraft.client.Camera;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class UnusedHelpersTest {
    @Test
    void job14_variantSelectorIsDeterministicAndUsesEveryVariant() {
        EnumSet<AbyssalVariant> seen = EnumSet.noneOf(AbyssalVariant.class);
        // 86 × 86 points, 96 blocks apart, over an 8192-block square. Each point must give the
        // same variant twice, and every variant must show up.
        for (int x = -4096; x < 4096; x += 96) {
            for (int z = -4096; z < 4096; z += 96) {
                AbyssalVariant variant = AbyssalVariantSelector.select(x, z);
                assertEquals(variant, AbyssalVariantSelector.select(x, z));
                seen.add(variant);
            }
        }
        assertEquals(EnumSet.allOf(AbyssalVariant.class), seen);
    }

    @Test
    void variantFromBiomeHolder() {
        Registry<Biome> biomes = new Registry<>(Registries.BIOME, "worldgen/biome");
        Biomes.bootstrap(biomes);
        for (AbyssalVariant variant : AbyssalVariant.values()) {
            // Each variant's biome key gets an empty biome so its holder exists, and from() must
            // map that holder back to the variant.
            biomes.register(variant.biomeKey().location(), new Biome(List.of()));
            assertEquals(variant, AbyssalVariant.from(biomes.getHolder(variant.biomeKey()).orElseThrow()));
        }
        // The Abyssal Ocean holder maps to PLAIN, and deep ocean, which is no variant, maps to
        // null.
        assertEquals(AbyssalVariant.PLAIN, AbyssalVariant.from(biomes.getHolder(ModBiomes.ABYSSAL_OCEAN).orElseThrow()));
        assertNull(AbyssalVariant.from(biomes.getHolder(Biomes.DEEP_OCEAN).orElseThrow()));
    }

    @Test
    void enclosedSmallIslandRule() {
        // True needs the first flag set and the second clear. The passing counts rise strictly (6,
        // 7, 8 and 2, 3, 4), while 3, 3, 3 and 5, 8, 8 and 8, 6, 8 fail.
        assertTrue(AbyssalDeadzone.isEnclosedSmallIsland(true, false, 6, 7, 8));
        assertFalse(AbyssalDeadzone.isEnclosedSmallIsland(false, false, 8, 8, 8));
        assertFalse(AbyssalDeadzone.isEnclosedSmallIsland(true, true, 8, 8, 8));
        assertFalse(AbyssalDeadzone.isEnclosedSmallIsland(true, false, 3, 3, 3));
        assertTrue(AbyssalDeadzone.isEnclosedSmallIsland(true, false, 2, 3, 4));
        assertFalse(AbyssalDeadzone.isEnclosedSmallIsland(true, false, 5, 8, 8));
        assertFalse(AbyssalDeadzone.isEnclosedSmallIsland(true, false, 8, 6, 8));
    }

    @Test
    void terrainProtectionCarvesFullyAndChecksFootprints() {
        var footprint = new StructureTerrainProtection.Footprint(4, 4, 4, 4);
        // A point inside the footprint carves fully, with -50 as the last argument.
        assertEquals(1.0, StructureTerrainProtection.carveFactor(4, 4, List.of(footprint), -50));
        // A first value above the third, or a second value above the fourth, is rejected.
        assertThrows(IllegalArgumentException.class, () -> new StructureTerrainProtection.Footprint(5, 0, 4, 0));
        assertThrows(IllegalArgumentException.class, () -> new StructureTerrainProtection.Footprint(0, 5, 0, 4));
    }

    @Test
    void skyObscuredOnlyInOceanWater() {
        Registry<Biome> biomes = new Registry<>(Registries.BIOME, "worldgen/biome");
        Biomes.bootstrap(biomes);
        var deep = biomes.getHolder(Biomes.DEEP_OCEAN).orElseThrow();
        var plains = biomes.getHolder(Biomes.PLAINS).orElseThrow();
        ServerLevel level = new ServerLevel(new RegistryAccess.Frozen(biomes), 1L, (x, z) -> x < 100 ? deep : plains);
        // Water columns from y -40 to 62 at x 0, which is deep ocean because x is below 100, and
        // at x 200, which is plains.
        for (int y = -40; y < 63; y++) {
            level.setBlock(new BlockPos(0, y, 0), Blocks.WATER.defaultBlockState(), 2);
            level.setBlock(new BlockPos(200, y, 0), Blocks.WATER.defaultBlockState(), 2);
        }
        Camera camera = new Camera();
        // A camera that was never set up gives 0.
        assertEquals(0f, HadalFog.skyObscurity(camera));
        float[] obscurity = new float[3];
        int i = 0;
        for (double[] pos : new double[][] {{0.5, -30}, {200.5, -30}, {0.5, 70}}) {
            ServerPlayer player = new ServerPlayer(level);
            player.setPos(pos[0], pos[1], 0.5);
            camera.setup(player);
            obscurity[i++] = HadalFog.skyObscurity(camera);
        }
        // Only under water in the ocean biome is the sky obscured. The same depth in plains water,
        // or y 70 above the water in the ocean biome, gives 0.
        assertTrue(obscurity[0] > 0.5f, "" + obscurity[0]);
        assertEquals(0f, obscurity[1]);
        assertEquals(0f, obscurity[2]);
    }
}
