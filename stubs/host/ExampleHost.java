// Example host: plays the game's part for the hadal_depths mod on the stand-ins. It loads the mod as
// the loader would (client side), generates a few ocean chunks, dives a player, renders one client
// frame and drives the config screen, printing each result. It works in ./run; settings come from
// the TOML files in run/config, so editing them changes the next run.
package host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public final class ExampleHost {
    private static final ResourceLocation ABYSSAL_OCEAN = ResourceLocation.fromNamespaceAndPath("hadal_depths", "abyssal_ocean");

    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        Path configDir = Path.of("run", "config");
        ModContainer mod = ModLoader.load(Dist.CLIENT, configDir);
        System.out.println("== Loaded mod " + mod.getModId());
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            registry.keySet().stream().filter(id -> id.getNamespace().equals(mod.getModId()))
                    .forEach(id -> System.out.println("registered " + registry.key().location().getPath() + " " + id));
        }
        for (ResourceLocation tab : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            List<ItemStack> items = BuiltInRegistries.CREATIVE_MODE_TAB.getOptional(tab).orElseThrow().getDisplayItems();
            if (!items.isEmpty()) System.out.println("creative tab " + tab + ": " + items);
        }
        try (var files = Files.list(configDir)) {
            files.sorted().forEach(file -> System.out.println("config file " + file));
        }

        // The world: Abyssal Ocean within 480 blocks of the origin, deep ocean around it.
        Registry<Biome> biomes = new Registry<>(Registries.BIOME, "worldgen/biome");
        Biomes.bootstrap(biomes);
        Holder<Biome> abyssal = biomes.register(ABYSSAL_OCEAN, Biome.load(ABYSSAL_OCEAN));
        Holder<Biome> deepOcean = biomes.getHolder(Biomes.DEEP_OCEAN).orElseThrow();
        // Minecraft's ServerLevel has no constructor taking registry access, a seed and a biome
        // function. This one takes a lookup from block x and z to a biome, which draws the
        // 480-block Abyssal Ocean disc.
        ServerLevel level = new ServerLevel(new RegistryAccess.Frozen(biomes), 20261217L,
                (x, z) -> (long) x * x + (long) z * z < 480L * 480L ? abyssal : deepOcean);
        System.out.println("== Chunks");
        for (int[] chunk : new int[][] {{0, 0}, {-1, -1}, {-1, 0}, {-1, 1}, {0, -1}, {0, 1}, {1, -1}, {1, 0}, {1, 1}, {26, 0}, {40, 0}}) {
            ChunkPos pos = new ChunkPos(chunk[0], chunk[1]);
            generateOceanFloor(level, pos);
            int x = pos.getMinBlockX() + 8;
            int z = pos.getMinBlockZ() + 8;
            String before = column(level, x, z);
            List<ResourceLocation> placed = new ChunkGenerator().applyBiomeDecoration(level, pos);
            long corals = 0;
            for (int bx = 0; bx < 16; bx++) {
                for (int bz = 0; bz < 16; bz++) {
                    for (int y = -64; y < 63; y++) {
                        if (name(level.getBlockState(new BlockPos(pos.getMinBlockX() + bx, y, pos.getMinBlockZ() + bz))).contains("coral")) corals++;
                    }
                }
            }
            System.out.println("chunk " + pos + " biome " + level.getBiome(new BlockPos(x, 64, z)).unwrapKey().orElseThrow().location()
                    + ", placed " + placed + ", coral blocks " + corals + "\n  column (" + x + ", " + z + ") before: " + before
                    + "\n  column (" + x + ", " + z + ") after:  " + column(level, x, z));
        }

        System.out.println("== Dive");
        // Minecraft's ServerPlayer needs a server, a game profile and client information; here a
        // level alone is enough.
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(8.5D, 10.0D, 8.5D);
        player.getInventory().setItem(0, new ItemStack(BuiltInRegistries.ITEM.getOptional(
                ResourceLocation.fromNamespaceAndPath("hadal_depths", "oxygen_cylinder")).orElseThrow()));
        level.addFreshEntity(player);
        for (int tick = 1; tick <= 200; tick++) {
            // Minecraft's ServerLevel.tick takes a BooleanSupplier for the remaining tick time;
            // here it takes no argument.
            level.tick();
            if (tick % 50 == 0) report(player, "at y " + (int) player.getY());
        }
        System.out.println("drowned near the player: " + level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(32.0D), mob -> true).size());
        System.out.println("== Fast ascent, 1 block a tick");
        for (int tick = 1; tick <= 30; tick++) {
            player.setPos(player.getX(), player.getY() + 1.0D, player.getZ());
            level.tick();
        }
        report(player, "at y " + (int) player.getY());
        System.out.println("chat: " + player.getChatMessages() + ", movement speed " + player.getAttributeValue(Attributes.MOVEMENT_SPEED));
        System.out.println("== Barotrauma ticks under water");
        for (int tick = 1; tick <= 200; tick++) {
            float health = player.getHealth();
            level.tick();
            if (player.getHealth() < health) {
                System.out.printf("tick %d: health %.2f -> %.2f (%s)%n", tick, health, player.getHealth(), player.getLastDamageSource().msgId());
            }
        }

        System.out.println("== Client frame");
        Minecraft minecraft = Minecraft.getInstance();
        // In Minecraft this field holds a LocalPlayer, so a ServerPlayer could not be assigned to
        // it; this Minecraft class accepts one.
        minecraft.player = player;
        Camera camera = new Camera();
        camera.setup(player);
        var fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(camera, camera.getFluidInCamera(), 0.0F, 96.0F, FogShape.CYLINDER));
        System.out.printf("fog in %s: near %.2f, far %.2f, %s, cancelled %s%n", fog.getType(), fog.getNearPlaneDistance(),
                fog.getFarPlaneDistance(), fog.getFogShape(), fog.isCanceled());
        var color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, 0.1F, 0.3F, 0.6F));
        System.out.printf("fog colour 0.100 0.300 0.600 -> %.3f %.3f %.3f%n", color.getRed(), color.getGreen(), color.getBlue());
        // Minecraft's GuiGraphics is built from the client and a buffer source and has no fills
        // list. Here it takes a screen size and records each fill as text, which is what gets
        // printed.
        GuiGraphics hud = new GuiGraphics(427, 240);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(hud));
        System.out.println("overlay: " + hud.fills());

        System.out.println("== Screens");
        minecraft.setScreen(new PauseScreen(true));
        System.out.println("pause screen: " + labels(minecraft.screen.renderables));
        IConfigScreenFactory modListEntry = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        String pauseButton = text("screen.hadal_depths.config.pause_button");
        if (labels(minecraft.screen.renderables).contains(pauseButton)) {
            press(minecraft.screen.renderables, pauseButton);
        } else {
            System.out.println("no pause-menu button; opening the config screen from the mod list entry");
            minecraft.setScreen(modListEntry.createScreen(minecraft, minecraft.screen));
        }
        System.out.println("opened " + minecraft.screen.getTitle().getString() + ": " + labels(minecraft.screen.renderables));
        AbstractWidget slider = minecraft.screen.renderables.get(4);
        slider.onClick(slider.x + 4 + (slider.width - 8) * 0.5D, slider.y + 10);
        System.out.println("moved slider: " + slider.getMessage().getString());
        press(minecraft.screen.renderables, "Done");
        System.out.println("back on " + minecraft.screen.getTitle().getString() + "; mod list entry opens "
                + modListEntry.createScreen(minecraft, minecraft.screen).getTitle().getString());
        System.out.println("saved " + configDir.resolve("abyssal-ocean-client.toml") + ":\n"
                + Files.readString(configDir.resolve("abyssal-ocean-client.toml")));
    }

    /** Bedrock, stone up to y 40, water up to sea level. */
    private static void generateOceanFloor(ServerLevel level, ChunkPos pos) {
        for (int x = pos.getMinBlockX(); x < pos.getMinBlockX() + 16; x++) {
            for (int z = pos.getMinBlockZ(); z < pos.getMinBlockZ() + 16; z++) {
                for (int y = -64; y < level.getSeaLevel(); y++) {
                    BlockState state = y == -64 ? Blocks.BEDROCK.defaultBlockState()
                            : y <= 40 ? Blocks.STONE.defaultBlockState() : Blocks.WATER.defaultBlockState();
                    level.setBlock(new BlockPos(x, y, z), state, 2);
                }
            }
        }
    }

    /** The floor height and the blocks from three under it to one above. */
    private static String column(ServerLevel level, int x, int z) {
        int floor = level.getSeaLevel() - 1;
        while (!level.getBlockState(new BlockPos(x, floor, z)).blocksMotion()) floor--;
        StringBuilder blocks = new StringBuilder("floor y " + floor + ":");
        for (int y = floor + 1; y >= floor - 3; y--) blocks.append(' ').append(name(level.getBlockState(new BlockPos(x, y, z))));
        return blocks.toString();
    }

    private static String name(BlockState state) {
        return state.toString().replace("minecraft:", "");
    }

    private static void report(ServerPlayer player, String where) {
        System.out.printf("%s: health %.2f, air %d, action bar \"%s\", cylinder damage %d, effects %s%n", where,
                player.getHealth(), player.getAirSupply(), player.getActionBarMessage(),
                player.getInventory().getItem(0).getDamageValue(), player.getActiveEffects());
    }

    private static String text(String key) {
        return net.minecraft.network.chat.Component.translatable(key).getString();
    }

    private static List<String> labels(List<AbstractWidget> widgets) {
        return widgets.stream().map(widget -> widget.getMessage().getString()).toList();
    }

    private static void press(List<AbstractWidget> widgets, String label) {
        widgets.stream().filter(widget -> widget.getMessage().getString().equals(label)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No button " + label)).onClick(0.0D, 0.0D);
    }
}
