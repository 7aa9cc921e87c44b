/*
 * Adds a shortcut button to the pause menu that opens the Hadal config screen, when the client
 * visual setting allows it. The button is added after the pause screen has built its own widgets
 * and sits in the bottom-right corner.
 */
package dev.davi.hadaldepths.client;

import dev.davi.hadaldepths.HadalClientConfig;
import dev.davi.hadaldepths.client.config.HadalConfigScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "hadal_depths", value = Dist.CLIENT)
public final class ClientScreenEvents {
    private ClientScreenEvents() {
    }

    @SubscribeEvent
    public static void addPauseMenuButton(ScreenEvent.Init.Post event) {
        // The setting is read on every screen init, so a change shows the next time the pause
        // screen is built.
        if (!HadalClientConfig.visual().showPauseMenuButton()
                || !(event.getScreen() instanceof PauseScreen pauseScreen)) {
            return;
        }

        int width = 110;
        // A 110 by 20 button placed 6 pixels from the right edge and 6 from the bottom (height -
        // 26 + 20).
        int x = pauseScreen.width - width - 6;
        int y = pauseScreen.height - 26;
        // The pause screen is passed as parent, so Done or Cancel on the config screen returns to
        // it.
        Button button = Button.builder(
                Component.translatable("screen.hadal_depths.config.pause_button"),
                pressed -> Minecraft.getInstance().setScreen(new HadalConfigScreen(pauseScreen))
        ).bounds(x, y, width, 20).build();
        // addListener hands the button to the screen so it is drawn and receives input.
        event.addListener(button);
    }
}
