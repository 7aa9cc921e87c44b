// Stand-in for FML's ModConfig: one registered config file, read and corrected by its spec, then announced on the mod bus.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private CommentedFileConfig file;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    /** Opens configDir/fileName (created when missing), corrects it and posts ModConfigEvent.Loading. */
    public void load(Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        file = CommentedFileConfig.builder(configDir.resolve(fileName), TomlFormat.instance())
                .sync().preserveInsertionOrder().build();
        read();
        container.getEventBus().post(new ModConfigEvent.Loading(this));
    }

    /** Re-reads the file after it changed on disk, corrects it and posts ModConfigEvent.Reloading. */
    public void reload() {
        if (file == null) throw new IllegalStateException("Config " + fileName + " was never loaded");
        read();
        container.getEventBus().post(new ModConfigEvent.Reloading(this));
    }

    private void read() {
        file.load();
        if (spec.correct(file)) file.save();
    }
}
