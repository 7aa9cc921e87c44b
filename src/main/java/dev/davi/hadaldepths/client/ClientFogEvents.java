/*
 * Replaces the vanilla underwater fog while HadalFog reports the camera inside an active ocean
 * column. Near and far distances come from HadalFog as a spherical fog. Each colour channel is
 * darkened with its own small target value, smallest for red and largest for blue.
 */
package dev.davi.hadaldepths.client;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "hadal_depths", value = Dist.CLIENT)
public final class ClientFogEvents {
    private ClientFogEvents() {
    }

    @SubscribeEvent
    public static void renderFog(ViewportEvent.RenderFog event) {
        // Only water fog is replaced; any other fog type keeps its vanilla settings.
        if (event.getType() != FogType.WATER || !HadalFog.isUnderwaterActive(event.getCamera())) {
            return;
        }

        event.setNearPlaneDistance(HadalFog.fogStart(event.getCamera()));
        event.setFarPlaneDistance(HadalFog.fogEnd(event.getCamera()));
        event.setFogShape(FogShape.SPHERE);
        // Cancelling is what makes NeoForge use the distances and shape set above; without it they
        // are ignored.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void fogColor(ViewportEvent.ComputeFogColor event) {
        // No fog-type check here because isUnderwaterActive already requires the camera to be in
        // water.
        if (!HadalFog.isUnderwaterActive(event.getCamera())) {
            return;
        }

        event.setRed(HadalFog.darken(event.getCamera(), event.getRed(), 0.0008F));
        event.setGreen(HadalFog.darken(event.getCamera(), event.getGreen(), 0.0025F));
        event.setBlue(HadalFog.darken(event.getCamera(), event.getBlue(), 0.0045F));
    }
}
