package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the server console as a sender: it has every permission and keeps what it is sent. */
public class ConsoleCommandSender implements CommandSender {
    private final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        // Kept here instead of written to the server log as Bukkit does.
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
