/*
 * Holds the world-generation settings as a NeoForge config spec and keeps one immutable, derived
 * copy of them for generation code to read. The static block defines every range-checked value
 * inside a "worldgen" section. Load and reload events, and save(), all call bake(), which reads
 * the live spec values and passes them through createSettings(). That derives the full-depth
 * threshold and cell sizes and swaps the volatile active record. Editors read values through
 * snapshot() or defaultValues() and write them back with save(). Until the first bake, active
 * holds settings built from the DEFAULT_ constants.
 */
package dev.davi.hadaldepths;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HadalConfig {
    /**
     * The file name this spec is registered under in the mod constructor.
     */
    public static final String FILE_NAME = "abyssal-ocean.toml";
    private static final Logger LOGGER = LoggerFactory.getLogger("Abyssal Ocean/Config");
    /**
     * The spec definitions and defaultValues() share these constants, so the fallback settings and
     * a freshly written file agree.
     */
    public static final double DEFAULT_RARITY_THRESHOLD = 0.70D;
    public static final double DEFAULT_REGION_SCALE = 2.0D;
    public static final double DEFAULT_DEEP_AREA_SCALE = 1.5D;
    public static final double DEFAULT_MAX_CONTINENTALNESS = -0.30D;
    public static final int DEFAULT_SLOPE_WIDTH = 192;
    public static final int DEFAULT_FLOOR_CLEARANCE = 6;
    public static final int DEFAULT_MAX_FLOOR_RELIEF = 4;
    public static final double DEFAULT_FISSURE_STRENGTH = 0.72D;
    public static final double DEFAULT_FISSURE_DENSITY = 0.55D;
    public static final double DEFAULT_FISSURE_SCALE = 1.20D;
    public static final boolean DEFAULT_PRESERVE_STRUCTURES = true;
    public static final int DEFAULT_STRUCTURE_PROTECTION_RADIUS = 12;
    /**
     * Scales the 512 and 160 base sizes, together with regionScale, into broadCellSize and
     * detailCellSize in createSettings().
     */
    private static final int BASE_SCALE_MULTIPLIER = 12;
    /**
     * Width of the band above rarityThreshold that a region passes through before it reaches full
     * depth, before division by deepAreaScale.
     */
    private static final double BASE_DEPTH_TRANSITION = 0.05D;

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    private static final ModConfigSpec.DoubleValue RARITY_THRESHOLD;
    private static final ModConfigSpec.DoubleValue REGION_SCALE;
    private static final ModConfigSpec.DoubleValue DEEP_AREA_SCALE;
    private static final ModConfigSpec.DoubleValue MAXIMUM_CONTINENTALNESS;
    private static final ModConfigSpec.IntValue SLOPE_WIDTH;
    private static final ModConfigSpec.IntValue FLOOR_CLEARANCE;
    private static final ModConfigSpec.IntValue MAX_FLOOR_RELIEF;
    private static final ModConfigSpec.DoubleValue FISSURE_STRENGTH;
    private static final ModConfigSpec.DoubleValue FISSURE_DENSITY;
    private static final ModConfigSpec.DoubleValue FISSURE_SCALE;
    private static final ModConfigSpec.BooleanValue PRESERVE_STRUCTURES;
    private static final ModConfigSpec.IntValue STRUCTURE_PROTECTION_RADIUS;
    public static final ModConfigSpec SPEC;
    /**
     * This initializer runs before the static block, which is fine because defaults() uses only
     * constants. Volatile makes a record swapped in by bake() visible to other threads, and active
     * is only ever assigned a new record, so it is never null.
     */
    private static volatile WorldgenSettings active = defaults();

    static {
        // push("worldgen") places every entry below in a [worldgen] section, and the pop() before
        // build() must match it.
        BUILDER.comment(
                "Abyssal Ocean world-generation settings.",
                "Worldgen changes affect only newly generated chunks. Restarting the world is recommended.").push("worldgen");
        RARITY_THRESHOLD = BUILDER.comment(
                "LOWER values make Abyssal Ocean more common; HIGHER values make it rarer.",
                "Default: 0.70. Suggested: 0.64 common, 0.78 rare.").defineInRange("rarityThreshold", DEFAULT_RARITY_THRESHOLD, 0.55D, 0.90D);
        REGION_SCALE = BUILDER.comment(
                "Horizontal diameter multiplier for each continuous region.",
                "This changes region size, not the rarity threshold. Default: 2.0.").defineInRange("regionScale", DEFAULT_REGION_SCALE, 0.25D, 8.0D);
        DEEP_AREA_SCALE = BUILDER.comment(
                "How much of the selected region reaches the deepest abyssal plain.",
                "Higher values widen the deepest inner valleys. Default: 1.5.").defineInRange("deepAreaScale", DEFAULT_DEEP_AREA_SCALE, 0.25D, 4.0D);
        // The upper bound comes from OffshoreSelection, so this setting can never be raised past
        // the ocean boundary that class defines.
        MAXIMUM_CONTINENTALNESS = BUILDER.comment(
                "Offshore climate gate. More negative values keep the biome farther from mainland.",
                "Do not raise above -0.19, the approximate vanilla coast boundary.")
                .defineInRange("maximumContinentalness", DEFAULT_MAX_CONTINENTALNESS, -1.20D, OffshoreSelection.VANILLA_OCEAN_BOUNDARY);
        SLOPE_WIDTH = BUILDER.comment("Width in blocks of the progressive shelf and slope at biome borders. Default: 192.")
                .defineInRange("slopeWidth", DEFAULT_SLOPE_WIDTH, 32, 768);
        FLOOR_CLEARANCE = BUILDER.comment(
                "Deepest sandy floor height above minimum build height.",
                "6 places the floor six blocks above the bottom bedrock.").defineInRange("floorHeightAboveMinY", DEFAULT_FLOOR_CLEARANCE, 6, 96);
        MAX_FLOOR_RELIEF = BUILDER.comment("Maximum small-scale relief on the deepest floor. Default: 4.")
                .defineInRange("maxFloorRelief", DEFAULT_MAX_FLOOR_RELIEF, 0, 16);
        FISSURE_STRENGTH = BUILDER.comment("Strength of natural trench, branching-rift and hadal-pit variants. Default: 0.72.")
                .defineInRange("fissureStrength", DEFAULT_FISSURE_STRENGTH, 0.0D, 1.0D);
        FISSURE_DENSITY = BUILDER.comment("How frequently secondary fissures appear inside a valley. Default: 0.55.")
                .defineInRange("fissureDensity", DEFAULT_FISSURE_DENSITY, 0.0D, 1.0D);
        FISSURE_SCALE = BUILDER.comment("Horizontal size multiplier of fissure variants. Default: 1.20.")
                .defineInRange("fissureScale", DEFAULT_FISSURE_SCALE, 0.25D, 4.0D);
        PRESERVE_STRUCTURES = BUILDER.comment("Ground ocean and compatible modded structures on the generated abyss floor.")
                .define("preserveStructures", DEFAULT_PRESERVE_STRUCTURES);
        STRUCTURE_PROTECTION_RADIUS = BUILDER.comment("Local floor sampling radius used to ground structures. Default: 12.")
                .defineInRange("structureProtectionRadius", DEFAULT_STRUCTURE_PROTECTION_RADIUS, 4, 48);
        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    private HadalConfig() {}

    /**
     * Returns the current record without locking. A caller should read it once per operation so
     * all its fields come from the same bake.
     */
    public static WorldgenSettings worldgen() {
        return active;
    }

    /**
     * Reads active once into a local so all fields come from one record, even if a bake runs
     * meanwhile. The derived fields (fullDepthThreshold and the cell sizes) are dropped here and
     * recomputed when the values are saved.
     */
    public static EditableValues snapshot() {
        WorldgenSettings current = active;
        return new EditableValues(
                current.rarityThreshold(),
                current.regionScale(),
                current.deepAreaScale(),
                current.maximumContinentalness(),
                current.slopeWidth(),
                current.floorClearance(),
                current.maxFloorRelief(),
                current.fissureStrength(),
                current.fissureDensity(),
                current.fissureScale(),
                current.preserveStructures(),
                current.structureProtectionRadius());
    }

    public static EditableValues defaultValues() {
        return new EditableValues(
                DEFAULT_RARITY_THRESHOLD,
                DEFAULT_REGION_SCALE,
                DEFAULT_DEEP_AREA_SCALE,
                DEFAULT_MAX_CONTINENTALNESS,
                DEFAULT_SLOPE_WIDTH,
                DEFAULT_FLOOR_CLEARANCE,
                DEFAULT_MAX_FLOOR_RELIEF,
                DEFAULT_FISSURE_STRENGTH,
                DEFAULT_FISSURE_DENSITY,
                DEFAULT_FISSURE_SCALE,
                DEFAULT_PRESERVE_STRUCTURES,
                DEFAULT_STRUCTURE_PROTECTION_RADIUS);
    }

    /**
     * All twelve values are set before SPEC.save() and bake(), so the baked record never mixes old
     * and new values. Baking here makes the change take effect at once, without waiting for a
     * reload event.
     */
    public static void save(EditableValues values) {
        RARITY_THRESHOLD.set(values.rarityThreshold());
        REGION_SCALE.set(values.regionScale());
        DEEP_AREA_SCALE.set(values.deepAreaScale());
        MAXIMUM_CONTINENTALNESS.set(values.maximumContinentalness());
        SLOPE_WIDTH.set(values.slopeWidth());
        FLOOR_CLEARANCE.set(values.floorClearance());
        MAX_FLOOR_RELIEF.set(values.maxFloorRelief());
        FISSURE_STRENGTH.set(values.fissureStrength());
        FISSURE_DENSITY.set(values.fissureDensity());
        FISSURE_SCALE.set(values.fissureScale());
        PRESERVE_STRUCTURES.set(values.preserveStructures());
        STRUCTURE_PROTECTION_RADIUS.set(values.structureProtectionRadius());
        SPEC.save();
        bake();
    }

    /**
     * The mod bus delivers this event for every config the mod registers, so the spec identity
     * check keeps another config's load from triggering a bake.
     */
    public static void onLoad(ModConfigEvent.Loading event) {
        if (event.getConfig().getSpec() == SPEC) bake();
    }

    public static void onReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == SPEC) bake();
    }

    /**
     * Builds a complete new record before a single assignment replaces active, so a reader sees
     * either the old settings or the new ones, never a mix.
     */
    private static void bake() {
        active = createSettings(
                RARITY_THRESHOLD.get(),
                REGION_SCALE.get(),
                DEEP_AREA_SCALE.get(),
                MAXIMUM_CONTINENTALNESS.get(),
                SLOPE_WIDTH.get(),
                FLOOR_CLEARANCE.get(),
                MAX_FLOOR_RELIEF.get(),
                FISSURE_STRENGTH.get(),
                FISSURE_DENSITY.get(),
                FISSURE_SCALE.get(),
                PRESERVE_STRUCTURES.get(),
                STRUCTURE_PROTECTION_RADIUS.get());
        LOGGER.info(
                "Loaded worldgen config: rarity={}, regionScale={}, deepAreaScale={}, offshoreGate={}, slope={}, "
                        + "floorAboveMinY={}, relief={}, fissureStrength={}, fissureDensity={}, fissureScale={}, "
                        + "preserveStructures={}, structureRadius={}",
                RARITY_THRESHOLD.get(),
                REGION_SCALE.get(),
                DEEP_AREA_SCALE.get(),
                MAXIMUM_CONTINENTALNESS.get(),
                SLOPE_WIDTH.get(),
                FLOOR_CLEARANCE.get(),
                MAX_FLOOR_RELIEF.get(),
                FISSURE_STRENGTH.get(),
                FISSURE_DENSITY.get(),
                FISSURE_SCALE.get(),
                PRESERVE_STRUCTURES.get(),
                STRUCTURE_PROTECTION_RADIUS.get());
    }

    /**
     * Derives settings exactly as bake() does, but from the default constants instead of the spec,
     * so it can run before any config file has loaded.
     */
    private static WorldgenSettings defaults() {
        EditableValues values = defaultValues();
        return createSettings(
                values.rarityThreshold(),
                values.regionScale(),
                values.deepAreaScale(),
                values.maximumContinentalness(),
                values.slopeWidth(),
                values.floorClearance(),
                values.maxFloorRelief(),
                values.fissureStrength(),
                values.fissureDensity(),
                values.fissureScale(),
                values.preserveStructures(),
                values.structureProtectionRadius());
    }

    /**
     * Turns the user-facing values into generation parameters. Each call builds a new record, and
     * the inputs are used as given, with no further range checks here.
     */
    static WorldgenSettings createSettings(
            double rarityThreshold,
            double regionScale,
            double deepAreaScale,
            double maximumContinentalness,
            int slopeWidth,
            int floorClearance,
            int maxFloorRelief,
            double fissureStrength,
            double fissureDensity,
            double fissureScale,
            boolean preserveStructures,
            int structureProtectionRadius) {
        // Depth reaches its maximum a little above the rarity threshold, and a wider deepAreaScale
        // narrows that band. For example, 0.70 + 0.05 / 1.5 ≈ 0.7333. With 0.90 and a scale of
        // 0.25 the sum is 1.10, which is capped to 0.999.
        double fullDepthThreshold = Math.min(0.999D, rarityThreshold + BASE_DEPTH_TRANSITION / deepAreaScale);
        // At regionScale 2.0 this gives round(12 × 512 × 2.0) = 12288, and at 0.25 it gives 1536.
        // Math.max keeps the result at least 1.
        int broadCellSize = Math.max(1, (int) Math.round(BASE_SCALE_MULTIPLIER * 512.0D * regionScale));
        // At regionScale 2.0 this gives round(12 × 160 × 2.0) = 3840, and at 0.25 it gives 480.
        int detailCellSize = Math.max(1, (int) Math.round(BASE_SCALE_MULTIPLIER * 160.0D * regionScale));
        // maximumContinentalness is narrowed to float here, while every other double passes
        // through unchanged.
        return new WorldgenSettings(rarityThreshold, fullDepthThreshold, regionScale, deepAreaScale,
                broadCellSize, detailCellSize, (float) maximumContinentalness, slopeWidth, floorClearance,
                maxFloorRelief, fissureStrength, fissureDensity, fissureScale, preserveStructures,
                structureProtectionRadius);
    }

    /**
     * Only the user-settable values, in the same order as the spec entries, so they can pass
     * between snapshot(), defaultValues() and save() as one unit.
     */
    public record EditableValues(double rarityThreshold, double regionScale, double deepAreaScale,
            double maximumContinentalness, int slopeWidth, int floorClearance, int maxFloorRelief,
            double fissureStrength, double fissureDensity, double fissureScale, boolean preserveStructures,
            int structureProtectionRadius) {
    }

    /**
     * Adds the derived fullDepthThreshold, broadCellSize and detailCellSize to the user values.
     * Generation reads this record through worldgen().
     */
    public record WorldgenSettings(double rarityThreshold, double fullDepthThreshold, double regionScale,
            double deepAreaScale, int broadCellSize, int detailCellSize, float maximumContinentalness,
            int slopeWidth, int floorClearance, int maxFloorRelief, double fissureStrength,
            double fissureDensity, double fissureScale, boolean preserveStructures,
            int structureProtectionRadius) {
    }
}
