// Stand-in for Minecraft's GuiGraphics: a gui-sized canvas that keeps, for reading, what was filled
// (x, y, size, ARGB colour) and which text was drawn where.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<String> fills = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private final int width;
    private final int height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public List<String> fills() {
        return fills;
    }

    public List<String> texts() {
        return texts;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(String.format("fill %d,%d %dx%d #%08X", x1, y1, x2 - x1, y2 - y1, color));
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        texts.add(String.format("\"%s\" centred at %d,%d #%06X", text.getString(), x, y, color));
    }
}
