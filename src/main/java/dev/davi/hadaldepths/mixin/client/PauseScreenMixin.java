/*
 * Injects at the end of the pause screen's init to add a button when the client visual config
 * allows it. The button opens the mod's config screen with this screen as its parent.
 */
package dev.davi.hadaldepths.mixin.client;

import dev.davi.hadaldepths.HadalClientConfig;
import dev.davi.hadaldepths.client.config.HadalConfigScreen;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_433.class)
public abstract class PauseScreenMixin extends class_437 {
    protected PauseScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void hadalDepths$addConfigButton(CallbackInfo callback) {
        // Read on every init, so a changed setting applies the next time the screen is built.
        if (!HadalClientConfig.visual().showPauseMenuButton()) {
            return;
        }

        // The button is 110 by 20, placed 6 from the right edge and 26 from the bottom: on a
        // 320x240 screen it sits at x 204, y 214.
        int buttonWidth = 110;
        class_437 parent = this;
        method_37063(
                class_4185.method_46430(
                                class_2561.method_43471("screen.hadal_depths.config.pause_button"),
                                button -> class_310.method_1551().method_1507(new HadalConfigScreen(parent))
                        )
                        .method_46434(field_22789 - buttonWidth - 6, field_22790 - 26, buttonWidth, 20)
                        .method_46431()
        );
    }
}
