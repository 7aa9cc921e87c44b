// Stand-in for Minecraft's CycleButton: a button that steps through its values when pressed or
// clicked, tells its listener and shows "Label: value".
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component label;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> listener;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component label, Builder<T> builder, OnValueChange<T> listener) {
        super(x, y, width, height, label);
        this.label = label;
        this.values = builder.values;
        this.valueText = builder.valueText;
        this.listener = listener;
        this.value = builder.initial;
        updateMessage();
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) {
        return new Builder<>(List.of(true, false), on -> Component.translatable(on ? "options.on" : "options.off"), initial);
    }

    public void onPress() {
        // Always steps forward, wrapping from the last value to the first; Minecraft's CycleButton
        // steps backward when Shift is held.
        value = values.get((values.indexOf(value) + 1) % values.size());
        updateMessage();
        listener.onValueChange(this, value);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    private void updateMessage() {
        setMessage(Component.literal(label.getString() + ": " + valueText.apply(value).getString()));
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final Function<T, Component> valueText;
        private final T initial;

        private Builder(List<T> values, Function<T, Component> valueText, T initial) {
            this.values = values;
            this.valueText = valueText;
            this.initial = initial;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component label, OnValueChange<T> listener) {
            return new CycleButton<>(x, y, width, height, label, this, listener);
        }
    }
}
