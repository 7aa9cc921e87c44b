/*
 * Darkens the client's screen while the local player has the pulmonary barotrauma effect. After
 * each GUI render it computes a slowly pulsing opacity that rises with the effect's amplifier. It
 * fills the whole screen black at that opacity, then lays four denser black bands along the edges
 * so the view seems to close in from the sides.
 */
package dev.davi.hadaldepths.client;

import dev.davi.hadaldepths.ModEquipment;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "hadal_depths", value = Dist.CLIENT)
public final class ClientBarotraumaOverlay {
    private ClientBarotraumaOverlay() {
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.options.hideGui) {
            return;
        }

        MobEffectInstance barotrauma = minecraft.player.getEffect(ModEquipment.PULMONARY_BAROTRAUMA);
        if (barotrauma == null) {
            return;
        }

        // pulse swings between 0 and 1; at 0.065 radians per tick, one full cycle takes about 97
        // ticks (2π / 0.065 ≈ 96.7).
        float pulse = 0.5F + 0.5F * Mth.sin(minecraft.player.tickCount * 0.065F);
        // Amplifier 2 at full pulse gives 38 + 48 + 32 = 118; amplifier 4 gives 166, capped to
        // 150, so the centre never goes fully opaque.
        int centralAlpha = Mth.clamp(38 + barotrauma.getAmplifier() * 24 + Math.round(pulse * 32.0F), 0, 150);
        // Edges are 45 steps more opaque, capped at 190; a centre of 118 gives edges of 163.
        int edgeAlpha = Mth.clamp(centralAlpha + 45, 0, 190);
        int width = event.getGuiGraphics().guiWidth();
        int height = event.getGuiGraphics().guiHeight();
        // Bands are a seventh of the width and an eighth of the height, with floors of 28 and 20
        // pixels on small screens; a width of 427 gives 61.
        int horizontal = Math.max(28, width / 7);
        int vertical = Math.max(20, height / 8);

        // Black tint over the whole screen, darker bands along the edges
        event.getGuiGraphics().fill(0, 0, width, height, centralAlpha << 24);
        // Alpha shifted into the top byte of an ARGB colour with zero RGB is translucent black.
        event.getGuiGraphics().fill(0, 0, width, vertical, edgeAlpha << 24);
        event.getGuiGraphics().fill(0, height - vertical, width, height, edgeAlpha << 24);
        // Side bands run only between the top and bottom bands, so the corners are not painted
        // twice and made darker.
        event.getGuiGraphics().fill(0, vertical, horizontal, height - vertical, edgeAlpha << 24);
        event.getGuiGraphics().fill(width - horizontal, vertical, width, height - vertical, edgeAlpha << 24);
    }
}
