// Stand-in for FML's mod loading: reads the mod id from META-INF/neoforge.mods.toml, scans the mod's
// classes for @Mod and @EventBusSubscriber, constructs the entry classes for the side, registers the
// subscribers on the game bus, loads the mod's configs, then posts the registry and creative-tab events.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static ModContainer loaded;

    private ModLoader() {
    }

    /** Loads the mod once per run; later calls return the same container. */
    public static synchronized ModContainer load(Dist dist, Path configDir) throws ReflectiveOperationException, IOException {
        if (loaded != null) return loaded;
        Bootstrap.bootStrap();
        URL metadata = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (metadata == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        Config toml;
        try (InputStreamReader reader = new InputStreamReader(metadata.openStream(), StandardCharsets.UTF_8)) {
            toml = new TomlParser().parse(reader);
        }
        // Only the first entry under mods is read, while FML loads every mod the file lists.
        String modId = toml.<List<Config>>get("mods").get(0).get("modId");
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, modBus);

        List<Class<?>> classes = scan(metadata);
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && List.of(mod.dist()).contains(dist)) {
                construct(type, modBus, container, dist);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(dist)) {
                NeoForge.EVENT_BUS.register(type);
            }
        }
        for (ModConfig config : container.getConfigs()) {
            if (config.getType() != ModConfig.Type.CLIENT || dist == Dist.CLIENT) config.load(configDir);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            modBus.post(new RegisterEvent(registry));
        }
        // Tab contents are filled once here at load, while NeoForge posts this event each time it
        // rebuilds the creative tab contents.
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            modBus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, id),
                    BuiltInRegistries.CREATIVE_MODE_TAB.getOptional(id).orElseThrow()));
        }
        loaded = container;
        return container;
    }

    /** Every class in the class-path folder that holds the mod's metadata. */
    private static List<Class<?>> scan(URL metadata) throws IOException, ClassNotFoundException {
        Path root;
        try {
            root = Path.of(metadata.toURI()).getParent().getParent();
        } catch (URISyntaxException failure) {
            throw new IOException(failure);
        }
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(root::relativize).map(Path::toString).filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace(root.getFileSystem().getSeparator(), "."))
                    .sorted().toList();
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
        }
        return classes;
    }

    private static void construct(Class<?> type, IEventBus modBus, ModContainer container, Dist dist)
            throws ReflectiveOperationException {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] arguments = new Object[constructor.getParameterCount()];
        for (int i = 0; i < arguments.length; i++) {
            Class<?> parameter = constructor.getParameterTypes()[i];
            arguments[i] = parameter == IEventBus.class ? modBus : parameter == ModContainer.class ? container
                    : parameter == Dist.class ? dist : null;
            if (arguments[i] == null) throw new IllegalStateException(type + " asks for an unknown " + parameter);
        }
        constructor.newInstance(arguments);
    }
}
