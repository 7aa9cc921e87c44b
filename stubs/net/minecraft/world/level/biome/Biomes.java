// Stand-in for Minecraft's Biomes: vanilla biome keys, and their entries and ocean tags for a
// stand-in world's biome registry.
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;

public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> OCEAN = key("ocean");
    public static final ResourceKey<Biome> DEEP_OCEAN = key("deep_ocean");

    private Biomes() {
    }

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
    }

    /**
     * Only these three biomes are registered and tagged here, so is_ocean holds two biomes, fewer
     * than in Minecraft.
     */
    public static void bootstrap(Registry<Biome> registry) {
        for (ResourceKey<Biome> key : new ResourceKey[] {PLAINS, OCEAN, DEEP_OCEAN}) {
            registry.register(key.location(), Biome.load(key.location()));
        }
        registry.addToTag(BiomeTags.IS_OCEAN, OCEAN.location(), DEEP_OCEAN.location());
        registry.addToTag(BiomeTags.IS_DEEP_OCEAN, DEEP_OCEAN.location());
    }
}
