// Stand-in for Minecraft's Minecraft: the one client, with its player (set by the host), options and
// current screen; setScreen sizes and inits a screen at a gui size of 427x240 and posts ScreenEvent.Init.Post.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    @Nullable
    public Player player;
    public final Options options = new Options();
    @Nullable
    public Screen screen;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen == null) return;
        screen.init(this, 427, 240);
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
    }
}
