/*
 * Holds the deferred registers for the oxygen cylinder item and the pulmonary barotrauma effect.
 * register() must be given the mod event bus so that both registers fire during registration and
 * the cylinder is added to the Ingredients creative tab.
 */
package dev.davi.hadaldepths;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEquipment {
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hadal_depths");
	public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "hadal_depths");

	/**
	 * The cylinder's maximum durability is taken from PressureSystem.CYLINDER_MAX_DAMAGE.
	 */
	public static final DeferredItem<Item> OXYGEN_CYLINDER = ITEMS.register(
			"oxygen_cylinder", () -> new Item(new Item.Properties().durability(PressureSystem.CYLINDER_MAX_DAMAGE)));

	public static final DeferredHolder<MobEffect, MobEffect> PULMONARY_BAROTRAUMA = EFFECTS.register(
			"pulmonary_barotrauma", PulmonaryBarotraumaEffect::new);

	private ModEquipment() {}

	public static void register(IEventBus modEventBus) {
		ITEMS.register(modEventBus);
		EFFECTS.register(modEventBus);
		modEventBus.addListener(ModEquipment::addCreativeItems);
	}

	private static void addCreativeItems(BuildCreativeModeTabContentsEvent event) {
		// get() is safe here because the creative tab contents event fires after registration has
		// finished.
		if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) event.accept(OXYGEN_CYLINDER.get());
	}
}
