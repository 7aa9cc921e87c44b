/*
 * Loads the client config, then registers the barotrauma overlay's render method with the HUD
 * render callback so it draws with the HUD.
 */
package dev.davi.hadaldepths.client;

import dev.davi.hadaldepths.HadalClientConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public final class HadalDepthsFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        HadalClientConfig.load();
        HudRenderCallback.EVENT.register(ClientBarotraumaOverlay::render);
    }
}
