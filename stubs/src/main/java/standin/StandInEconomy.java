package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

/** Stand-in for an economy plug-in behind Vault: it keeps each player's balance, starting at 0. */
public class StandInEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        double balance = balances.merge(player.getUniqueId(), amount, Double::sum);
        return new EconomyResponse(amount, balance);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }
}
