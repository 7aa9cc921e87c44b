/*
 * Stateless formulas that turn depth into absolute pressure and vertical movement into ascent
 * speed, then judge whether an ascent is unsafe.
 */
package dev.davi.hadaldepths;

public final class PressureMath {
    private PressureMath() {
    }

    public static double absoluteAtmospheres(double surfaceY, double y) {
        // Each 10 blocks below the surface add one atmosphere: 25 blocks down gives 3.5, and any
        // height above the surface clamps to 1.
        return 1.0D + Math.max(0.0D, surfaceY - y) / 10.0D;
    }

    public static double ascentSpeed(double fromY, double toY, long ticks) {
        if (ticks <= 0L) {
            return 0.0D;
        }
        double upward = Math.max(0.0D, toY - fromY);
        // Dividing ticks by 20 gives seconds, so 5 blocks up over 10 ticks is 10 blocks per
        // second; sinking counts as 0.
        return upward / (ticks / 20.0D);
    }

    public static boolean isUnsafeAscent(double lastPressure, double currentPressure, double speed, double safeSpeed) {
        return lastPressure >= 2.0D
                && lastPressure - currentPressure >= 0.12D
                && speed > safeSpeed;
    }
}
