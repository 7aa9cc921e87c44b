/*
 * Drives the mod's client handlers by posting NeoForge events and reading back what they changed:
 * underwater fog distance and colour, the barotrauma screen overlay, and the pause-menu button to
 * the config screen. Worlds and players come from TestGame. The shared Minecraft instance's
 * player, screen and hideGui, and any config edit, are put back in finally blocks so later tests
 * start from defaults.
 */
package dev.davi.hadaldepths.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.shaders.FogShape;
import dev.davi.hadaldepths.HadalClientConfig;
import dev.davi.hadaldepths.HadalGameplayConfig;
import dev.davi.hadaldepths.ModEquipment;
import dev.davi.hadaldepths.TestGame;
import dev.davi.hadaldepths.client.config.HadalConfigScreen;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

class ClientTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @Test
    void underwaterFogThickensAndDarkensWithDepthOnlyInWater() throws Exception {
        ServerLevel level = TestGame.level();
        // Water starts at y -59, so the player at -40 is well under it.
        TestGame.floor(level, new ChunkPos(0, 0), -60);
        ViewportEvent.RenderFog deep = fog(TestGame.player(level, -40), null);
        ViewportEvent.RenderFog shallow = fog(TestGame.player(level, 55), null);
        for (ViewportEvent.RenderFog event : List.of(deep, shallow)) {
            assertTrue(event.isCanceled());
            assertEquals(FogShape.SPHERE, event.getFogShape());
        }
        // Deeper means a smaller near and far plane. Near must go below 0, and far must stay below
        // the 96 passed in.
        assertTrue(deep.getNearPlaneDistance() < shallow.getNearPlaneDistance() && shallow.getNearPlaneDistance() < 0.0F);
        assertTrue(deep.getFarPlaneDistance() < shallow.getFarPlaneDistance() && shallow.getFarPlaneDistance() < 96.0F);
        Camera camera = new Camera();
        camera.setup(TestGame.player(level, -40));
        var colour = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, 0.1F, 0.3F, 0.6F));
        // Deep water darkens every channel of the input colour but leaves red above 0.
        assertTrue(colour.getRed() < 0.1F && colour.getGreen() < 0.3F && colour.getBlue() < 0.6F && colour.getRed() > 0.0F);

        ServerPlayer dry = TestGame.player(level, -40);
        // x 24.5 lies in chunk (1, 0), which was never filled, so this player is dry. The dry case
        // and the forced-lava case must both leave the event as posted: not cancelled, 0, 96,
        // cylinder.
        dry.setPos(24.5D, -40.0D, 8.5D);
        for (ViewportEvent.RenderFog event : List.of(fog(dry, null), fog(TestGame.player(level, -40), FogType.LAVA))) {
            assertFalse(event.isCanceled());
            assertEquals(List.of(0.0F, 96.0F, FogShape.CYLINDER), List.of(event.getNearPlaneDistance(), event.getFarPlaneDistance(), event.getFogShape()));
        }
        camera.setup(dry);
        colour = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, 0.1F, 0.3F, 0.6F));
        assertEquals(List.of(0.1F, 0.3F, 0.6F), List.of(colour.getRed(), colour.getGreen(), colour.getBlue()));

        TestGame.floor(level, new ChunkPos(40, 0), -60);
        ServerPlayer deepOcean = TestGame.player(level, -40);
        // x 648.5 is in chunk (40, 0), beyond the 480 radius, so this is deep ocean. It is fogged
        // by default, but not once effectsInAllOceanBiomes is false, while the Abyssal Ocean
        // player stays fogged.
        deepOcean.setPos(648.5D, -40.0D, 8.5D);
        assertTrue(fog(deepOcean, null).isCanceled());
        try {
            TestGame.edit(HadalGameplayConfig.FILE_NAME, "effectsInAllOceanBiomes", "false");
            assertFalse(fog(deepOcean, null).isCanceled());
            assertTrue(fog(TestGame.player(level, -40), null).isCanceled());
        } finally {
            TestGame.restore();
        }
    }

    private static ViewportEvent.RenderFog fog(ServerPlayer player, FogType type) {
        Camera camera = new Camera();
        camera.setup(player);
        // A null type uses the fluid the camera is in; otherwise the given type overrides it.
        return NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(camera, type == null ? camera.getFluidInCamera() : type, 0.0F, 96.0F, FogShape.CYLINDER));
    }

    @Test
    void barotraumaOverlayTintsTheScreenWithEdgeBands() throws Exception {
        ServerLevel level = TestGame.level();
        MC.player = TestGame.player(level, 70);
        try {
            assertEquals(List.of(), overlay());
            // Amplifier 0 gives 54 (0x36) over the whole 427 × 240 screen and 99 (0x63) in four
            // bands. The top and bottom bands are 30 tall, and the side bands are 61 wide, filling
            // y 30 to 210.
            MC.player.addEffect(new MobEffectInstance(ModEquipment.PULMONARY_BAROTRAUMA, 100, 0, false, true, true));
            // Alpha 38 + 24 per level + 16 for the pulse at tick 0 (at most 150), edges 45 more (at most 190).
            assertEquals(List.of("fill 0,0 427x240 #36000000", "fill 0,0 427x30 #63000000", "fill 0,210 427x30 #63000000",
                    "fill 0,30 61x180 #63000000", "fill 366,30 61x180 #63000000"), overlay());
            MC.player.addEffect(new MobEffectInstance(ModEquipment.PULMONARY_BAROTRAUMA, 100, 5, false, true, true));
            // Amplifier 5 would give 38 + 120 + 16 = 174, capped at 150 (0x96). The edges would be
            // 195, capped at 190 (0xBE). The stronger instance is the one drawn.
            assertEquals(List.of("fill 0,0 427x240 #96000000", "fill 0,0 427x30 #BE000000"), overlay().subList(0, 2));
            MC.options.hideGui = true;
            assertEquals(List.of(), overlay());
        } finally {
            MC.options.hideGui = false;
            MC.player = null;
        }
    }

    private static List<String> overlay() {
        GuiGraphics graphics = new GuiGraphics(427, 240);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return graphics.fills();
    }

    @Test
    void pauseMenuButtonOpensConfigScreenWhenEnabled() throws Exception {
        TestGame.mod();
        try {
            PauseScreen pause = new PauseScreen(true);
            // Clicking the widget labelled Abyssal Ocean opens the config screen, and closing it
            // must return the same pause screen instance.
            pause.renderables.get(labels(pause).indexOf("Abyssal Ocean")).onClick(0.0D, 0.0D);
            assertInstanceOf(HadalConfigScreen.class, MC.screen);
            MC.screen.onClose();
            assertSame(pause, MC.screen);
            assertTrue(labels(new HadalConfigScreen(null)).stream().noneMatch("Abyssal Ocean"::equals));
            TestGame.edit(HadalClientConfig.FILE_NAME, "showPauseMenuButton", "false");
            // The expected empty list means the pause screen built here has no widgets besides the
            // mod's button.
            assertEquals(List.of(), labels(new PauseScreen(true)));
        } finally {
            MC.setScreen(null);
            TestGame.restore();
        }
    }

    private static List<String> labels(Screen screen) {
        // Showing the screen first makes it MC.screen, which the click and close checks compare
        // against.
        MC.setScreen(screen);
        return screen.renderables.stream().map(widget -> widget.getMessage().getString()).toList();
    }
}
