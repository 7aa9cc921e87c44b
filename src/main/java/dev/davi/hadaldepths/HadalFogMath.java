/*
 * Pure float functions that turn camera depth into underwater fog parameters. smoothDepth gives a
 * 0 to 1 depth, which darkness() and effectiveDarkness() shape and scale; fogStart, fogEnd and
 * darken then map that darkness onto distances and colours.
 */
package dev.davi.hadaldepths;

import net.minecraft.util.Mth;

public final class HadalFogMath {
    private HadalFogMath() {
    }

    /**
     * Eases the linear fraction with smoothstep. With sea level 62 and floor -58 the span is 120,
     * so a camera at 2 gives a linear value of 0.5, which stays 0.5 after easing. A span floor of
     * 1 avoids dividing by zero or by a negative number.
     */
    public static float smoothDepth(float cameraY, float seaLevelY, float deepestFloorY) {
        float span = Math.max(1.0F, seaLevelY - deepestFloorY);
        float linear = Mth.clamp((seaLevelY - cameraY) / span, 0.0F, 1.0F);
        return linear * linear * (3.0F - 2.0F * linear);
    }

    public static float darkness(float depth) {
        // Curves depth so darkness builds early. A depth of 0.5 gives 1 − 0.5^2.2 ≈ 0.78.
        return 1.0F - (float) Math.pow(1.0F - Mth.clamp(depth, 0.0F, 1.0F), 2.2D);
    }

    public static float effectiveDarkness(
            float depth,
            float darknessStrength,
            float nightVisionStrength,
            float nightVisionEffectiveness) {
        // Full night vision at full effectiveness makes relief 1, which cancels darkness entirely.
        float relief = Mth.clamp(nightVisionStrength, 0.0F, 1.0F)
                * Mth.clamp(nightVisionEffectiveness, 0.0F, 1.0F);
        return darkness(depth) * Mth.clamp(darknessStrength, 0.0F, 1.0F) * (1.0F - relief);
    }

    public static float fogStart(float effectiveDarkness) {
        return Mth.lerp(Mth.clamp(effectiveDarkness, 0.0F, 1.0F), -1.0F, -4.0F);
    }

    public static float fogEnd(float effectiveDarkness, float visibilityMultiplier, float floorClearance) {
        float baseEnd = Mth.lerp(Mth.clamp(effectiveDarkness, 0.0F, 1.0F), 18.0F, 3.25F);
        // The visibility multiplier is floored at 0.25 and the result at 2. At full darkness with
        // a multiplier of 0.25, the raw value 3.25 × 0.25 = 0.8125 is raised to 2.
        return Math.max(2.0F, baseEnd * Math.max(0.25F, visibilityMultiplier));
    }

    public static float darken(float original, float target, float effectiveDarkness) {
        return Mth.lerp(Mth.clamp(effectiveDarkness, 0.0F, 1.0F), original, target);
    }
}
