/*
 * Declares the gameplay TOML spec in two sections, ecology and survival, and turns the loaded
 * values into one immutable Settings snapshot. Until a matching load event arrives, settings()
 * returns defaults(), whose values mirror the spec defaults. onLoad and onReload both call bake.
 * bake resolves block IDs against the block registry, parses biome and structure IDs and mob
 * entries, then swaps the volatile reference in one write. Callers should call settings() each
 * time they need values so that they see a reload.
 */
package dev.davi.hadaldepths;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Live gameplay settings. */
public final class HadalGameplayConfig {
	public static final String FILE_NAME = "abyssal-ocean-gameplay.toml";
	/**
	 * Warnings for unknown block IDs and the summary line written after each bake go to this
	 * logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger("Abyssal Ocean/Gameplay Config");
	/**
	 * Every push on this builder is matched by a pop in the static block before build(). That
	 * keeps "ecology" and "survival" as separate sibling sections.
	 */
	private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

	private static final ModConfigSpec.BooleanValue CORALS_ENABLED;
	private static final ModConfigSpec.IntValue CORAL_ATTEMPTS;
	private static final ModConfigSpec.ConfigValue<List<? extends String>> CORAL_BLOCKS;
	private static final ModConfigSpec.ConfigValue<List<? extends String>> CORAL_PLANTS;
	private static final ModConfigSpec.BooleanValue EFFECTS_IN_ALL_OCEANS;
	private static final ModConfigSpec.ConfigValue<List<? extends String>> EXTRA_OCEAN_BIOMES;
	private static final ModConfigSpec.ConfigValue<List<? extends String>> GROUNDED_STRUCTURES;
	private static final ModConfigSpec.DoubleValue MONUMENT_CHANCE;
	private static final ModConfigSpec.ConfigValue<List<? extends String>> CUSTOM_MOB_SPAWNS;
	private static final ModConfigSpec.IntValue CUSTOM_MOB_INTERVAL;
	private static final ModConfigSpec.IntValue CUSTOM_MOB_NEARBY_CAP;
	private static final ModConfigSpec.IntValue CUSTOM_MOB_MINIMUM_DEPTH;
	private static final ModConfigSpec.BooleanValue PRESSURE_ENABLED;
	private static final ModConfigSpec.BooleanValue BAROTRAUMA_ENABLED;
	private static final ModConfigSpec.DoubleValue PRESSURE_DAMAGE_ATMOSPHERES;
	private static final ModConfigSpec.IntValue PRESSURE_DAMAGE_INTERVAL;
	private static final ModConfigSpec.DoubleValue SAFE_ASCENT_SPEED;
	private static final ModConfigSpec.IntValue BAROTRAUMA_DURATION;
	private static final ModConfigSpec.BooleanValue BAROTRAUMA_BLINDNESS;
	private static final ModConfigSpec.IntValue OXYGEN_SECONDS;
	private static final ModConfigSpec.BooleanValue PRESSURE_HUD;
	private static final ModConfigSpec.BooleanValue AFFECT_CREATIVE;

	public static final ModConfigSpec SPEC;

	/**
	 * This holds the whole snapshot. Because it is volatile and replaced as a unit, a reader on
	 * another thread sees either the old Settings or the new one, never a mix. It starts as
	 * defaults() so that reads made before the config loads still return usable values.
	 */
	private static volatile Settings active = defaults();

