/*
 * Checks that mod start-up registers the abyssal basin feature, the oxygen cylinder item and the
 * barotrauma effect under the hadal_depths namespace. It also checks that the common and client
 * configs are registered and written to disk. The client test also asks the mod's config screen
 * factory for a screen.
 */
package dev.davi.hadaldepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import dev.davi.hadaldepths.client.config.HadalConfigScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;

class StartTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("hadal_depths", path);
    }

    @Test
    void commonStartRegistersFeatureItemEffectAndConfigs() throws Exception {
        ModContainer mod = TestGame.mod();
        assertInstanceOf(AbyssalBasinFeature.class, BuiltInRegistries.FEATURE.getOptional(id("abyssal_basin")).orElseThrow());
        Item cylinder = BuiltInRegistries.ITEM.getOptional(id("oxygen_cylinder")).orElseThrow();
        // The cylinder's 3600 durability is what the dive system wears down.
        assertEquals(3600, new ItemStack(cylinder).getMaxDamage());
        // Each creative tab is checked so that the cylinder appears exactly once in the
        // ingredients tab and in no other tab.
        for (ResourceLocation tab : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            long count = BuiltInRegistries.CREATIVE_MODE_TAB.getOptional(tab).orElseThrow().getDisplayItems().stream()
                    .filter(stack -> stack.getItem() == cylinder).count();
            assertEquals(tab.getPath().equals("ingredients") ? 1 : 0, count, tab.toString());
        }
        // The registered effect must be the same instance that the ModEquipment holder refers to.
        assertSame(ModEquipment.PULMONARY_BAROTRAUMA.value(), BuiltInRegistries.MOB_EFFECT.getOptional(id("pulmonary_barotrauma")).orElseThrow());
        List<ModConfig> common = mod.getConfigs().stream().filter(c -> c.getType() == ModConfig.Type.COMMON).toList();
        // Exactly two common configs are registered, worldgen first and gameplay second, and each
        // must have its file on disk.
        assertEquals(List.of(HadalConfig.SPEC, HadalGameplayConfig.SPEC), common.stream().map(ModConfig::getSpec).toList());
        for (ModConfig config : common) assertTrue(Files.isRegularFile(TestGame.CONFIG.resolve(config.getFileName())));
    }

    @Test
    void clientStartWritesClientConfigAndOffersConfigScreen() throws Exception {
        ModContainer mod = TestGame.mod();
        assertTrue(mod.getConfigs().stream().anyMatch(c -> c.getType() == ModConfig.Type.CLIENT && c.getSpec() == HadalClientConfig.SPEC));
        assertTrue(Files.isRegularFile(TestGame.CONFIG.resolve(HadalClientConfig.FILE_NAME)));
        // The screen factory is called with a null parent screen and must return the mod's own
        // config screen.
        assertInstanceOf(HadalConfigScreen.class, mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(Minecraft.getInstance(), null));
    }
}
