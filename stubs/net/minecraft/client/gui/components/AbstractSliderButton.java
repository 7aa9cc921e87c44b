// Stand-in for Minecraft's AbstractSliderButton: a slider holding a 0..1 value; a click sets the value
// from where it lands on the track (4 px in from each end), then applies it and updates the message.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        value = Mth.clamp((mouseX - (x + 4)) / (width - 8), 0.0D, 1.0D);
        applyValue();
        updateMessage();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
