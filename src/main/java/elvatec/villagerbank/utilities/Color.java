package elvatec.villagerbank.utilities;

import elvatec.villagerbank.VBPlugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

/**
 * Holds the Builder only.
 */
public class Color {

    /**
     * Builds a text from config.yml (or a given one) with its placeholders replaced and its '&'
     * colour codes translated.
     */
    public static class Builder {
        private final VBPlugin plugin;
        /**
         * Keeps the order in which replacements were given, so a later key can match text put in
         * by an earlier replacement.
         */
        private final Map<String, String> replacements = new LinkedHashMap<>();
        private String path;
        private String text;
        private boolean prefix;

        public Builder(VBPlugin plugin) {
            this.plugin = plugin;
        }

        public Builder path(String path) {
            this.path = path;
            // The text is read at once; a path with no string leaves the text null.
            this.text = plugin.getConfig().getString(path);
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder replace(String from, String to) {
            // Giving the same key again keeps only the last value.
            replacements.put(from, to);
            return this;
        }

        /** Replaces with the value followed by config's currency. */
        public Builder replaceWithCurrency(String from, String value) {
            return replace(from, value + plugin.getConfig().getString("currency"));
        }

        /** Puts config's prefix and a space before the text. */
        public Builder addPrefix() {
            prefix = true;
            return this;
        }

        public String build() {
            // The prefix is read from config when build runs, not when addPrefix is called.
            return translate((prefix ? plugin.getConfig().getString("prefix") + " " : "") + text);
        }

        /** The string list at the path, each line replaced and translated; empty where it holds no list. */
        public List<String> buildLore() {
            List<String> lore = new ArrayList<>();
            // Reads the path again, so setText has no effect on the lore.
            for (String line : plugin.getConfig().getStringList(path)) {
                lore.add(translate(line));
            }
            return lore;
        }

        private String translate(String line) {
            for (Map.Entry<String, String> replacement : replacements.entrySet()) {
                line = line.replace(replacement.getKey(), replacement.getValue());
            }
            // Replacements come first, so '&' codes inside replaced values are translated too:
            // "&aHi" becomes a green "Hi".
            return ChatColor.translateAlternateColorCodes('&', line);
        }
    }
}
