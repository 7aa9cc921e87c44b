/*
 * Entry point the mod loader builds for this id; building it hands the mod event bus to
 * ModFeatures.FEATURES.
 */
package dev.davi.hadaldepths;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(HadalDepthsNeoForge1201.MOD_ID)
public final class HadalDepthsNeoForge1201 {
	public static final String MOD_ID = "hadal_depths";

	public HadalDepthsNeoForge1201() {
		// Done in the constructor so the subscription exists before the loader posts its later
		// loading events.
		ModFeatures.FEATURES.register(FMLJavaModLoadingContext.get().getModEventBus());
	}
}
