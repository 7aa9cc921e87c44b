/*
 * Slider that shows and edits one numeric config value within a fixed range. The base slider keeps
 * a position from 0 to 1 in value. This class maps that position linearly onto minimum..maximum
 * both for the label and for the setter. With zero decimals it rounds to a whole number before
 * passing the value on.
 */
package dev.davi.hadaldepths.client.config;

import java.util.Locale;
import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

final class ConfigSlider extends AbstractSliderButton {
    private final Component label;
    private final double minimum;
    private final double maximum;
    private final int decimals;
    private final DoubleConsumer setter;

    ConfigSlider(
            int x,
            int y,
            int width,
            Component label,
            double minimum,
            double maximum,
            double value,
            int decimals,
            DoubleConsumer setter
    ) {
        // The starting position is normalised and clamped, so a stored value outside the range
        // sits at an end; range 0.25–4.0 with 1.0 gives (1.0 - 0.25) / 3.75 = 0.2.
        super(x, y, width, 20, Component.empty(), normalized(minimum, maximum, value));
        this.label = label;
        this.minimum = minimum;
        this.maximum = maximum;
        this.decimals = decimals;
        this.setter = setter;
        // The label needs the range and decimals set, so the message is built here rather than
        // passed to super.
        updateMessage();
    }

    private static double normalized(double minimum, double maximum, double value) {
        return Mth.clamp((value - minimum) / (maximum - minimum), 0.0, 1.0);
    }

    private double actualValue() {
        return Mth.lerp(value, minimum, maximum);
    }

    @Override
    protected void updateMessage() {
        // Two decimals turns 1.234 into "1.23"; Locale.ROOT keeps a dot as the decimal separator
        // whatever the game language.
        String pattern = decimals <= 0 ? "%.0f" : "%." + decimals + "f";
        setMessage(Component.translatable(
                "screen.hadal_depths.config.value",
                label,
                String.format(Locale.ROOT, pattern, actualValue())
        ));
    }

    @Override
    protected void applyValue() {
        double rawValue = actualValue();
        // Math.rint rounds to the nearest whole number and sends ties to the even one, so 32.5
        // becomes 32; callers then cast it to int.
        double configuredValue = decimals <= 0 ? Math.rint(rawValue) : rawValue;
        setter.accept(configuredValue);
    }
}
