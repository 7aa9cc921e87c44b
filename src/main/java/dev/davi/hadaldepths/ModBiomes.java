/*
 * Declares resource keys for four biomes in the hadal_depths namespace. These are only keys, used
 * to compare or look up biomes. ABYSSAL_OCEAN is the single biome that OceanBiomeMatcher accepts
 * when effectsInAllOceanBiomes is turned off.
 */
package dev.davi.hadaldepths;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class ModBiomes {
	public static final ResourceKey<Biome> ABYSSAL_OCEAN = ResourceKey.create(
			Registries.BIOME,
			ResourceLocation.fromNamespaceAndPath("hadal_depths", "abyssal_ocean"));
	public static final ResourceKey<Biome> ABYSSAL_VOLCANIC = ResourceKey.create(
			Registries.BIOME,
			ResourceLocation.fromNamespaceAndPath("hadal_depths", "abyssal_volcanic"));
	public static final ResourceKey<Biome> ABYSSAL_BARREN = ResourceKey.create(
			Registries.BIOME,
			ResourceLocation.fromNamespaceAndPath("hadal_depths", "abyssal_barren"));
	public static final ResourceKey<Biome> ABYSSAL_GLACIAL = ResourceKey.create(
			Registries.BIOME,
			ResourceLocation.fromNamespaceAndPath("hadal_depths", "abyssal_glacial"));

	private ModBiomes() {
	}
}
