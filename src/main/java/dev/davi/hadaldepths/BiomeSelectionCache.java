/*
 * Remembers yes/no answers for column and region keys in two fixed 64-slot direct-mapped tables,
 * with one state byte per slot: 0 unknown, 1 false, 2 true. prepare must run before lookups, and a
 * change of sampler or settings by identity clears every state so that stale answers are not
 * reused.
 */
package dev.davi.hadaldepths;

import java.util.Arrays;

import javax.annotation.Nullable;

/** Allocation-free cache for deterministic biome-column state. */
public final class BiomeSelectionCache {
    /**
     * Must stay a power of two for the mask in slot.
     */
    private static final int SIZE = 64;
    private final long[] columnKeys = new long[SIZE];
    private final byte[] columnStates = new byte[SIZE];
    private final long[] regionKeys = new long[SIZE];
    private final byte[] regionStates = new byte[SIZE];
    @Nullable
    private Object sampler;
    @Nullable
    private HadalConfig.WorldgenSettings settings;

    public void prepare(Object newSampler, HadalConfig.WorldgenSettings newSettings) {
        if (sampler != newSampler || settings != newSettings) {
            sampler = newSampler;
            settings = newSettings;
            // Keys are left in place, but their zeroed states read as unknown.
            Arrays.fill(columnStates, (byte) 0);
            Arrays.fill(regionStates, (byte) 0);
        }
    }

    public byte columnState(long key) {
        int index = slot(key);
        // The full key is compared, so a slot held by another key reads as unknown instead of
        // returning that key's answer.
        return columnKeys[index] == key ? columnStates[index] : (byte) 0;
    }

    public void putColumn(long key, boolean value) {
        int index = slot(key);
        // A colliding key simply evicts the previous entry.
        columnKeys[index] = key;
        columnStates[index] = (byte) (value ? 2 : 1);
    }

    public byte regionState(long key) {
        int index = slot(key);
        return regionKeys[index] == key ? regionStates[index] : (byte) 0;
    }

    public void putRegion(long key, boolean value) {
        int index = slot(key);
        regionKeys[index] = key;
        regionStates[index] = (byte) (value ? 2 : 1);
    }

    private static int slot(long key) {
        // Folds high bits into the low six before masking, so keys that differ only in high bits
        // still spread across slots.
        long mixed = key ^ (key >>> 33) ^ (key << 11);
        return (int) mixed & (SIZE - 1);
    }
}
