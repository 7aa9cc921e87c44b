/*
 * Walks the mod's config screen through page changes, edits, Reset, Cancel and Done, and checks
 * how ConfigSlider turns a click position into a value. Widgets are found by label and clicked
 * through the shared Minecraft instance's current screen. The finally block closes the screen and
 * restores config defaults.
 */
package dev.davi.hadaldepths.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import dev.davi.hadaldepths.HadalClientConfig;
import dev.davi.hadaldepths.HadalConfig;
import dev.davi.hadaldepths.TestGame;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @Test
    void pagesEditsResetCancelAndDone() throws Exception {
        TestGame.mod();
        PauseScreen parent = new PauseScreen(true);
        try {
            MC.setScreen(new HadalConfigScreen(parent));
            GuiGraphics frame = new GuiGraphics(427, 240);
            MC.screen.render(frame, 0, 0, 0.0F);
            assertEquals(1, frame.fills().size());
            // The screen opens on Visibility. Four Nexts pass Biome, Terrain and Structures and
            // return to Visibility, so the pages wrap, with the title at index 1.
            for (String page : List.of("Biome", "Terrain", "Structures", "Visibility")) {
                press("Next");
                assertEquals(page, labels().get(1));
            }
            press("Previous");
            assertEquals(List.of("Previous", "Structures", "Next", "Ground Structures: ON", "Grounding Radius: 12", "Reset", "Cancel", "Done"), labels());
            // Pressing the page title also moves forward one page, here from Structures to
            // Visibility.
            press("Structures");
            assertEquals(List.of("Previous", "Visibility", "Next", "Underwater Effect: ON", "Visibility: 1.00", "Darkness: 1.00",
                    "Night Vision: 0.00", "Sun and Moon Fade: 1.00", "Reset", "Cancel", "Done"), labels());

            press("Underwater Effect: ON");
            AbstractWidget slider = MC.screen.renderables.get(4);
            // The track begins 4 pixels in and spans width − 8, so this clicks its middle.
            slider.onClick(slider.x + 4 + (slider.width - 8) * 0.5D, slider.y);
            assertEquals(List.of("Underwater Effect: OFF", "Visibility: 2.13"), labels().subList(3, 5));
            // Cancel drops both edits: the parent returns, and the config keeps its enabled effect
            // and visibility 1.0.
            press("Cancel");
            assertSame(parent, MC.screen);
            assertTrue(HadalClientConfig.visual().enabled());
            assertEquals(1.0F, HadalClientConfig.visual().visibilityMultiplier());

            MC.setScreen(new HadalConfigScreen(parent));
            press("Underwater Effect: ON");
            // Two Nexts from Visibility reach Terrain, where Slope Width is at index 3.
            press("Next");
            press("Next");
            slider = MC.screen.renderables.get(3);
            slider.onClick(slider.x + 4 + 5, slider.y);
            assertEquals("Slope Width: 41", labels().get(3));
            press("Done");
            assertSame(parent, MC.screen);
            assertFalse(HadalClientConfig.visual().enabled());
            assertEquals(41, HadalConfig.worldgen().slopeWidth());
            assertTrue(Files.readString(TestGame.CONFIG.resolve(HadalClientConfig.FILE_NAME)).contains("enabled = false"));
            assertTrue(Files.readString(TestGame.CONFIG.resolve(HadalConfig.FILE_NAME)).contains("slopeWidth = 41"));

            MC.setScreen(new HadalConfigScreen(parent));
            assertEquals("Underwater Effect: OFF", labels().get(3));
            // Reset moves every page back to defaults on the screen only, so the Cancel after it
            // keeps the saved slope width of 41.
            press("Reset");
            assertEquals("Underwater Effect: ON", labels().get(3));
            press("Next");
            press("Next");
            assertEquals("Slope Width: 192", labels().get(3));
            press("Cancel");
            assertEquals(41, HadalConfig.worldgen().slopeWidth());
        } finally {
            MC.setScreen(null);
            TestGame.restore();
        }
    }

    @Test
    void wholeNumberSlidersRoundToTheNearestValue() {
        double[] set = new double[1];
        ConfigSlider whole = new ConfigSlider(0, 0, 108, Component.literal("n"), 0.0D, 100.0D, 0.0D, 0, value -> set[0] = value);
        // With x 0 and width 108, the track runs over 100 pixels from x 4, so offset 31.9 is 31.9
        // of the range 0 to 100. With 0 as the eighth argument it becomes 32, and an offset of
        // 31.4 becomes 31.
        whole.onClick(4.0D + 31.9D, 0.0D);
        assertEquals(32.0D, set[0]);
        assertEquals("n: 32", whole.getMessage().getString());
        whole.onClick(4.0D + 31.4D, 0.0D);
        assertEquals(31.0D, set[0]);
        // With 2 as the eighth argument, 31.9 is kept unrounded.
        new ConfigSlider(0, 0, 108, Component.literal("n"), 0.0D, 100.0D, 0.0D, 2, value -> set[0] = value).onClick(4.0D + 31.9D, 0.0D);
        assertEquals(31.9D, set[0], 1e-9);
    }

    private static List<String> labels() {
        return MC.screen.renderables.stream().map(widget -> widget.getMessage().getString()).toList();
    }

    private static void press(String label) {
        // A missing label gives index -1, so get throws instead of pressing some other widget.
        MC.screen.renderables.get(labels().indexOf(label)).onClick(0.0D, 0.0D);
    }
}
