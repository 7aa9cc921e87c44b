// Stand-in for Minecraft's Player: inventory, game mode and the messages shown to the player (kept
// for reading); each tick ends by posting PlayerTickEvent.Post on the game bus.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    protected GameType gameMode = GameType.SURVIVAL;
    private final Inventory inventory = new Inventory();
    private final List<Component> chat = new ArrayList<>();
    @Nullable
    private Component actionBar;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // Kept for reading instead of sent to a client as in Minecraft.
        if (actionBar) this.actionBar = message;
        else chat.add(message);
    }

    @Nullable
    public Component getActionBarMessage() {
        return actionBar;
    }

    public List<Component> getChatMessages() {
        return chat;
    }

    @Override
    public void tick() {
        super.tick();
        // Only Post is posted here. NeoForge also posts PlayerTickEvent.Pre before the tick.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