	static {
		BUILDER.comment("Abyssal ecology. World-generation options affect new chunks only.").push("ecology");
		CORALS_ENABLED = BUILDER.comment("Master switch for the coral patches placed by Abyssal Ocean.").define("coralsEnabled", true);
		// The range allows 0, so patches can be turned off through the attempt count even while
		// coralsEnabled stays true.
		CORAL_ATTEMPTS = BUILDER.comment("Patch attempts per abyssal chunk. Version 1.9.2 used 5-7; the sparse 2.0 default is 1.").defineInRange("coralAttemptsPerChunk", 1, 0, 32);
		// The validator rejects any element that is not a parsable resource ID. An ID that parses
		// but names no installed block passes here and is dropped later by resolveBlocks.
		CORAL_BLOCKS = BUILDER.comment("Solid coral block IDs. Blocks from other mods are accepted when installed.")
				.defineListAllowEmpty("coralBlockIds", List.of(
						"minecraft:tube_coral_block",
						"minecraft:brain_coral_block",
						"minecraft:bubble_coral_block",
						"minecraft:fire_coral_block",
						"minecraft:horn_coral_block"),
						() -> "minecraft:tube_coral_block", HadalGameplayConfig::validResourceId);
		CORAL_PLANTS = BUILDER.comment("Coral plant IDs used on top of patches. Keep this empty to place only solid coral.")
				.defineListAllowEmpty("coralPlantIds", List.of(
						"minecraft:tube_coral",
						"minecraft:brain_coral",
						"minecraft:bubble_coral",
						"minecraft:fire_coral",
						"minecraft:horn_coral"),
						() -> "minecraft:tube_coral", HadalGameplayConfig::validResourceId);
		// When this is false, OceanBiomeMatcher.isOcean matches only ABYSSAL_OCEAN and ignores
		// additionalOceanBiomeIds.
		EFFECTS_IN_ALL_OCEANS = BUILDER.comment(
				"Apply abyssal darkness, pressure and configured deep mob spawning to every biome",
				"in #minecraft:is_ocean. Disable this to restrict those systems to Abyssal Ocean.")
				.define("effectsInAllOceanBiomes", true);
		EXTRA_OCEAN_BIOMES = BUILDER.comment("Additional ocean-like biome IDs from mods that do not use the vanilla ocean tag.")
				.defineListAllowEmpty("additionalOceanBiomeIds", List.of(), () -> "othermod:deep_ocean", HadalGameplayConfig::validResourceId);
		GROUNDED_STRUCTURES = BUILDER.comment(
				"Structures that are allowed to be moved down onto the generated abyss floor.",
				"Add compatible structure IDs from other mods here. The structure must already spawn in the biome.")
				.defineListAllowEmpty("groundedStructureIds", List.of(
						"minecraft:shipwreck", "minecraft:shipwreck_beached", "minecraft:monument"),
						() -> "minecraft:shipwreck", HadalGameplayConfig::validResourceId);
		MONUMENT_CHANCE = BUILDER.comment("Fraction of ocean monuments retained in Abyssal Ocean. 0 disables them; 1 keeps vanilla frequency.")
				.defineInRange("abyssalMonumentChance", 0.35D, 0.0D, 1.0D);
		// The validator calls MobSpawnDefinition.parse, the same method bake uses, so any entry
		// the spec accepts will also parse when baked.
		CUSTOM_MOB_SPAWNS = BUILDER.comment(
				"Optional deep-ocean mob entries: 'namespace:entity|weight|minGroup|maxGroup'.",
				"Example: 'othermod:anglerfish|12|1|2'. Empty uses only normal biome spawning.")
				.defineListAllowEmpty("customMobSpawns", List.of(), () -> "minecraft:drowned|10|1|2",
						HadalGameplayConfig::validMobSpawnEntry);
		// At 20 ticks per second, the default of 200 is one attempt every 10 seconds, and the
		// allowed range is 2 to 120 seconds.
		CUSTOM_MOB_INTERVAL = BUILDER.comment("Ticks between custom spawn attempts for each player.").defineInRange("customMobSpawnIntervalTicks", 200, 40, 2400);
		CUSTOM_MOB_NEARBY_CAP = BUILDER.comment("Maximum mobs from the custom list within 32 blocks of a player.").defineInRange("customMobNearbyCap", 8, 1, 64);
		CUSTOM_MOB_MINIMUM_DEPTH = BUILDER.comment(
				"Minimum depth below the ocean surface for configured mobs to spawn.",
				"This is depth-based and applies to every matching ocean biome, not only Abyssal Ocean.")
				.defineInRange("customMobMinimumDepthBlocks", 15, 1, 128);
		BUILDER.pop();

		BUILDER.comment("Water pressure, decompression and diving equipment.").push("survival");
		PRESSURE_ENABLED = BUILDER.comment("Master switch for the underwater pressure system.").define("pressureEnabled", true);
		BAROTRAUMA_ENABLED = BUILDER.comment(
				"Enable unsafe-ascent checks and the Pulmonary Barotrauma effect.",
				"Turn this off to keep depth pressure damage without decompression sickness.")
				.define("barotraumaEnabled", true);
		// Using the stated formula, the default of 4.0 atmospheres is reached at 30 blocks of
		// depth (1 + 30 / 10).
		PRESSURE_DAMAGE_ATMOSPHERES = BUILDER.comment(
				"Atmospheric pressure where unprotected direct pressure damage begins.",
				"Absolute pressure is 1 atmosphere at the surface plus 1 per 10 blocks of depth.")
				.defineInRange("pressureDamageStartsAt", 4.0D, 1.5D, 20.0D);
		// The default of 40 ticks is one damage pulse every 2 seconds.
		PRESSURE_DAMAGE_INTERVAL = BUILDER.comment("Ticks between direct pressure damage pulses.").defineInRange("pressureDamageIntervalTicks", 40, 10, 400);
		SAFE_ASCENT_SPEED = BUILDER.comment("Maximum safe vertical ascent speed in blocks per second before decompression risk.").defineInRange("safeAscentBlocksPerSecond", 3.0D, 0.5D, 12.0D);
		BAROTRAUMA_DURATION = BUILDER.comment("Pulmonary barotrauma duration in seconds. Default 600 = 10 minutes.").defineInRange("barotraumaDurationSeconds", 600, 10, 1800);
		BAROTRAUMA_BLINDNESS = BUILDER.comment("Apply Minecraft's real Blindness effect for the same duration as pulmonary barotrauma.")
				.define("barotraumaCausesBlindness", true);
		OXYGEN_SECONDS = BUILDER.comment("Breathing time supplied by one undamaged oxygen cylinder.").defineInRange("oxygenCylinderSeconds", 360, 30, 3600);
		PRESSURE_HUD = BUILDER.comment("Show pressure and cylinder oxygen above the hotbar while underwater.").define("showPressureHud", true);
		AFFECT_CREATIVE = BUILDER.comment("Apply survival pressure rules to creative and spectator players.").define("affectCreativePlayers", false);
		BUILDER.pop();

		// build() must run after every define call, because values defined later would not be part
		// of SPEC.
		SPEC = BUILDER.build();
	}

