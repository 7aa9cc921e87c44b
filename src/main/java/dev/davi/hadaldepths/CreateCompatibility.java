/*
 * Decides, for a server player, whether a worn Create diving suit protects them and up to what
 * pressure, and whether they stand inside a sealed Create: Deep Seas compartment. Each check first
 * reads its config flag and asks ModList whether the other mod is loaded, then calls that mod's
 * static method through reflection. Each method is looked up once by class name and cached in
 * volatile fields under double-checked locking on the class object. A failed lookup or a failed
 * later call clears the cached Method and marks the lookup complete, so that integration stays off
 * for the rest of the run and the check returns its negative result.
 */
package dev.davi.hadaldepths;

import java.lang.reflect.Method;
import java.util.Collection;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CreateCompatibility {
    private static final Logger LOGGER = LoggerFactory.getLogger("Abyssal Ocean/Create Compatibility");
    private static final String CREATE_MOD_ID = "create";
    private static final String DEEP_SEAS_MOD_ID = "create_submarine";

    /**
     * Registry ids that worn items are matched against: for each slot the copper id gives tier 1
     * and the netherite id gives tier 2.
     */
    private static final ResourceLocation COPPER_HELMET = create("copper_diving_helmet");
    private static final ResourceLocation COPPER_BACKTANK = create("copper_backtank");
    private static final ResourceLocation COPPER_BOOTS = create("copper_diving_boots");
    private static final ResourceLocation NETHERITE_HELMET = create("netherite_diving_helmet");
    private static final ResourceLocation NETHERITE_BACKTANK = create("netherite_backtank");
    private static final ResourceLocation NETHERITE_BOOTS = create("netherite_diving_boots");

    /**
     * Each complete flag is written after its Method field inside the lock, so a thread that reads
     * true also sees the final Method, or null when the lookup failed.
     */
    private static volatile boolean backtankLookupComplete;
    private static volatile Method getAllWithAir;
    private static volatile boolean compartmentLookupComplete;
    private static volatile Method isInSealedExact;

    private CreateCompatibility() {
    }

    public static GearProtection gearProtection(ServerPlayer player, HadalGameplayConfig.Settings settings) {
        if (!settings.createCompatibilityEnabled() || !ModList.get().isLoaded(CREATE_MOD_ID)) {
            return GearProtection.NONE;
        }

        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        int helmetTier = gearTier(helmet, COPPER_HELMET, NETHERITE_HELMET);
        int chestTier = gearTier(chestplate, COPPER_BACKTANK, NETHERITE_BACKTANK);
        int bootsTier = gearTier(boots, COPPER_BOOTS, NETHERITE_BOOTS);
        // The reflective air check runs last, so it only happens once all three slots hold a
        // matching piece.
        if (helmetTier == 0 || chestTier == 0 || bootsTier == 0 || !hasCreateAir(player)) {
            return GearProtection.NONE;
        }

        // The weakest piece sets the limit: netherite helmet (2), copper backtank (1) and
        // netherite boots (2) give 1, so the copper limit applies.
        int lowestTier = Math.min(helmetTier, Math.min(chestTier, bootsTier));
        double maxAtmospheres = lowestTier >= 2
                ? settings.createNetheriteSuitMaxAtmospheres()
                : settings.createCopperSuitMaxAtmospheres();
        // The chest-slot stack is returned as the backtank.
        return new GearProtection(true, maxAtmospheres, chestplate);
    }

    public static boolean isInSealedDeepSeasCompartment(ServerPlayer player, HadalGameplayConfig.Settings settings) {
        if (!settings.createDeepSeasCompatibilityEnabled() || !ModList.get().isLoaded(DEEP_SEAS_MOD_ID)) {
            return false;
        }
        Method method = resolveCompartmentMethod();
        if (method == null) {
            return false;
        }
        try {
            Vec3 eye = player.getEyePosition();
            Vec3 feet = player.position();
            // The feet position is only tested when the eye position is not sealed.
            // Boolean.TRUE.equals treats a null or non-Boolean result as false.
            return Boolean.TRUE.equals(method.invoke(null, player.serverLevel(), eye))
                    || Boolean.TRUE.equals(method.invoke(null, player.serverLevel(), feet));
        } catch (ReflectiveOperationException | LinkageError | RuntimeException exception) {
            // Turns the integration off for good after any failed call, so later checks return
            // false without invoking again.
            disableCompartmentIntegration(exception);
            return false;
        }
    }

    private static boolean hasCreateAir(ServerPlayer player) {
        Method method = resolveBacktankMethod();
        if (method == null) return false;
        try {
            Object result = method.invoke(null, player);
            // A null result, a non-collection result or an empty collection all count as having no
            // air.
            return result instanceof Collection<?> collection && !collection.isEmpty();
        } catch (ReflectiveOperationException | LinkageError | RuntimeException exception) {
            disableBacktankIntegration(exception);
            return false;
        }
    }

    private static Method resolveBacktankMethod() {
        if (backtankLookupComplete) return getAllWithAir;
        synchronized (CreateCompatibility.class) {
            // Checked again under the lock, so only one thread performs the lookup and logs its
            // outcome.
            if (backtankLookupComplete) return getAllWithAir;
            try {
                // Passing false loads the class without running its static initializers.
                Class<?> type = Class.forName(
                        "com.simibubi.create.content.equipment.armor.BacktankUtil",
                        false,
                        CreateCompatibility.class.getClassLoader()
                );
                getAllWithAir = type.getMethod("getAllWithAir", LivingEntity.class);
                LOGGER.info("Create diving equipment integration enabled");
            } catch (ReflectiveOperationException | LinkageError exception) {
                getAllWithAir = null;
                LOGGER.warn("Create was found, but its backtank API is incompatible; integration disabled", exception);
            }
            // Set even when the lookup fails, so a missing or changed API is only looked up once.
            backtankLookupComplete = true;
            return getAllWithAir;
        }
    }

    private static Method resolveCompartmentMethod() {
        if (compartmentLookupComplete) return isInSealedExact;
        synchronized (CreateCompatibility.class) {
            if (compartmentLookupComplete) return isInSealedExact;
            try {
                Class<?> type = Class.forName(
                        "com.maxenonyme.createsubmarine.submarine.compartment.CompartmentTracker",
                        false,
                        CreateCompatibility.class.getClassLoader()
                );
                // Needs a public method with exactly these parameter types; it is invoked with a
                // null receiver, as a static method.
                isInSealedExact = type.getMethod("isInSealedExact", Level.class, Vec3.class);
                LOGGER.info("Create: Deep Seas sealed-compartment integration enabled");
            } catch (ReflectiveOperationException | LinkageError exception) {
                isInSealedExact = null;
                LOGGER.warn("Create: Deep Seas was found, but its compartment API is incompatible; integration disabled", exception);
            }
            compartmentLookupComplete = true;
            return isInSealedExact;
        }
    }

    private static void disableBacktankIntegration(Throwable exception) {
        synchronized (CreateCompatibility.class) {
            // A non-null field means this is the first failure, so the warning is logged once even
            // when several threads fail together.
            if (getAllWithAir != null) {
                LOGGER.warn("Create backtank integration failed at runtime and was disabled", exception);
            }
            getAllWithAir = null;
            backtankLookupComplete = true;
        }
    }

    private static void disableCompartmentIntegration(Throwable exception) {
        synchronized (CreateCompatibility.class) {
            if (isInSealedExact != null) {
                LOGGER.warn("Create: Deep Seas compartment integration failed at runtime and was disabled", exception);
            }
            isInSealedExact = null;
            compartmentLookupComplete = true;
        }
    }

    /**
     * Returns 0 for an empty slot and for any other item, because its registry key matches neither
     * id.
     */
    private static int gearTier(ItemStack stack, ResourceLocation copper, ResourceLocation netherite) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (netherite.equals(id)) return 2;
        if (copper.equals(id)) return 1;
        return 0;
    }

    private static ResourceLocation create(String path) {
        return ResourceLocation.fromNamespaceAndPath(CREATE_MOD_ID, path);
    }

    public record GearProtection(boolean active, double maxAtmospheres, ItemStack backtank) {
        /**
         * Shared result for no protection: inactive, a limit of 1.0 atmospheres and an empty
         * backtank stack.
         */
        private static final GearProtection NONE = new GearProtection(false, 1.0D, ItemStack.EMPTY);
    }
}
