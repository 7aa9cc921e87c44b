/*
 * Editable copy of both the client visual settings and the world-generation settings, used by the
 * config screen. Widgets write straight into its package-private fields, so nothing reaches the
 * real configs until save, and Cancel just drops the draft. reset refills this same object rather
 * than making a new one, so the screen's reference and its widget setters stay valid. save splits
 * the fields back into a ClientValues and an EditableValues record and hands each to its own
 * config class.
 */
package dev.davi.hadaldepths.client.config;

import dev.davi.hadaldepths.HadalClientConfig;
import dev.davi.hadaldepths.HadalConfig;

final class ConfigDraft {
    /**
     * The first six fields mirror HadalClientConfig.ClientValues and the rest mirror
     * HadalConfig.EditableValues; read and save map them by position.
     */
    boolean enabled;
    double visibilityMultiplier;
    double darknessStrength;
    double nightVisionEffectiveness;
    double celestialFadeStrength;
    boolean showPauseMenuButton;
    double rarityThreshold;
    double regionScale;
    double deepAreaScale;
    double maximumContinentalness;
    /**
     * Integer fields are filled by the screen's sliders, which round to whole numbers before the
     * cast.
     */
    int slopeWidth;
    int floorClearance;
    int maxFloorRelief;
    double fissureStrength;
    double fissureDensity;
    double fissureScale;
    boolean preserveStructures;
    int structureProtectionRadius;

    /**
     * Starts from the values the configs hold when the screen opens.
     */
    static ConfigDraft current() {
        ConfigDraft draft = new ConfigDraft();
        draft.read(HadalClientConfig.snapshot(), HadalConfig.snapshot());
        return draft;
    }

    /**
     * Changes only the draft; defaults reach the configs only if save is called afterwards.
     */
    void reset() {
        read(HadalClientConfig.defaultValues(), HadalConfig.defaultValues());
    }

    /**
     * Arguments must follow the record component order; swapping two doubles still compiles but
     * stores each value under the other setting.
     */
    void save() {
        HadalClientConfig.save(new HadalClientConfig.ClientValues(
                enabled,
                visibilityMultiplier,
                darknessStrength,
                nightVisionEffectiveness,
                celestialFadeStrength,
                showPauseMenuButton
        ));
        HadalConfig.save(new HadalConfig.EditableValues(
                rarityThreshold,
                regionScale,
                deepAreaScale,
                maximumContinentalness,
                slopeWidth,
                floorClearance,
                maxFloorRelief,
                fissureStrength,
                fissureDensity,
                fissureScale,
                preserveStructures,
                structureProtectionRadius
        ));
    }

    /**
     * The one mapping from both records onto the fields, shared by current and reset.
     */
    private void read(HadalClientConfig.ClientValues client, HadalConfig.EditableValues world) {
        enabled = client.enabled();
        visibilityMultiplier = client.visibilityMultiplier();
        darknessStrength = client.darknessStrength();
        nightVisionEffectiveness = client.nightVisionEffectiveness();
        celestialFadeStrength = client.celestialFadeStrength();
        showPauseMenuButton = client.showPauseMenuButton();

        rarityThreshold = world.rarityThreshold();
        regionScale = world.regionScale();
        deepAreaScale = world.deepAreaScale();
        maximumContinentalness = world.maximumContinentalness();
        slopeWidth = world.slopeWidth();
        floorClearance = world.floorClearance();
        maxFloorRelief = world.maxFloorRelief();
        fissureStrength = world.fissureStrength();
        fissureDensity = world.fissureDensity();
        fissureScale = world.fissureScale();
        preserveStructures = world.preserveStructures();
        structureProtectionRadius = world.structureProtectionRadius();
    }
}
