/*
 * Per-thread nesting counter that carries a floor height. The outermost begin records the floor
 * top, nested begins only raise the depth, and each end unwinds one level, clearing both
 * thread-locals at the last. Outside any begin, floorTopY reports Integer.MIN_VALUE.
 */
package dev.davi.hadaldepths;

public final class StructureGroundingContext {
    private static final ThreadLocal<Integer> DEPTH = ThreadLocal.withInitial(() -> 0);
    private static final ThreadLocal<Integer> FLOOR_TOP = ThreadLocal.withInitial(() -> Integer.MIN_VALUE);

    private StructureGroundingContext() {
    }

    public static void begin(int floorTopY) {
        int currentDepth = DEPTH.get();
        if (currentDepth == 0) {
            FLOOR_TOP.set(floorTopY);
        }
        DEPTH.set(currentDepth + 1);
    }

    public static void end() {
        int currentDepth = DEPTH.get() - 1;
        // Using <= 0 also absorbs an unmatched end without leaving a negative depth behind.
        if (currentDepth <= 0) {
            DEPTH.remove();
            FLOOR_TOP.remove();
        } else {
            DEPTH.set(currentDepth);
        }
    }

    public static boolean isActive() {
        return DEPTH.get() > 0;
    }

    public static int floorTopY() {
        return isActive() ? FLOOR_TOP.get() : Integer.MIN_VALUE;
    }
}
