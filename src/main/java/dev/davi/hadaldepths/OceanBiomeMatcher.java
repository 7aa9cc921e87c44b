/*
 * Decides whether a biome counts as ocean for the gameplay systems, reading the current gameplay
 * settings on every call.
 */
package dev.davi.hadaldepths;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class OceanBiomeMatcher {
	private OceanBiomeMatcher() {}

	public static boolean isOceanColumn(Level level, BlockPos pos) {
		// The biome is sampled one block above sea level, so the result depends only on the
		// column's X and Z and not on pos's own height.
		int y = level.getSeaLevel() + 1;
		return isOcean(level.getBiome(new BlockPos(pos.getX(), y, pos.getZ())));
	}

	public static boolean isOcean(Holder<Biome> biome) {
		HadalGameplayConfig.Settings settings = HadalGameplayConfig.settings();
		if (!settings.effectsInAllOceanBiomes()) return biome.is(ModBiomes.ABYSSAL_OCEAN);
		if (biome.is(BiomeTags.IS_OCEAN)) return true;
		// A biome holder with no key cannot match an extra ID, so it is treated as not ocean.
		return biome.unwrapKey()
				.map(key -> settings.additionalOceanBiomeIds().contains(key.location()))
				.orElse(false);
	}
}