	private HadalGameplayConfig() {}

	public static Settings settings() {
		return active;
	}

	public static void onLoad(ModConfigEvent.Loading event) {
		// The identity check against SPEC makes this handler ignore load events for any other
		// config.
		if (event.getConfig().getSpec() == SPEC) bake();
	}

	public static void onReload(ModConfigEvent.Reloading event) {
		if (event.getConfig().getSpec() == SPEC) bake();
	}

	/**
	 * Each list is converted once here, so that readers never parse strings. Invalid or unknown
	 * entries are dropped or logged rather than failing the load. The new Settings is published
	 * only after every value has been read.
	 */
	private static void bake() {
		List<Block> coralBlocks = resolveBlocks(CORAL_BLOCKS.get());
		List<Block> coralPlants = resolveBlocks(CORAL_PLANTS.get());
		Set<ResourceLocation> extraBiomes = parseIds(EXTRA_OCEAN_BIOMES.get());
		Set<ResourceLocation> groundedStructures = parseIds(GROUNDED_STRUCTURES.get());
		// The filter drops entries that parse to null. Normally the spec validator has already
		// rejected those.
		List<MobSpawnDefinition> mobSpawns = CUSTOM_MOB_SPAWNS.get().stream()
				.map(String::valueOf)
				.map(MobSpawnDefinition::parse)
				.filter(Objects::nonNull)
				.toList();
		// Settings takes its arguments by position, so this order has to match the record
		// components exactly.
		active = new Settings(CORALS_ENABLED.get(), CORAL_ATTEMPTS.get(), coralBlocks, coralPlants,
				EFFECTS_IN_ALL_OCEANS.get(), extraBiomes, groundedStructures, MONUMENT_CHANCE.get(), mobSpawns,
				CUSTOM_MOB_INTERVAL.get(), CUSTOM_MOB_NEARBY_CAP.get(), CUSTOM_MOB_MINIMUM_DEPTH.get(),
				PRESSURE_ENABLED.get(), BAROTRAUMA_ENABLED.get(),
				PRESSURE_DAMAGE_ATMOSPHERES.get(), PRESSURE_DAMAGE_INTERVAL.get(), SAFE_ASCENT_SPEED.get(),
				BAROTRAUMA_DURATION.get(), BAROTRAUMA_BLINDNESS.get(), OXYGEN_SECONDS.get(), PRESSURE_HUD.get(),
				AFFECT_CREATIVE.get());
		LOGGER.info("Loaded gameplay config: corals={}x{}, allOceans={}, groundedStructures={}, monumentChance={}, customMobs={}, pressure={}, barotrauma={}, safeAscent={} blocks/s, oxygen={}s",
				active.coralsEnabled(), active.coralAttemptsPerChunk(), active.effectsInAllOceanBiomes(),
				active.groundedStructureIds().size(), active.abyssalMonumentChance(), active.customMobSpawns().size(),
				active.pressureEnabled(), active.barotraumaEnabled(), active.safeAscentBlocksPerSecond(),
				active.oxygenCylinderSeconds());
	}

