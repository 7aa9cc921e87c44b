/*
 * The mod entry point: it registers feature and equipment registries on the mod event bus and
 * registers two COMMON config files. It also subscribes both config classes to load and reload
 * events so their values are read once the files are available.
 */
package dev.davi.hadaldepths;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(HadalDepthsNeoForge1211.MOD_ID)
public final class HadalDepthsNeoForge1211 {
    public static final String MOD_ID = "hadal_depths";

    public HadalDepthsNeoForge1211(final IEventBus bus, final ModContainer container) {
        ModFeatures.FEATURES.register(bus);
        ModEquipment.register(bus);
        // Both specs use the COMMON type, so each gets its own file.
        container.registerConfig(ModConfig.Type.COMMON, HadalConfig.SPEC, HadalConfig.FILE_NAME);
        container.registerConfig(ModConfig.Type.COMMON, HadalGameplayConfig.SPEC, HadalGameplayConfig.FILE_NAME);
        // HadalConfig's handlers receive these events for both registered configs and bake only
        // when the event carries their own spec.
        bus.addListener(HadalConfig::onLoad);
        bus.addListener(HadalConfig::onReload);
        bus.addListener(HadalGameplayConfig::onLoad);
        bus.addListener(HadalGameplayConfig::onReload);
    }
}
