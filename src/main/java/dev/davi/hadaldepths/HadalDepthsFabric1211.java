/*
 * Loads the general and gameplay configs, then registers features and equipment. It then adds a
 * handler that runs at the end of every server tick and, for each player in the server's list,
 * runs the pressure system and then the configured ocean mob spawner.
 */
package dev.davi.hadaldepths;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;

public final class HadalDepthsFabric1211 implements ModInitializer {
    public static final String MOD_ID = "hadal_depths";

    @Override
    public void onInitialize() {
        HadalConfig.load();
        HadalGameplayConfig.load();
        ModFeatures.register();
        ModEquipment.register();
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                PressureSystem.playerTick(player);
                ConfiguredOceanMobSpawner.playerTick(player);
            }
        });
    }
}
