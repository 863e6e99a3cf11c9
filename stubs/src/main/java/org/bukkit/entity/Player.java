package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for an online player: op (every permission) or none, sneaking, and the messages and
 * sounds sent to them, kept in order. chat and click are what the player does.
 */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final List<String> messages = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private boolean op;
    private boolean sneaking;

    public Player(String name, Location location) {
        super(name, location);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean hasPermission(String name) {
        // Ops get every permission, others none; in Bukkit, default-true permissions hold for all.
        return op;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /** The messages sent to this player so far, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    /** The sounds played to this player so far, oldest first. */
    public List<Sound> getSounds() {
        return sounds;
    }

    /** The player chats: every online player sees the message unless a handler cancels it. */
    public void chat(String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
        Bukkit.getPluginManager().callEvent(event);
        // Only cancellation is read back here; Bukkit also uses the event's message, format and
        // recipients.
        if (!event.isCancelled()) Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage("<" + getName() + "> " + message));
    }

    /**
     * The player clicks a raw slot of the open view (the top inventory first, then their own). When
     * no handler cancels the click, the stack moves to the other inventory (a simplified shift-click).
     */
    public void click(int rawSlot, ClickType click) {
        InventoryView view = getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, click);
        Bukkit.getPluginManager().callEvent(event);
        ItemStack item = view.getItem(rawSlot);
        if (event.isCancelled() || item == null) return;

        Inventory top = view.getTopInventory();
        view.setItem(rawSlot, null);
        HashMap<Integer, ItemStack> left = (rawSlot < top.getSize() ? view.getBottomInventory() : top).addItem(item);
        if (!left.isEmpty()) view.setItem(rawSlot, left.get(0));
    }
}
