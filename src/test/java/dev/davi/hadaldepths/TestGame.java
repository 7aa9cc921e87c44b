/*
 * Sets up the game around the mod for tests: a single loaded mod, fresh worlds, filled chunks,
 * players and config edits. Config lives under target/test-run/config. mod() wipes that folder
 * before the first load, edit() rewrites a file and reloads that config, and restore() resets
 * every file, so tests that edit config call restore() in a finally block.
 */
package dev.davi.hadaldepths;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;

/** The game's side for tests: the loaded mod, a world with Abyssal Ocean within 480 blocks of the origin, players, config edits. */
public final class TestGame {
    public static final Path CONFIG = Path.of("target/test-run/config");
    private static ModContainer mod;

    /**
     * Synchronized so concurrent callers load the mod only once; every later call returns the same
     * container.
     */
    public static synchronized ModContainer mod() throws Exception {
        if (mod == null) {
            if (Files.exists(CONFIG)) {
                try (var files = Files.walk(CONFIG)) {
                    // Reverse order puts children before their parent folders, so each folder is
                    // already empty when it is deleted.
                    for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
                }
            }
            mod = ModLoader.load(Dist.CLIENT, CONFIG);
        }
        return mod;
    }

    /**
     * Each call builds a new registry and a new world with seed 7. A block is Abyssal Ocean when
     * x² + z² < 480². For example, (400, 300) gives 250000, which is not below 230400, so it is
     * deep ocean.
     */
    public static ServerLevel level() throws Exception {
        mod();
        Registry<Biome> biomes = new Registry<>(Registries.BIOME, "worldgen/biome");
        Biomes.bootstrap(biomes);
        biomes.register(ModBiomes.ABYSSAL_OCEAN.location(), Biome.load(ModBiomes.ABYSSAL_OCEAN.location()));
        Holder<Biome> abyssal = biomes.getHolder(ModBiomes.ABYSSAL_OCEAN).orElseThrow();
        Holder<Biome> deep = biomes.getHolder(Biomes.DEEP_OCEAN).orElseThrow();
        return new ServerLevel(new RegistryAccess.Frozen(biomes), 7L, (x, z) -> (long) x * x + (long) z * z < 480 * 480 ? abyssal : deep);
    }

    /** Bedrock up to y -61, stone up to top, water up to sea level. */
    public static void floor(ServerLevel level, ChunkPos pos, int top) {
        for (int x = pos.getMinBlockX(); x < pos.getMinBlockX() + 16; x++) {
            for (int z = pos.getMinBlockZ(); z < pos.getMinBlockZ() + 16; z++) {
                // With top -60 the stone is one layer thick at y -60, and water starts at y -59.
                for (int y = -64; y < level.getSeaLevel(); y++) {
                    level.setBlock(new BlockPos(x, y, z), (y <= -61 ? Blocks.BEDROCK : y <= top ? Blocks.STONE : Blocks.WATER).defaultBlockState(), 2);
                }
            }
        }
    }

    public static ServerPlayer player(ServerLevel level, double y, ItemStack... items) {
        ServerPlayer player = new ServerPlayer(level);
        // Centre of block (8, 8), inside chunk (0, 0).
        player.setPos(8.5D, y, 8.5D);
        for (int i = 0; i < items.length; i++) player.getInventory().setItem(i, items[i]);
        level.addFreshEntity(player);
        return player;
    }

    public static ItemStack cylinder() {
        return new ItemStack(ModEquipment.OXYGEN_CYLINDER.get());
    }

    /** Rewrites key = value pairs in a config file, then reloads that config. */
    public static void edit(String file, String... pairs) throws Exception {
        Path path = CONFIG.resolve(file);
        String text = Files.readString(path);
        for (int i = 0; i < pairs.length; i += 2) {
            // (?m) lets ^ match at each line start, and every matching line changes. The value is
            // quoted, so $ or \ in it stay literal. An odd number of arguments leaves the last key
            // without a value and fails on the index.
            text = text.replaceAll("(?m)^(\\s*" + pairs[i] + " = ).*", "$1" + Matcher.quoteReplacement(pairs[i + 1]));
        }
        Files.writeString(path, text);
        config(file).reload();
    }

    public static ModConfig config(String file) throws Exception {
        // Throws NoSuchElementException when no config has that file name.
        return mod().getConfigs().stream().filter(c -> c.getFileName().equals(file)).findFirst().orElseThrow();
    }

    /** Puts every config file back to its defaults. */
    public static void restore() throws Exception {
        for (ModConfig config : mod().getConfigs()) {
            Files.writeString(CONFIG.resolve(config.getFileName()), "");
            config.reload();
        }
    }
}
