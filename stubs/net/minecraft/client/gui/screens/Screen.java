// Stand-in for Minecraft's Screen: a titled screen the client sizes and inits, keeping its widgets;
// render dims the whole screen through renderBackground, then draws each widget's message.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    public final List<AbstractWidget> renderables = new ArrayList<>();
    public int width;
    public int height;
    protected final Component title;
    protected final Font font = new Font();
    protected Minecraft minecraft;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        renderables.clear();
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : renderables) {
            // Each widget shows only its message text, in white 6 px below its top edge;
            // Minecraft's widgets render themselves, sprites included.
            graphics.drawCenteredString(font, widget.getMessage(), widget.x + widget.width / 2, widget.y + 6, 0xFFFFFF);
        }
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // One flat fill over the whole screen; Minecraft's Screen draws a gradient or textured
        // background here instead.
        graphics.fill(0, 0, width, height, 0xC0101010);
    }
}
