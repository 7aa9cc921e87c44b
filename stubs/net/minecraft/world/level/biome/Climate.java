// Stand-in for Minecraft's Climate: quantized climate points and the nearest-point lookup.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;

import java.util.List;

public final class Climate {
    private static final float QUANTIZATION_FACTOR = 10000.0F;

    private Climate() {
    }

    public static long quantizeCoord(float coord) {
        return (long) (coord * QUANTIZATION_FACTOR);
    }

    public static float unquantizeCoord(long coord) {
        return coord / QUANTIZATION_FACTOR;
    }

    public record Parameter(long min, long max) {
        long distance(long value) {
            return value < min ? min - value : Math.max(0L, value - max);
        }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness,
                                 Parameter erosion, Parameter depth, Parameter weirdness, long offset) {
        long fitness(TargetPoint point) {
            return square(temperature.distance(point.temperature())) + square(humidity.distance(point.humidity()))
                    + square(continentalness.distance(point.continentalness())) + square(erosion.distance(point.erosion()))
                    + square(depth.distance(point.depth())) + square(weirdness.distance(point.weirdness())) + square(offset);
        }

        private static long square(long value) {
            return value * value;
        }
    }

    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {
    }

    @FunctionalInterface
    public interface Sampler {
        TargetPoint sample(int quartX, int quartY, int quartZ);
    }

    public static class ParameterList<T> {
        private final List<Pair<ParameterPoint, T>> values;

        public ParameterList(List<Pair<ParameterPoint, T>> values) {
            this.values = values;
        }

        public List<Pair<ParameterPoint, T>> values() {
            return values;
        }

        /** The value whose point lies nearest; the first wins a tie. */
        public T findValue(TargetPoint target) {
            // Searches the list linearly rather than through Minecraft's tree; an empty list fails
            // only here, with IndexOutOfBoundsException, where Minecraft rejects it when the list
            // is built.
            Pair<ParameterPoint, T> best = values.get(0);
            for (Pair<ParameterPoint, T> entry : values) {
                if (entry.getFirst().fitness(target) < best.getFirst().fitness(target)) best = entry;
            }
            return best.getSecond();
        }
    }
}
