/*
 * Pins the pressure formulas with exact values. Absolute pressure grows below the surface only.
 * Ascent speed is blocks gained per second over a tick span. An ascent is unsafe only at enough
 * depth, with a large enough pressure drop and a speed above the limit.
 */
package dev.davi.hadaldepths;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PressureMathTest {
    @Test
    void atmospheresGrowPerTenBlocksBelowSurfaceOnly() {
        // 20 blocks below a surface of 63 is 1 + 20/10 = 3.0 atm, and 5 blocks gives 1.5; at or
        // above the surface it stays 1.0.
        assertEquals(3.0, PressureMath.absoluteAtmospheres(63, 43));
        assertEquals(1.5, PressureMath.absoluteAtmospheres(63, 58));
        assertEquals(1.0, PressureMath.absoluteAtmospheres(63, 63));
        assertEquals(1.0, PressureMath.absoluteAtmospheres(63, 90));
    }

    @Test
    void ascentSpeedCountsUpwardBlocksPerSecond() {
        // Ten blocks over 20 ticks is 10 blocks per second and over 10 ticks 20. A descent gives
        // 0, as do zero and negative tick counts, which avoids a division by them.
        assertEquals(10.0, PressureMath.ascentSpeed(0, 10, 20));
        assertEquals(20.0, PressureMath.ascentSpeed(0, 10, 10));
        assertEquals(0.0, PressureMath.ascentSpeed(10, 0, 20));
        assertEquals(0.0, PressureMath.ascentSpeed(0, 10, 0));
        assertEquals(0.0, PressureMath.ascentSpeed(0, 10, -5));
    }

    @Test
    void unsafeAscentNeedsDepthPressureDropAndSpeed() {
        assertTrue(PressureMath.isUnsafeAscent(2.0, 1.8, 5.0, 4.0));
        // Starting at 1.99 atm is too shallow, a drop from 3.0 to 2.9 is too small while one to
        // 2.875 is enough, and a speed equal to the limit of 4 is not unsafe.
        assertFalse(PressureMath.isUnsafeAscent(1.99, 1.5, 5.0, 4.0));
        assertFalse(PressureMath.isUnsafeAscent(3.0, 2.9, 5.0, 4.0));
        assertTrue(PressureMath.isUnsafeAscent(3.0, 2.875, 5.0, 4.0));
        assertFalse(PressureMath.isUnsafeAscent(3.0, 2.0, 4.0, 4.0));
    }
}
