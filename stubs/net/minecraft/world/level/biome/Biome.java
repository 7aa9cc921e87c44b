// Stand-in for Minecraft's Biome: the feature ids of each generation step, read from
// data/<namespace>/worldgen/biome/<path>.json when the biome has one.
package net.minecraft.world.level.biome;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class Biome {
    private final List<List<ResourceLocation>> features;

    public Biome(List<List<ResourceLocation>> features) {
        this.features = features;
    }

    /** A biome without a data file has no features of this program. */
    public static Biome load(ResourceLocation id) {
        String file = "data/" + id.getNamespace() + "/worldgen/biome/" + id.getPath() + ".json";
        List<List<ResourceLocation>> steps = new ArrayList<>();
        try (InputStream stream = Biome.class.getClassLoader().getResourceAsStream(file)) {
            if (stream != null) {
                var json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement step : json.getAsJsonArray("features")) {
                    List<ResourceLocation> ids = new ArrayList<>();
                    step.getAsJsonArray().forEach(feature -> ids.add(ResourceLocation.parse(feature.getAsString())));
                    steps.add(ids);
                }
            }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
        return new Biome(steps);
    }

    /** Placed-feature ids, one list per generation step. */
    public List<List<ResourceLocation>> features() {
        return features;
    }
}
