/*
 * Declares the client config spec with six visibility values and keeps a baked VisualSettings
 * snapshot of them for cheap reads. It also converts between that snapshot and the ClientValues
 * record used for editing. The spec is built once in the static initializer, and bake replaces
 * active with a new record in a single write on load, on reload and after save. Until the first
 * load event, visual returns the hard-coded defaults.
 */
package dev.davi.hadaldepths;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Player-facing client settings exposed by {@code Mods -> Abyssal Ocean -> Config}. */
public final class HadalClientConfig {
    /**
     * The spec definitions, the pre-load record and defaultValues all share these defaults, so a
     * reset matches a freshly created file.
     */
    public static final String FILE_NAME = "abyssal-ocean-client.toml";
    public static final boolean DEFAULT_ENABLED = true;
    public static final double DEFAULT_VISIBILITY_MULTIPLIER = 1.0D;
    public static final double DEFAULT_DARKNESS_STRENGTH = 1.0D;
    public static final double DEFAULT_NIGHT_VISION_EFFECTIVENESS = 0.0D;
    public static final double DEFAULT_CELESTIAL_FADE_STRENGTH = 1.0D;
    public static final boolean DEFAULT_SHOW_PAUSE_MENU_BUTTON = true;

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    private static final ModConfigSpec.BooleanValue ENABLED;
    private static final ModConfigSpec.DoubleValue VISIBILITY_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue DARKNESS_STRENGTH;
    private static final ModConfigSpec.DoubleValue NIGHT_VISION_EFFECTIVENESS;
    private static final ModConfigSpec.DoubleValue CELESTIAL_FADE_STRENGTH;
    private static final ModConfigSpec.BooleanValue SHOW_PAUSE_MENU_BUTTON;
    public static final ModConfigSpec SPEC;

    /**
     * Volatile, so a reader on another thread sees a complete replacement record after bake.
     */
    private static volatile VisualSettings active = defaults();

    /**
     * Float fields for rendering; ClientValues keeps doubles to match the spec's DoubleValue
     * entries.
     */
    public record VisualSettings(
            boolean enabled,
            float visibilityMultiplier,
            float darknessStrength,
            float nightVisionEffectiveness,
            float celestialFadeStrength,
            boolean showPauseMenuButton) {
    }

    public record ClientValues(
            boolean enabled,
            double visibilityMultiplier,
            double darknessStrength,
            double nightVisionEffectiveness,
            double celestialFadeStrength,
            boolean showPauseMenuButton) {
    }

    static {
        // push and pop nest every key below under the visibility section.
        BUILDER.comment("Abyssal Ocean underwater visibility settings.").push("visibility");

        ENABLED = BUILDER.comment("Enable the custom Abyssal Ocean underwater effect.")
                .define("enabled", DEFAULT_ENABLED);
        // The multiplier ranges from 0.25 to 4, while the other doubles range from 0 to 1.
        VISIBILITY_MULTIPLIER = BUILDER.comment(
                        "Underwater view-distance multiplier. 1.0 is the original/default effect.",
                        "Higher values improve visibility; lower values make the abyss murkier.")
                .defineInRange("visibilityMultiplier", DEFAULT_VISIBILITY_MULTIPLIER, 0.25D, 4.0D);
        DARKNESS_STRENGTH = BUILDER.comment(
                        "Color-darkening strength. 1.0 is the original/default effect; 0 disables color darkening.")
                .defineInRange("darknessStrength", DEFAULT_DARKNESS_STRENGTH, 0.0D, 1.0D);
        NIGHT_VISION_EFFECTIVENESS = BUILDER.comment(
                        "How strongly Night Vision reduces abyss darkness. 0 keeps the original behavior; 1 gives full relief.")
                .defineInRange("nightVisionEffectiveness", DEFAULT_NIGHT_VISION_EFFECTIVENESS, 0.0D, 1.0D);
        CELESTIAL_FADE_STRENGTH = BUILDER.comment(
                        "How strongly the sun, moon and stars disappear with depth. 1.0 is the original/default effect.")
                .defineInRange("celestialFadeStrength", DEFAULT_CELESTIAL_FADE_STRENGTH, 0.0D, 1.0D);
        SHOW_PAUSE_MENU_BUTTON = BUILDER.comment(
                        "Show the Abyssal Ocean config shortcut in the bottom-right corner of the pause menu.",
                        "The normal Mods -> Abyssal Ocean -> Config entry remains available when this is false.")
                .define("showPauseMenuButton", DEFAULT_SHOW_PAUSE_MENU_BUTTON);

        BUILDER.pop();
        // Built after every define, so the spec holds all six entries.
        SPEC = BUILDER.build();
    }

    private HadalClientConfig() {
    }

    public static VisualSettings visual() {
        return active;
    }

    /**
     * Floats are widened back to doubles, so a stored 0.1 comes back as about 0.10000000149.
     */
    public static ClientValues snapshot() {
        VisualSettings settings = active;
        return new ClientValues(
                settings.enabled(),
                settings.visibilityMultiplier(),
                settings.darknessStrength(),
                settings.nightVisionEffectiveness(),
                settings.celestialFadeStrength(),
                settings.showPauseMenuButton());
    }

    public static ClientValues defaultValues() {
        return new ClientValues(
                DEFAULT_ENABLED,
                DEFAULT_VISIBILITY_MULTIPLIER,
                DEFAULT_DARKNESS_STRENGTH,
                DEFAULT_NIGHT_VISION_EFFECTIVENESS,
                DEFAULT_CELESTIAL_FADE_STRENGTH,
                DEFAULT_SHOW_PAUSE_MENU_BUTTON);
    }

    /**
     * Sets each value, writes the file, then bakes so active reflects the change without waiting
     * for a reload event.
     */
    public static void save(ClientValues values) {
        ENABLED.set(values.enabled());
        VISIBILITY_MULTIPLIER.set(values.visibilityMultiplier());
        DARKNESS_STRENGTH.set(values.darknessStrength());
        NIGHT_VISION_EFFECTIVENESS.set(values.nightVisionEffectiveness());
        CELESTIAL_FADE_STRENGTH.set(values.celestialFadeStrength());
        SHOW_PAUSE_MENU_BUTTON.set(values.showPauseMenuButton());
        SPEC.save();
        bake();
    }

    public static void onLoad(ModConfigEvent.Loading event) {
        // The spec is compared by identity, so events for other configs are ignored.
        if (event.getConfig().getSpec() == SPEC) {
            bake();
        }
    }

    public static void onReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == SPEC) {
            bake();
        }
    }

    private static void bake() {
        // Reads all six spec values at once into one new immutable record.
        active = new VisualSettings(
                ENABLED.get(),
                VISIBILITY_MULTIPLIER.get().floatValue(),
                DARKNESS_STRENGTH.get().floatValue(),
                NIGHT_VISION_EFFECTIVENESS.get().floatValue(),
                CELESTIAL_FADE_STRENGTH.get().floatValue(),
                SHOW_PAUSE_MENU_BUTTON.get());
    }

    private static VisualSettings defaults() {
        // Narrows the double defaults to match the float fields.
        return new VisualSettings(
                DEFAULT_ENABLED,
                (float) DEFAULT_VISIBILITY_MULTIPLIER,
                (float) DEFAULT_DARKNESS_STRENGTH,
                (float) DEFAULT_NIGHT_VISION_EFFECTIVENESS,
                (float) DEFAULT_CELESTIAL_FADE_STRENGTH,
                DEFAULT_SHOW_PAUSE_MENU_BUTTON);
    }
}
