package org.bukkit.inventory;

import java.util.HashMap;

/** Stand-in for a Minecraft inventory: a title and numbered slots that hold copies of the stacks put in. */
public class Inventory {
    /**
     * Every material stacks to 64 here; in Minecraft some stack only to 16 or 1.
     */
    private static final int MAX_STACK = 64;

    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null ? null : item.clone();
    }

    /** A copy of the slots; a null stands for an empty one. */
    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++) {
            setItem(i, i < contents.length ? contents[i] : null);
        }
    }

    /** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack rest = stacks[i].clone();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < items.length && rest.getAmount() > 0; slot++) {
                    ItemStack here = items[slot];
                    if (pass == 0 ? here != null && here.isSimilar(rest) : here == null) {
                        int moved = Math.min(rest.getAmount(), MAX_STACK - (here == null ? 0 : here.getAmount()));
                        if (here == null) {
                            items[slot] = rest.clone();
                            items[slot].setAmount(moved);
                        } else {
                            here.setAmount(here.getAmount() + moved);
                        }
                        rest.setAmount(rest.getAmount() - moved);
                    }
                }
            }
            if (rest.getAmount() > 0) left.put(i, rest);
        }
        return left;
    }
}
