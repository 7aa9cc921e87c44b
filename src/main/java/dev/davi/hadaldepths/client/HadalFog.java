/*
 * Connects the camera to the shared fog math. It decides whether hadal fog applies and turns the
 * camera's height into fog distances, a darkened fog colour and a sky fade. Every public query
 * recomputes effectiveDarkness from the camera position, the client visual settings and night
 * vision, so no state is kept between calls. depth and everything built on it read the camera's
 * entity without a null check, so callers test isUnderwaterActive first, as ClientFogEvents and
 * skyObscurity do.
 */
package dev.davi.hadaldepths.client;

import dev.davi.hadaldepths.HadalClientConfig;
import dev.davi.hadaldepths.HadalConfig;
import dev.davi.hadaldepths.HadalFogMath;
import dev.davi.hadaldepths.OceanBiomeMatcher;

import net.minecraft.client.Camera;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.FogType;

public final class HadalFog {
    private HadalFog() {
    }

    /**
     * Requires the feature to be on, the camera to be in water and an attached entity; the biome
     * test uses the block column that contains the camera.
     */
    public static boolean isUnderwaterActive(Camera camera) {
        if (!HadalClientConfig.visual().enabled()
                || camera.getFluidInCamera() != FogType.WATER
                || camera.getEntity() == null) {
            return false;
        }

        BlockPos cameraPos = BlockPos.containing(camera.getPosition());
        return OceanBiomeMatcher.isOceanColumn(camera.getEntity().level(), cameraPos);
    }

    public static float depth(Camera camera) {
        // With sea level 63, minimum height -64 and a floor clearance of 24, surface is 62 and
        // floor is -40, and smoothDepth places the camera's y between them.
        float surface = camera.getEntity().level().getSeaLevel() - 1.0F;
        float floor = camera.getEntity().level().getMinBuildHeight() + HadalConfig.worldgen().floorClearance();
        return HadalFogMath.smoothDepth((float) camera.getPosition().y, surface, floor);
    }

    public static float effectiveDarkness(Camera camera) {
        HadalClientConfig.VisualSettings settings = HadalClientConfig.visual();
        return HadalFogMath.effectiveDarkness(
                depth(camera),
                settings.darknessStrength(),
                nightVisionStrength(camera),
                settings.nightVisionEffectiveness()
        );
    }

    public static float fogStart(Camera camera) {
        return HadalFogMath.fogStart(effectiveDarkness(camera));
    }

    public static float fogEnd(Camera camera) {
        return HadalFogMath.fogEnd(
                effectiveDarkness(camera),
                HadalClientConfig.visual().visibilityMultiplier(),
                HadalConfig.worldgen().floorClearance()
        );
    }

    public static float darken(Camera camera, float channel, float blackTarget) {
        return HadalFogMath.darken(channel, blackTarget, effectiveDarkness(camera));
    }

    /**
     * Zero outside the active fog, so the sky is left alone there.
     */
    public static float skyObscurity(Camera camera) {
        return isUnderwaterActive(camera)
                ? effectiveDarkness(camera) * HadalClientConfig.visual().celestialFadeStrength()
                : 0.0F;
    }

    /**
     * Night vision counts as all or nothing; its amplifier and remaining time do not change the
     * strength.
     */
    private static float nightVisionStrength(Camera camera) {
        return camera.getEntity() instanceof LivingEntity living
                && living.hasEffect(MobEffects.NIGHT_VISION) ? 1.0F : 0.0F;
    }
}
