/*
 * Checks the three config files on disk. Default files must be written with their comments when
 * the mod loads. Edited values outside their range must be corrected, written back and applied to
 * the baked settings. Invalid coral ids and malformed mob spawn entries must be dropped. Each test
 * restores the files afterwards because edits persist on disk between tests.
 */
package dev.davi.hadaldepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigFilesTest {
    @AfterEach
    void restore() throws Exception {
        TestGame.restore();
    }

    @Test
    void defaultsAreWrittenWithComments() throws Exception {
        TestGame.mod();
        String gameplay = Files.readString(TestGame.CONFIG.resolve(HadalGameplayConfig.FILE_NAME));
        // Each comment line sits directly above its key, and both are indented with a tab inside
        // their section.
        assertTrue(gameplay.contains("#Absolute pressure is 1 atmosphere at the surface plus 1 per 10 blocks of depth.\n\tpressureDamageStartsAt = 4.0"), gameplay);
        assertTrue(gameplay.contains("[survival]") && gameplay.contains("customMobSpawns = []"), gameplay);
        assertTrue(Files.readString(TestGame.CONFIG.resolve(HadalConfig.FILE_NAME)).contains("#6 places the floor six blocks above the bottom bedrock.\n\tfloorHeightAboveMinY = 6"));
        assertTrue(Files.readString(TestGame.CONFIG.resolve(HadalClientConfig.FILE_NAME)).contains("showPauseMenuButton = true"));
    }

    @Test
    void reloadCorrectsOutOfRangeValuesAndRebakes() throws Exception {
        // Edits are key and value pairs; 50 is above the allowed range and is written back to the
        // file as 20, while 600 seconds is accepted unchanged.
        TestGame.edit(HadalGameplayConfig.FILE_NAME, "pressureDamageStartsAt", "50.0", "oxygenCylinderSeconds", "600");
        assertTrue(Files.readString(TestGame.CONFIG.resolve(HadalGameplayConfig.FILE_NAME)).contains("pressureDamageStartsAt = 20.0"));
        assertEquals(20.0D, HadalGameplayConfig.settings().pressureDamageStartsAt());
        assertEquals(600, HadalGameplayConfig.settings().oxygenCylinderSeconds());
        // Region scale 0.1 is raised to 0.25, giving cells of 1536 and 480. Rarity 0.9 with deep
        // area 0.25 gives a full-depth threshold of 0.999. Slope width 5000 is cut to 768.
        TestGame.edit(HadalConfig.FILE_NAME, "regionScale", "0.1", "rarityThreshold", "0.9", "deepAreaScale", "0.25", "slopeWidth", "5000");
        HadalConfig.WorldgenSettings worldgen = HadalConfig.worldgen();
        assertEquals(List.of(0.25D, 1536, 480, 0.999D, 768), List.of(worldgen.regionScale(), worldgen.broadCellSize(), worldgen.detailCellSize(),
                worldgen.fullDepthThreshold(), worldgen.slopeWidth()));
        TestGame.edit(HadalConfig.FILE_NAME, "rarityThreshold", "0.6", "deepAreaScale", "2.5");
        // Rarity 0.6 with deep area 2.5 gives a threshold of 0.62.
        assertEquals(0.62D, HadalConfig.worldgen().fullDepthThreshold(), 1e-9);
    }

    @Test
    void unknownCoralsAndBadMobSpawnsAreDropped() throws Exception {
        // Spawn entries read id|weight|min|max. Entries are dropped for a missing field, an
        // invalid id, a weight or minimum of 0, a minimum above the maximum, a maximum of 17, a
        // non-numeric weight or an empty field. Surrounding spaces are trimmed, so the last entry
        // survives as a:b with weight 2 and 16 to 16.
        TestGame.edit(HadalGameplayConfig.FILE_NAME,
                "coralBlockIds", "[\"minecraft:nope_block\", \"Bad Id\", \"minecraft:fire_coral_block\"]",
                "customMobSpawns", "[\"minecraft:drowned|10|1|2\", \"minecraft:drowned|10|1\", \"Bad|1|1|1\", \"a:b|0|1|1\","
                        + " \"a:b|1|0|1\", \"a:b|1|3|2\", \"a:b|1|1|17\", \"a:b|x|1|1\", \"a:b|1|1|\", \" a:b | 2 | 16 | 16 \"]");
        HadalGameplayConfig.Settings settings = HadalGameplayConfig.settings();
        assertEquals(List.of(Blocks.FIRE_CORAL_BLOCK), settings.coralBlocks());
        ResourceLocation ab = ResourceLocation.fromNamespaceAndPath("a", "b");
        // The drowned entry keeps its minecraft namespace, and the order of the surviving entries
        // follows the file.
        assertEquals(List.of(new HadalGameplayConfig.MobSpawnDefinition(ResourceLocation.withDefaultNamespace("drowned"), 10, 1, 2),
                new HadalGameplayConfig.MobSpawnDefinition(ab, 2, 16, 16)), settings.customMobSpawns());
    }
}
