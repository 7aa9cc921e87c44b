/*
 * Builds item tag keys in the hadal_depths namespace for the four pressure armour slots and for
 * oxygen sources. Which items belong to each tag is defined by data tag files, not here.
 */
package dev.davi.hadaldepths;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ModTags {
	public static final TagKey<Item> PRESSURE_HELMETS = item("pressure_helmets");
	public static final TagKey<Item> PRESSURE_CHESTPLATES = item("pressure_chestplates");
	public static final TagKey<Item> PRESSURE_LEGGINGS = item("pressure_leggings");
	public static final TagKey<Item> PRESSURE_BOOTS = item("pressure_boots");
	public static final TagKey<Item> OXYGEN_SOURCES = item("oxygen_sources");

	private ModTags() {}

	private static TagKey<Item> item(String path) {
		return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("hadal_depths", path));
	}
}