	/**
	 * These values must be kept in step with the defaults given to the spec, because they are what
	 * settings() returns before the first bake.
	 */
	private static Settings defaults() {
		return new Settings(true, 1,
				List.of(Blocks.TUBE_CORAL_BLOCK, Blocks.BRAIN_CORAL_BLOCK, Blocks.BUBBLE_CORAL_BLOCK,
						Blocks.FIRE_CORAL_BLOCK, Blocks.HORN_CORAL_BLOCK),
				List.of(Blocks.TUBE_CORAL, Blocks.BRAIN_CORAL, Blocks.BUBBLE_CORAL,
						Blocks.FIRE_CORAL, Blocks.HORN_CORAL),
				true, Set.of(), Set.of(
						ResourceLocation.withDefaultNamespace("shipwreck"),
						ResourceLocation.withDefaultNamespace("shipwreck_beached"),
						ResourceLocation.withDefaultNamespace("monument")
				), 0.35D, List.of(),
				200, 8, 15, true, true, 4.0D, 40, 3.0D, 600, true, 360, true, false);
	}

	private static boolean validResourceId(Object value) {
		return value instanceof String id && ResourceLocation.tryParse(id) != null;
	}

	private static boolean validMobSpawnEntry(Object value) {
		return value instanceof String entry && MobSpawnDefinition.parse(entry) != null;
	}

	/**
	 * Strings that fail to parse are skipped. Collecting into a set merges duplicate IDs, and the
	 * resulting set cannot be modified.
	 */
	private static Set<ResourceLocation> parseIds(List<? extends String> values) {
		return values.stream()
				.map(String::valueOf)
				.map(ResourceLocation::tryParse)
				.filter(Objects::nonNull)
				.collect(Collectors.toUnmodifiableSet());
	}

	/**
	 * Input order and duplicates are kept. A parsable ID with no registered block is logged and
	 * skipped, so an empty or entirely unknown list gives an empty result.
	 */
	private static List<Block> resolveBlocks(List<? extends String> ids) {
		ArrayList<Block> blocks = new ArrayList<>();
		for (String id : ids) {
			ResourceLocation location = ResourceLocation.tryParse(id);
			if (location == null) continue;
			BuiltInRegistries.BLOCK.getOptional(location)
					.ifPresentOrElse(blocks::add, () -> LOGGER.warn("Ignoring unknown coral block ID {}", location));
		}
		return List.copyOf(blocks);
	}

	public record MobSpawnDefinition(ResourceLocation entityId, int weight, int minGroup, int maxGroup) {
		/**
		 * The expected form is id|weight|minGroup|maxGroup, with spaces trimmed around each part.
		 * For example, "othermod:anglerfish|12|1|2" parses to weight 12 and a group of 1 to 2.
		 * "x:y|0|1|2" returns null because the weight is below 1. "x:y|5|3|2" returns null because
		 * max is less than min. A value with a trailing "|" splits into only three parts, because
		 * String.split drops trailing empty strings, and so it also returns null.
		 */
		static MobSpawnDefinition parse(String value) {
			String[] parts = value.split("\\|");
			if (parts.length != 4) return null;
			ResourceLocation id = ResourceLocation.tryParse(parts[0].trim());
			if (id == null) return null;
			try {
				int weight = Integer.parseInt(parts[1].trim());
				int min = Integer.parseInt(parts[2].trim());
				int max = Integer.parseInt(parts[3].trim());
				// Valid group sizes run from 1 to 16, and min must not exceed max.
				if (weight < 1 || min < 1 || max < min || max > 16) return null;
				return new MobSpawnDefinition(id, weight, min, max);
			} catch (NumberFormatException ignored) {
				return null;
			}
		}
	}

	public record Settings(boolean coralsEnabled, int coralAttemptsPerChunk, List<Block> coralBlocks,
						   List<Block> coralPlants, boolean effectsInAllOceanBiomes,
						   Set<ResourceLocation> additionalOceanBiomeIds,
						   Set<ResourceLocation> groundedStructureIds, double abyssalMonumentChance,
						   List<MobSpawnDefinition> customMobSpawns, int customMobSpawnIntervalTicks,
						   int customMobNearbyCap, int customMobMinimumDepthBlocks,
						   boolean pressureEnabled, boolean barotraumaEnabled, double pressureDamageStartsAt,
						   int pressureDamageIntervalTicks, double safeAscentBlocksPerSecond,
						   int barotraumaDurationSeconds, boolean barotraumaCausesBlindness,
						   int oxygenCylinderSeconds, boolean showPressureHud, boolean affectCreativePlayers) {}
}
