/*
 * Replaces the result of fog setup whenever HadalFog.isUnderwaterActive accepts the camera: the
 * colour channels go through HadalFog.darken with a depth taken from the camera, and the fog
 * distances come from depth-based values.
 */
package dev.davi.hadaldepths.mixin.client;

import dev.davi.hadaldepths.client.HadalFog;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FogRenderer.class)
public abstract class FogRendererMixin {

    /**
     * Injecting at RETURN lets vanilla fill the FogData first, and the code then changes that same
     * returned object in place.
     */
    @Inject(method = "setupFog", at = @At("RETURN"))
    private void hadalDepths$applyAbyssalFog(Camera camera, int renderDistance, DeltaTracker deltaTracker, float darkenWorldAmount, ClientLevel level, CallbackInfoReturnable<FogData> callback) {
        if (!HadalFog.isUnderwaterActive(camera)) {
            return;
        }

        float depth = HadalFog.depth(camera);
        FogData fog = callback.getReturnValue();
        // Each channel gets its own rate, smallest for red and largest for blue.
        fog.color.x = HadalFog.darken(fog.color.x, 0.0008F, depth);
        fog.color.y = HadalFog.darken(fog.color.y, 0.0025F, depth);
        fog.color.z = HadalFog.darken(fog.color.z, 0.0045F, depth);

        fog.environmentalStart = HadalFog.fogStart(depth);
        fog.environmentalEnd = HadalFog.fogEnd(depth);
        // The sky and cloud ends copy the environmental end, so all three distances match.
        fog.skyEnd = fog.environmentalEnd;
        fog.cloudEnd = fog.environmentalEnd;
    }
}
