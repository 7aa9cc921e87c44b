/*
 * Pins the client fog curves with exact values. Depth is eased between sea level and the floor.
 * Darkness is derived from that depth and can be reduced by other inputs. Fog start and end
 * distances and colour darkening are checked at their limits.
 */
package dev.davi.hadaldepths;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FogMathTest {
    @Test
    void smoothDepthRunsFromSeaToFloor() {
        assertEquals(0f, HadalFogMath.smoothDepth(62, 62, -58));
        assertEquals(0f, HadalFogMath.smoothDepth(100, 62, -58));
        assertEquals(1f, HadalFogMath.smoothDepth(-58, 62, -58));
        assertEquals(1f, HadalFogMath.smoothDepth(-64, 62, -58));
        // Halfway between 62 and -58 gives 0.5; at y 32, t = 30/120 = 0.25 and 3t² − 2t³ = 0.1875
        // − 0.03125 = 0.15625.
        assertEquals(0.5f, HadalFogMath.smoothDepth(2, 62, -58), 1e-6);
        assertEquals(0.15625f, HadalFogMath.smoothDepth(32, 62, -58), 1e-6);
        // A floor above sea level counts any depth as full depth.
        assertEquals(1f, HadalFogMath.smoothDepth(60, 62, 70));
    }

    @Test
    void darknessAndNightVision() {
        assertEquals(0f, HadalFogMath.darkness(0));
        assertEquals(1f, HadalFogMath.darkness(1));
        assertEquals(1f, HadalFogMath.darkness(3));
        // Inside the range darkness is 1 − (1 − d)^2.2, and inputs above 1 give 1.
        assertEquals(1 - Math.pow(0.5, 2.2), HadalFogMath.darkness(0.5f), 1e-6);
        assertEquals(0f, HadalFogMath.effectiveDarkness(1, 1, 1, 1));
        assertEquals(1f, HadalFogMath.effectiveDarkness(1, 1, 1, 0));
        // With these inputs darkness drops to 0.25, and a third argument of 0 leaves full darkness
        // even though the second is 2.
        assertEquals(0.25f, HadalFogMath.effectiveDarkness(1, 0.5f, 1, 0.5f), 1e-6);
        assertEquals(1f, HadalFogMath.effectiveDarkness(1, 2, 0, 1));
    }

    @Test
    void fogDistancesAndColour() {
        // Fog start runs from -1 at no depth to -4 at full depth and stays at -4 beyond.
        assertEquals(-1f, HadalFogMath.fogStart(0));
        assertEquals(-4f, HadalFogMath.fogStart(1));
        assertEquals(-4f, HadalFogMath.fogStart(2));
        // Fog end scales with the second argument (18 at 1, 36 at 2) but does not drop below 4.5
        // at 0.1; at full depth it falls to 3.25, or to 2 when the second argument is 0.25.
        assertEquals(18f, HadalFogMath.fogEnd(0, 1, 6));
        assertEquals(3.25f, HadalFogMath.fogEnd(1, 1, 6));
        assertEquals(36f, HadalFogMath.fogEnd(0, 2, 6));
        assertEquals(4.5f, HadalFogMath.fogEnd(0, 0.1f, 6));
        assertEquals(2f, HadalFogMath.fogEnd(1, 0.25f, 6));
        // Darkening scales the channel by one minus the amount: 0.6 halves to 0.3, and amounts
        // above 1 clamp it to 0.
        assertEquals(0.3f, HadalFogMath.darken(0.6f, 0, 0.5f), 1e-6);
        assertEquals(0.6f, HadalFogMath.darken(0.6f, 0, 0));
        assertEquals(0f, HadalFogMath.darken(0.6f, 0, 1.5f));
    }
}
