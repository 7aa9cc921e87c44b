/*
 * Ties each of four abyssal variants to a biome registry key and maps a biome holder back to its
 * variant, or to none.
 */
package dev.davi.hadaldepths;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public enum AbyssalVariant {
    PLAIN(ModBiomes.ABYSSAL_OCEAN),
    VOLCANIC(ModBiomes.ABYSSAL_VOLCANIC),
    BARREN(ModBiomes.ABYSSAL_BARREN),
    GLACIAL(ModBiomes.ABYSSAL_GLACIAL);

    private final ResourceKey<Biome> biomeKey;

    AbyssalVariant(ResourceKey<Biome> biomeKey) {
        this.biomeKey = biomeKey;
    }

    public ResourceKey<Biome> biomeKey() {
        return biomeKey;
    }

    /**
     * Returns the first variant whose key the holder matches, or null for any other biome, so
     * callers must handle null.
     */
    @Nullable
    public static AbyssalVariant from(Holder<Biome> biome) {
        for (AbyssalVariant variant : values()) {
            if (biome.is(variant.biomeKey)) {
                return variant;
            }
        }
        return null;
    }
}
