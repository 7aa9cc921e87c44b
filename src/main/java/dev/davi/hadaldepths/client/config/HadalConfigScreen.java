/*
 * Paged settings screen that edits a ConfigDraft. page selects which group of widgets init builds
 * between a fixed navigation row and a footer with Reset, Cancel and Done. Changing page or
 * resetting clears every widget and runs init again, so new widgets always read the draft's
 * current fields. Edits stay in the draft until Done saves it, while Cancel and Escape return to
 * the parent without saving. render adds the title and a note whose key depends on whether the
 * visibility page or a world page is shown.
 */
package dev.davi.hadaldepths.client.config;

import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class HadalConfigScreen extends Screen {
    private final Screen parent;
    /**
     * Created once, from the configs' current values, so edits survive page changes and the
     * re-init on resize.
     */
    private final ConfigDraft draft;
    private Page page = Page.VISIBILITY;

    public HadalConfigScreen(Screen parent) {
        super(Component.translatable("screen.hadal_depths.config.title"));
        this.parent = parent;
        this.draft = ConfigDraft.current();
    }

    @Override
    protected void init() {
        // Content is at most 430 wide and keeps a 12 pixel margin on each side of narrow screens;
        // a width of 320 gives 296 with x = 12.
        int contentWidth = Math.min(430, this.width - 24);
        int x = (this.width - contentWidth) / 2;
        // Rows start at 42 and step by 24: a 20 pixel widget plus a 4 pixel gap.
        int y = 42;

        addRenderableWidget(Button.builder(
                Component.translatable("screen.hadal_depths.config.previous"),
                button -> changePage(-1)
        ).bounds(x, 26, 90, 20).build());

        // The middle button shows the page title and also moves forward; contentWidth - 188 fills
        // the space between the two 90-wide buttons with 4 pixel gaps, e.g. 242 wide when
        // contentWidth is 430.
        addRenderableWidget(Button.builder(
                page.title(),
                button -> changePage(1)
        ).bounds(x + 94, 26, contentWidth - 188, 20).build());

        addRenderableWidget(Button.builder(
                Component.translatable("screen.hadal_depths.config.next"),
                button -> changePage(1)
        ).bounds(x + contentWidth - 90, 26, 90, 20).build());

        // A Page without a case here shows only the navigation row and footer.
        switch (page) {
            case VISIBILITY -> buildVisibility(x, contentWidth, y);
            case BIOME -> buildBiome(x, contentWidth, y);
            case TERRAIN -> buildTerrain(x, contentWidth, y);
            case STRUCTURES -> buildStructures(x, contentWidth, y);
        }

        // The footer sits 28 pixels from the bottom, with Cancel 4 pixels left of Done.
        int footerY = this.height - 28;
        addRenderableWidget(Button.builder(
                Component.translatable("screen.hadal_depths.config.reset"),
                button -> {
                    // The draft is reset before rebuilding because each slider and toggle takes
                    // its starting value when it is created.
                    draft.reset();
                    rebuild();
                }
        ).bounds(x, footerY, 90, 20).build());

        addRenderableWidget(Button.builder(
                Component.translatable("gui.cancel"),
                button -> onClose()
        ).bounds(x + contentWidth - 184, footerY, 90, 20).build());

        addRenderableWidget(Button.builder(
                Component.translatable("gui.done"),
                button -> {
                    // Only Done saves; Cancel goes through onClose, which leaves the configs
                    // untouched.
                    draft.save();
                    minecraft.setScreen(parent);
                }
        ).bounds(x + contentWidth - 90, footerY, 90, 20).build());
    }

    private void buildVisibility(int x, int width, int y) {
        // The toggle writes into the draft on every change, like the sliders.
        addRenderableWidget(CycleButton.onOffBuilder(draft.enabled)
                .create(x, y, width, 20, Component.translatable("screen.hadal_depths.config.effect_enabled"),
                        (button, value) -> draft.enabled = value));

        addSlider(x, width, y + 24, "visibility", 0.25, 4.00, draft.visibilityMultiplier, 2,
                value -> draft.visibilityMultiplier = value);
        addSlider(x, width, y + 48, "darkness", 0.0, 1.0, draft.darknessStrength, 2,
                value -> draft.darknessStrength = value);
        addSlider(x, width, y + 72, "night_vision", 0.0, 1.0, draft.nightVisionEffectiveness, 2,
                value -> draft.nightVisionEffectiveness = value);
        addSlider(x, width, y + 96, "celestial_fade", 0.0, 1.0, draft.celestialFadeStrength, 2,
                value -> draft.celestialFadeStrength = value);
    }

    private void buildBiome(int x, int width, int y) {
        addSlider(x, width, y, "rarity", 0.55, 0.90, draft.rarityThreshold, 2,
                value -> draft.rarityThreshold = value);
        addSlider(x, width, y + 24, "region_scale", 0.25, 8.0, draft.regionScale, 2,
                value -> draft.regionScale = value);
        addSlider(x, width, y + 48, "deep_area", 0.25, 4.0, draft.deepAreaScale, 2,
                value -> draft.deepAreaScale = value);
        // Both ends of the continentalness range are negative, from -1.20 to -0.19.
        addSlider(x, width, y + 72, "offshore", -1.20, -0.19, draft.maximumContinentalness, 2,
                value -> draft.maximumContinentalness = value);
    }

    private void buildTerrain(int x, int width, int y) {
        // Integer settings use zero decimals, so the slider hands over an exact whole number and
        // the cast loses nothing.
        addSlider(x, width, y, "slope", 32.0, 768.0, draft.slopeWidth, 0,
                value -> draft.slopeWidth = (int) value);
        addSlider(x, width, y + 24, "floor", 6.0, 96.0, draft.floorClearance, 0,
                value -> draft.floorClearance = (int) value);
        addSlider(x, width, y + 48, "relief", 0.0, 16.0, draft.maxFloorRelief, 0,
                value -> draft.maxFloorRelief = (int) value);
        addSlider(x, width, y + 72, "fissure_strength", 0.0, 1.0, draft.fissureStrength, 2,
                value -> draft.fissureStrength = value);
        addSlider(x, width, y + 96, "fissure_density", 0.0, 1.0, draft.fissureDensity, 2,
                value -> draft.fissureDensity = value);
        addSlider(x, width, y + 120, "fissure_scale", 0.25, 4.0, draft.fissureScale, 2,
                value -> draft.fissureScale = value);
    }

    private void buildStructures(int x, int width, int y) {
        addRenderableWidget(CycleButton.onOffBuilder(draft.preserveStructures)
                .create(x, y, width, 20, Component.translatable("screen.hadal_depths.config.preserve_structures"),
                        (button, value) -> draft.preserveStructures = value));
        addSlider(x, width, y + 24, "structure_radius", 4.0, 48.0, draft.structureProtectionRadius, 0,
                value -> draft.structureProtectionRadius = (int) value);
    }

    /**
     * The label key is "screen.hadal_depths.config." plus key, the same prefix Page.title uses.
     */
    private void addSlider(
            int x,
            int width,
            int y,
            String key,
            double minimum,
            double maximum,
            double value,
            int decimals,
            DoubleConsumer setter
    ) {
        addRenderableWidget(new ConfigSlider(
                x,
                y,
                width,
                Component.translatable("screen.hadal_depths.config." + key),
                minimum,
                maximum,
                value,
                decimals,
                setter
        ));
    }

    private void changePage(int direction) {
        // floorMod wraps in both directions: Previous from VISIBILITY (0) gives (0 - 1) mod 4 = 3,
        // STRUCTURES, and Next from STRUCTURES gives 0.
        page = Page.values()[Math.floorMod(page.ordinal() + direction, Page.values().length)];
        rebuild();
    }

    private void rebuild() {
        // Old widgets must be removed first or init would add a second set on top.
        clearWidgets();
        init();
    }

    @Override
    public void onClose() {
        // Also reached through Cancel and Escape; the draft is dropped unsaved.
        minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, then the widgets; the title and the note go on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        // The title is drawn at y 8, above the navigation row at 26.
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 8, 0xFFFFFF);

        Component note = page == Page.VISIBILITY
                ? Component.translatable("screen.hadal_depths.config.live_note")
                : Component.translatable("screen.hadal_depths.config.new_chunks_note");
        // The note sits at height - 42, just above the footer row at height - 28.
        graphics.drawCenteredString(this.font, note, this.width / 2, this.height - 42, 0xA0A0A0);
    }

    /**
     * Declaration order sets the Previous and Next cycle order; each key completes the translation
     * key for the page's title button.
     */
    private enum Page {
        VISIBILITY("visibility_page"),
        BIOME("biome_page"),
        TERRAIN("terrain_page"),
        STRUCTURES("structures_page");

        private final String key;

        Page(String key) {
            this.key = key;
        }

        Component title() {
            return Component.translatable("screen.hadal_depths.config." + key);
        }
    }
}
