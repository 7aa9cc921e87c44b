/*
 * Registers the abyssal basin world-generation feature under hadal_depths. The feature takes no
 * configuration. FEATURES has to be attached to a mod event bus before the ABYSSAL_BASIN holder
 * resolves.
 */
package dev.davi.hadaldepths;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModFeatures {
	public static final DeferredRegister<Feature<?>> FEATURES =
			DeferredRegister.create(Registries.FEATURE, "hadal_depths");

	public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> ABYSSAL_BASIN =
			FEATURES.register("abyssal_basin", () -> new AbyssalBasinFeature(NoneFeatureConfiguration.CODEC));

	private ModFeatures() {
	}
}
