/*
 * Fabric mod entry point whose initialization hook calls ModFeatures.register.
 */
package dev.davi.hadaldepths;

import net.fabricmc.api.ModInitializer;

public final class HadalDepthsFabric262 implements ModInitializer {
    public static final String MOD_ID = "hadal_depths";

    /**
     * Fabric Loader calls this during game startup.
     */
    @Override
    public void onInitialize() {
        ModFeatures.register();
    }
}
