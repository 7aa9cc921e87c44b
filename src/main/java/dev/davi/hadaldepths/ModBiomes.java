package dev.davi.hadaldepths;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class ModBiomes {
	/**
	 * OceanBiomeMatcher compares biomes against this key, hadal_depths:abyssal_ocean.
	 */
	public static final ResourceKey<Biome> ABYSSAL_OCEAN = ResourceKey.create(
			Registries.BIOME,
			ResourceLocation.fromNamespaceAndPath("hadal_depths", "abyssal_ocean"));

	private ModBiomes() {
	}
}
