// Stand-in for Minecraft's ChunkGenerator: decorates a chunk by placing, step by step, the features its
// biomes list (biome json -> placed_feature json -> configured_feature json -> registered Feature).
package net.minecraft.world.level.chunk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.feature.Feature;

public class ChunkGenerator {
    /** Returns the ids of the configured features that were placed. */
    public List<ResourceLocation> applyBiomeDecoration(WorldGenLevel level, ChunkPos chunk) {
        Set<Biome> biomes = new LinkedHashSet<>();
        // Samples only 16 columns at sea level; Minecraft gathers every section's biomes in this
        // chunk and its neighbours.
        int quartY = QuartPos.fromBlock(level.getSeaLevel());
        for (int x = 0; x < 16; x += 4) {
            for (int z = 0; z < 16; z += 4) {
                biomes.add(level.getUncachedNoiseBiome(QuartPos.fromBlock(chunk.getMinBlockX() + x), quartY,
                        QuartPos.fromBlock(chunk.getMinBlockZ() + z)).value());
            }
        }
        Set<ResourceLocation> placedFeatures = new LinkedHashSet<>();
        for (int step = 0; step < 11; step++) {
            for (Biome biome : biomes) {
                if (step < biome.features().size()) placedFeatures.addAll(biome.features().get(step));
            }
        }
        List<ResourceLocation> placed = new ArrayList<>();
        // Each feature is placed once at this corner at the world's bottom; placement modifiers
        // and structures, which Minecraft applies here, are skipped.
        BlockPos origin = new BlockPos(chunk.getMinBlockX(), level.getMinBuildHeight(), chunk.getMinBlockZ());
        for (ResourceLocation placedId : placedFeatures) {
            ResourceLocation configuredId = ResourceLocation.parse(read("placed_feature", placedId).get("feature").getAsString());
            JsonObject configured = read("configured_feature", configuredId);
            Feature<?> feature = BuiltInRegistries.FEATURE.getOptional(ResourceLocation.parse(configured.get("type").getAsString()))
                    .orElseThrow(() -> new IllegalStateException("Unregistered feature type in " + configuredId));
            if (place(feature, configured.get("config"), level, origin)) placed.add(configuredId);
        }
        return placed;
    }

    private static <FC> boolean place(Feature<FC> feature, JsonElement config, WorldGenLevel level, BlockPos origin) {
        return feature.place(feature.codec().parse(config), level, origin);
    }

    private static JsonObject read(String folder, ResourceLocation id) {
        String file = "data/" + id.getNamespace() + "/worldgen/" + folder + "/" + id.getPath() + ".json";
        try (InputStream stream = ChunkGenerator.class.getClassLoader().getResourceAsStream(file)) {
            if (stream == null) throw new IllegalStateException("Missing " + file);
            return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }
}
