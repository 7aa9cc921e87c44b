// Stand-in for NeoForge's ModConfigSpec: typed, commented config entries checked against a night-config TOML file.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedFileConfig file;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Binds the spec to a loaded file and brings the file in line with it: missing entries get
     * their defaults, wrong or out-of-range values are corrected (with a warning), comments are
     * written. Returns true when anything in the file was changed, so the caller saves it.
     */
    public boolean correct(CommentedFileConfig file) {
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            Object raw = file.get(value.path);
            if (!value.read(raw)) {
                if (raw != null) {
                    LOGGER.warn("Corrected {} in {}: {} -> {}", String.join(".", value.path), file.getNioPath(), raw, value.get());
                }
                file.set(value.path, value.get());
                changed = true;
            }
            changed |= comment(file, value.path, value.comment);
        }
        for (Map.Entry<List<String>, String> section : sectionComments.entrySet()) {
            changed |= comment(file, section.getKey(), section.getValue());
        }
        this.file = file;
        return changed;
    }

    private static boolean comment(CommentedConfig config, List<String> path, String comment) {
        if (comment == null || comment.equals(config.getComment(path))) return false;
        config.setComment(path, comment);
        return true;
    }

    /** Writes the current values to the loaded file. */
    public void save() {
        if (file == null) throw new IllegalStateException("Config spec was never loaded, there is no file to save");
        file.save();
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        /** Sets the comment of the next define or push. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            String text = takeComment();
            if (text != null) sectionComments.put(List.copyOf(path), text);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), takeComment(), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(key(name), takeComment(), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(name), takeComment(), defaultValue, min, max));
        }

        /** Elements the validator rejects are dropped on load; newElementSupplier is for editors and unused here. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(key(name), takeComment(), defaultValue,
                    raw -> raw instanceof List<?> list
                            ? (List<T>) list.stream().filter(elementValidator).toList() : null));
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values), new LinkedHashMap<>(sectionComments));
            values.forEach(value -> value.spec = spec);
            return spec;
        }

        private List<String> key(String name) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            return List.copyOf(key);
        }

        private String takeComment() {
            String text = comment;
            comment = null;
            return text;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final String comment;
        private final T defaultValue;
        /** Turns a raw file value into the corrected value, or null when it has the wrong type. */
        private final Function<Object, T> parser;
        ModConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue, Function<Object, T> parser) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.value = defaultValue;
        }

        /** The loaded value, or the default before any load. */
        public T get() {
            return value;
        }

        /** Sets the value, also in the loaded file; ModConfigSpec.save() writes it. */
        public void set(T value) {
            this.value = value;
            if (spec != null && spec.file != null) spec.file.set(path, value);
        }

        /** Takes the value from the file; false when it was missing or had to be corrected. */
        boolean read(Object raw) {
            T parsed = raw == null ? null : parser.apply(raw);
            value = parsed == null ? defaultValue : parsed;
            return parsed != null && (raw instanceof Number number
                    ? number.doubleValue() == ((Number) parsed).doubleValue() : parsed.equals(raw));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, raw -> raw instanceof Boolean bool ? bool : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, raw -> raw instanceof Integer || raw instanceof Long
                    ? (int) Math.max(min, Math.min(max, ((Number) raw).longValue())) : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, raw -> raw instanceof Number number && !Double.isNaN(number.doubleValue())
                    ? Math.max(min, Math.min(max, number.doubleValue())) : null);
        }
    }
}
