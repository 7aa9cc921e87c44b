/*
 * Mod entry point: when NeoForge constructs it, it hooks the feature registry onto the mod event
 * bus.
 */
package dev.davi.hadaldepths;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(HadalDepthsNeoForge262.MOD_ID)
public final class HadalDepthsNeoForge262 {
    public static final String MOD_ID = "hadal_depths";

    /**
     * NeoForge passes this mod's event bus into the constructor.
     */
    public HadalDepthsNeoForge262(IEventBus modBus) {
        ModFeatures.FEATURES.register(modBus);
    }
}
