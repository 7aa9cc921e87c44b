/*
 * Client-only mod entry point that NeoForge constructs when the mod loads on the client. It
 * registers the client config spec under its file name and hooks HadalClientConfig's load and
 * reload handlers on the mod bus. It also gives the mod list's config button a factory that opens
 * HadalConfigScreen over the screen that asked for it.
 */
package dev.davi.hadaldepths.client;

import dev.davi.hadaldepths.HadalClientConfig;
import dev.davi.hadaldepths.client.config.HadalConfigScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "hadal_depths", dist = Dist.CLIENT)
public final class ClientModRegistration {
    public ClientModRegistration(IEventBus modEventBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, HadalClientConfig.SPEC, HadalClientConfig.FILE_NAME);
        modEventBus.addListener(HadalClientConfig::onLoad);
        modEventBus.addListener(HadalClientConfig::onReload);
        // The factory ignores the Minecraft argument and uses only the parent screen, so closing
        // the config returns there.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (minecraft, parent) -> new HadalConfigScreen(parent)
        );
    }
}
