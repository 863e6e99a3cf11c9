/*
 * Checks the plug-in end to end against a Server built on a temporary folder. Each test registers
 * an Economy, loads the built plug-in classes and joins an operator named steve. It then drives
 * commands, right-clicks, inventory clicks and chat as a server would. Results are read back from
 * messages, open views, entities, balances and the files under plugins/VillagerBank. restart stops
 * the server and reruns start on the same folder, so only state saved to disk carries over.
 */
package elvatec.villagerbank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInEconomy;

/** Loads the plug-in into the stand-in server as the example does, and drives it as a server would. */
class VillagerBankTest {

    /**
     * JUnit gives each test a new empty folder, so no files pass from one test to the next;
     * restart keeps the same folder.
     */
    @TempDir
    File folder;

    private final StandInEconomy economy = new StandInEconomy();
    private Server server;
    private VBPlugin plugin;
    private Player steve;

    @BeforeEach
    void start() throws Exception {
        // log is static and outlives a plug-in instance, so it is emptied here; on restart this
        // runs after stop has already written the lines through onDisable.
        VBPlugin.log.clear();
        server = new Server(folder);
        // Registered before the plug-in loads, because onEnable looks the Economy up once and
        // keeps it; registered later, getEconomy would stay null.
        server.getServicesManager().register(Economy.class, economy);
        // Loads the compiled main classes, so the project must be built before the tests run.
        plugin = (VBPlugin) server.loadPlugin(new File("target/classes"));
        // steve is an operator; the tests rely on that for the vb subcommands and the editor
        // button.
        steve = join("steve", true);
    }

    // Jobs

    @Test
    void startWritesTheConfigReadsPricesAndBankIdsAndStopSavesTheLog() throws Exception {
        assertTrue(data("config.yml").exists());
        assertEquals(0.5, plugin.getMaterialsWorth().get(Material.WHEAT));
        assertSame(economy, plugin.getEconomy());
        // The bank id survives the restart only because loadVillagers reads Banks/ again on the
        // next start.
        String id = createBank().getUniqueId().toString();
        VBPlugin.log.add("a sale");

        // Stopping runs onDisable, which appends the hand-added line to sales.log.
        restart();
        assertTrue(plugin.getUUIDs().contains(id));
        assertTrue(Files.readString(data("sales.log").toPath()).contains("a sale"));
        // sell still works, so the new instance registers its commands again.
        cmd(steve, "sell");
        assertEquals("Villager Bank", title(steve));
    }

    @Test
    void createSpawnsAFixedVillagerWithItsBankFile() {
        Villager villager = createBank();
        String id = villager.getUniqueId().toString();
        // These flags come from spawnBank; profession and name come from
        // villager.default_proficiency and villager.default_name.
        assertFalse(villager.hasAI() || villager.isCollidable());
        assertTrue(villager.isInvulnerable() && villager.isSilent());
        assertEquals(Villager.Profession.LIBRARIAN, villager.getProfession());
        assertEquals("Villager Bank", ChatColor.stripColor(villager.getCustomName()));
        assertTrue(plugin.getUUIDs().contains(id));

        // Read straight from disk: the file carries the UUID, a raw title still holding its '&'
        // code, and its own material_worth, with DIAMOND at 20.0.
        YamlConfiguration bank = YamlConfiguration.loadConfiguration(data("Banks/" + id + ".yml"));
        assertEquals(id, bank.getString("UUID"));
        assertEquals("&2Villager Bank", bank.getString("title"));
        assertEquals(20.0, bank.getDouble("material_worth.DIAMOND"));
    }

    @Test
    void removeDeletesTheNextRightClickedBankWithoutOpeningIt() {
        Villager villager = createBank();
        String id = villager.getUniqueId().toString();
        cmd(steve, "vb remove");
        rightClick(steve, villager);

        // The right-click was cancelled before any bank opened, so no view is open; the entity,
        // its file and its id must all be gone.
        assertNull(steve.getOpenInventory());
        assertNull(Bukkit.getEntity(villager.getUniqueId()));
        assertFalse(data("Banks/" + id + ".yml").exists() || plugin.getUUIDs().contains(id));
    }

    @Test
    void moveTakesTheBankToStandOnTheClickedBlock() {
        Villager villager = createBank();
        cmd(steve, "vb move");
        rightClick(steve, villager);
        // Block 10, 70, -3 plus 0.5, 1, 0.5 gives 10.5, 71.0, -2.5, the middle of its top face.
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, steve.getWorld().getBlockAt(10, 70, -3)));

        Location location = villager.getLocation();
        assertEquals(List.of(10.5, 71.0, -2.5), List.of(location.getX(), location.getY(), location.getZ()));
        assertNull(steve.getOpenInventory());
    }

    @Test
    void getIdSendsTheIdOnceThenRightClicksOpenTheBankAgain() {
        Villager villager = createBank();
        cmd(steve, "vb getid");
        rightClick(steve, villager);
        // Built from messages.villager_id with %id% replaced and the prefix added; the click was
        // cancelled, so no bank opened.
        assertEquals("[VillagerBank] Bank ID: " + villager.getUniqueId(), last(steve));
        assertNull(steve.getOpenInventory());

        // GetID unregistered itself after the first click, so this click reaches the normal
        // handler and opens the bank.
        rightClick(steve, villager);
        assertEquals("Villager Bank", title(steve));
    }

    @Test
    void searchCountsBanksWithinTheRadiusAndRefusesOver10000() {
        createBank();
        // With no radius given, the bank at steve's start, 0 64 0, is found and listed.
        cmd(steve, "vb search");
        assertEquals(List.of("[VillagerBank] Found 1 bank villagers:", "- Villager Bank at 0 64 0"), lastTwo(steve));

        steve.teleport(new Location(steve.getWorld(), 20, 64, 0));
        // From x 20 the bank is 20 blocks away, outside a radius of 10.
        cmd(steve, "vb search 10");
        assertEquals("[VillagerBank] Found 0 bank villagers:", last(steve));

        // A radius that is not a number gets the usage line.
        cmd(steve, "vb search ten");
        assertEquals("/vb <create|remove|move|getid|search [range]|open <player> <bankID>|reload|help>", last(steve));

        // 10001 is one over the limit; this message has no prefix, so it is compared with its red
        // code kept.
        cmd(steve, "vb search 10001");
        assertEquals(ChatColor.RED + "Radius can't be more than 10 000 blocks!", steve.getMessages().get(steve.getMessages().size() - 1));
    }

    @Test
    void openShowsTheBankToTheNamedPlayerAndGivesTheUsageOtherwise() {
        String id = createBank().getUniqueId().toString();
        CommandSender console = server.getConsoleSender();
        cmd(console, "vb open steve " + id);
        assertEquals("Villager Bank", title(steve));

        // Both bad calls, one without a bank id and one naming a player who never joined, must
        // answer with the usage line, hence the count of 2.
        cmd(console, "vb open steve");
        cmd(console, "vb open nobody " + id);
        assertEquals(2, server.getConsoleSender().getMessages().stream().filter(m -> m.startsWith("/vb <create")).count());
    }

    @Test
    void reloadReadsTheConfigAgainAndWritesTheSalesLog() throws Exception {
        // Ten wheat at config's 0.5 each gives the Total of 5.0 later found in the log.
        sellAtNewBank(new ItemStack(Material.WHEAT, 10));
        // editConfig reloads through the console, and reload both rereads prices and appends the
        // log, so one call makes the 3.0 and the file lines visible.
        editConfig("material_worth.WHEAT", 3);
        assertEquals(3.0, plugin.getMaterialsWorth().get(Material.WHEAT));
        assertTrue(Files.readAllLines(data("sales.log").toPath()).containsAll(List.of(" - 10 WHEAT", "Total: 5.0")));

        // The reload message is itself read from config.yml, so the new text shows only once the
        // edit has been reloaded.
        editConfig("messages.plugin_reload", "Done");
        cmd(steve, "vb reload");
        assertEquals("[VillagerBank] Done", last(steve));
    }

    @Test
    void helpUnknownSubcommandAndNoArgument() {
        cmd(steve, "vb help");
        // Index 6 counts every message steve has received, so an earlier message or a new help
        // line would shift it.
        assertEquals("- Open bank: /vb open <player> <bankID>", ChatColor.stripColor(steve.getMessages().get(6)));
        cmd(steve, "vb nothing");
        assertEquals(ChatColor.RED + "Unknown command: Use /vb help", steve.getMessages().get(steve.getMessages().size() - 1));
        cmd(steve, "vb");
        assertTrue(last(steve).startsWith("/vb <create|"));
    }

    @Test
    void tabCompletionAtEachArgument() {
        String id = createBank().getUniqueId().toString();
        // Completions are filtered by the typed prefix: "re" matches reload and remove.
        assertEquals(List.of("reload", "remove"), complete("re"));
        assertEquals(List.of("steve"), complete("open", ""));
        // The third argument offers bank ids; only the one bank created here exists, since no sell
        // made default.
        assertEquals(List.of(id), complete("open", "steve", ""));
        // create takes no further arguments, so nothing is offered.
        assertEquals(List.of(), complete("create", ""));
    }

    @Test
    void sellOpensTheDefaultBankUnlessDisabledOrNotPermitted() throws Exception {
        cmd(steve, "sell");
        assertEquals("Villager Bank", title(steve));
        // The first sell writes Banks/default.yml and adds "default" to the ids.
        assertTrue(data("Banks/default.yml").exists() && plugin.getUUIDs().contains("default"));

        Player alex = join("alex", false);
        cmd(alex, "sell");
        assertEquals("You do not have permission to do that.", last(alex));

        // disable_sell is checked before the permission.
        editConfig("disable_sell", true);
        cmd(alex, "sell");
        assertEquals("[VillagerBank] Selling is disabled.", last(alex));
    }

    @Test
    void rightClickOpensTheBankWithItsSoundAndTheEditorButtonForAdminsOnly() {
        Villager villager = createBank();
        // The right-click is cancelled as the bank opens; for an operator slot 53 holds the editor
        // button, a writable book.
        assertTrue(rightClick(steve, villager).isCancelled());
        assertEquals(Material.WRITABLE_BOOK, top(steve).getItem(53).getType());
        assertEquals(Sound.BLOCK_CHEST_OPEN, steve.getSounds().get(0));

        Player alex = join("alex", false);
        rightClick(alex, villager);
        // For a non-operator the same slot holds filler glass.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, top(alex).getItem(53).getType());
    }

    @Test
    void sellingPaysTheWorthListsTheItemsAndReturnsUnpricedStacks() {
        // Wheat at 0.5 from config.yml and diamond at 20.0 from the bank file give 32 × 0.5 + 2 ×
        // 20.0 = 56.0; dirt has no price and comes back.
        Inventory bank = sellAtNewBank(new ItemStack(Material.WHEAT, 32), new ItemStack(Material.DIAMOND, 2), new ItemStack(Material.DIRT, 5));

        assertEquals(56.0, economy.getBalance(steve));
        // The double space before "and" is part of the expected text; 0 more items because both
        // sold stacks are listed.
        assertEquals(List.of("[VillagerBank] You sold 32 Wheat (16.0$) 2 Diamond (40.0$)  and 0 more items.", "[VillagerBank] Total: 56.0$"), lastTwo(steve));
        assertEquals(Sound.ENTITY_PLAYER_LEVELUP, steve.getSounds().get(steve.getSounds().size() - 1));
        // The returned dirt lands in the first free slot, and nothing else comes back.
        assertEquals(new ItemStack(Material.DIRT, 5), steve.getInventory().getItem(0));
        assertNull(steve.getInventory().getItem(1));
        assertNull(steve.getOpenInventory());
        assertTrue(VBPlugin.log.contains(" - 32 WHEAT"));
        // The sold and the returned stacks leave the bank, which shows the check item again.
        assertNull(bank.getItem(0));
        assertNull(bank.getItem(2));
        assertEquals(Material.GOLD_NUGGET, bank.getItem(49).getType());

        // A returned stack that does not fit in a full inventory drops at the player's feet.
        cmd(steve, "sell");
        // Slot 54 is the first past the bank's 54, in steve's own inventory; clicking it moves the
        // dirt there into the bank.
        steve.click(54, ClickType.LEFT);
        // 64 × 36 cobblestone fills all 36 slots, so the returned dirt cannot fit.
        steve.getInventory().addItem(new ItemStack(Material.COBBLESTONE, 64 * 36));
        steve.click(49, ClickType.LEFT);
        // The first click on 49 checks the worth, the second sells.
        steve.click(49, ClickType.LEFT);
        assertTrue(steve.getWorld().getEntities().stream().anyMatch(e -> e instanceof Item && ((Item) e).getItemStack().equals(new ItemStack(Material.DIRT, 5))));
    }

    @Test
    void customPriceFromTheEditorTakesPrecedenceAndSurvivesARestart() throws Exception {
        steve.getInventory().addItem(new ItemStack(Material.WHEAT, 16));
        cmd(steve, "sell");
        // For an operator slot 53 opens the editor.
        steve.click(53, ClickType.LEFT);
        assertEquals("Custom prices", title(steve));
        // Clicking a stack in steve's own inventory while in the editor asks for its price in
        // chat.
        steve.click(54, ClickType.LEFT);
        assertEquals("[VillagerBank] Type the price of one of these items in chat.", last(steve));

        // A message that is not a number repeats the prompt, and SetPrice keeps waiting.
        steve.chat("a lot");
        assertEquals("[VillagerBank] Type the price of one of these items in chat.", last(steve));
        steve.chat("2.5");
        assertEquals(new ItemStack(Material.WHEAT), withoutLore(top(steve).getItem(0)));
        // SetPrice cancels the price message, so it never reaches steve as a normal <steve> chat
        // line.
        assertFalse(steve.getMessages().stream().anyMatch(m -> m.startsWith("<steve>")));

        restart();
        steve.getInventory().addItem(new ItemStack(Material.WHEAT, 16));
        cmd(steve, "sell");
        // Into the bank, check, sell: 16 × 2.5 = 40.0, so the custom price, read back after the
        // restart, wins over config's 0.5.
        for (int slot : new int[] {54, 49, 49}) steve.click(slot, ClickType.LEFT);
        assertEquals(40.0, economy.getBalance(steve));
        assertEquals("[VillagerBank] You sold 16 Wheat (40.0$)  and 0 more items.", lastTwo(steve).get(0));

        cmd(steve, "sell");
        steve.click(53, ClickType.LEFT);
        // Clicking a priced item in the editor removes it.
        steve.click(0, ClickType.LEFT);
        assertNull(top(steve).getItem(0));
        // Slot 53 in the editor leads back to the bank.
        steve.click(53, ClickType.LEFT);
        assertEquals("Villager Bank", title(steve));
    }

    @Test
    void villagerEditingRenamesCyclesProfessionAndTogglesTheName() {
        Villager villager = createBank();
        ItemStack nameTag = new ItemStack(Material.NAME_TAG);
        var meta = nameTag.getItemMeta();
        meta.setDisplayName("Gold Bank");
        nameTag.setItemMeta(meta);
        steve.getInventory().addItem(nameTag);
        // Sneaking while holding the name tag shows which of the two the handler acts on.
        steve.setSneaking(true);

        // The name tag comes before sneaking.
        rightClick(steve, villager);
        assertEquals("Gold Bank", villager.getCustomName());
        assertEquals(Villager.Profession.LIBRARIAN, villager.getProfession());

        // With the tag gone, a sneaking right-click cycles the profession, WEAPONSMITH moving on
        // to NONE.
        steve.getInventory().setItem(0, null);
        villager.setProfession(Villager.Profession.WEAPONSMITH);
        rightClick(steve, villager);
        assertEquals(Villager.Profession.NONE, villager.getProfession());

        // An operator hitting the bank makes its name visible and opens nothing.
        Bukkit.getPluginManager().callEvent(new EntityDamageByEntityEvent(steve, villager));
        assertTrue(villager.isCustomNameVisible());
        assertNull(steve.getOpenInventory());
    }

    @Test
    void bankVillagersTakeNoDamageAndLightningNearThemIsCancelled() {
        Villager villager = createBank();
        // Any damage to a bank villager is cancelled.
        EntityDamageEvent damage = new EntityDamageEvent(villager);
        Bukkit.getPluginManager().callEvent(damage);
        assertTrue(damage.isCancelled());

        // The bank stands at 0 64 0: lightning about 2.8 blocks away is removed, lightning 9
        // blocks away stays, so the cut-off lies between.
        Entity near = steve.getWorld().spawnEntity(new Location(steve.getWorld(), 2, 64, 2), EntityType.LIGHTNING);
        Entity far = steve.getWorld().spawnEntity(new Location(steve.getWorld(), 9, 64, 0), EntityType.LIGHTNING);
        assertEquals(List.of(false, true), List.of(steve.getWorld().getEntities().contains(near), steve.getWorld().getEntities().contains(far)));
    }

    @Test
    void bankVillagersFaceAPlayerWhoMovesNearby() {
        Villager villager = createBank();
        Location from = steve.getLocation();
        // steve at x 3 is east of the bank; yaw 270 points along +x, so the bank faces him.
        steve.teleport(new Location(steve.getWorld(), 3, 64, 0));
        Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(steve, from, steve.getLocation()));
        assertEquals(270f, villager.getLocation().getYaw(), 0.01f);
    }

    // Rules the jobs rest on

    @Test
    void messageCapListsTheFirstStacksAndCountsTheRest() throws Exception {
        // With a cap of 1 only the wheat is listed; 4 carrots and 6 potatoes are summed as 10 more
        // items.
        editConfig("message_item_count", 1);
        sellAtNewBank(new ItemStack(Material.WHEAT, 10), new ItemStack(Material.CARROT, 4), new ItemStack(Material.POTATO, 6));
        assertEquals("[VillagerBank] You sold 10 Wheat (5.0$) and 10 more items.", lastTwo(steve).get(0));
    }

    @Test
    void checkedWorthLocksTheSlotsUntilARightClickGoesBack() {
        steve.getInventory().addItem(new ItemStack(Material.WHEAT, 10));
        rightClick(steve, createBank());
        steve.click(54, ClickType.LEFT);
        // After the check the gold nugget's lore shows the worth, 10 × 0.5 = 5.0.
        steve.click(49, ClickType.LEFT);
        assertEquals("Worth: 5.0$", ChatColor.stripColor(top(steve).getItem(49).getItemMeta().getLore().get(0)));
        // While the worth is shown the bank slots are locked, so the wheat stays.
        steve.click(0, ClickType.LEFT);
        assertEquals(10, top(steve).getItem(0).getAmount());

        // A right-click on the check item goes back and unlocks the slots; nothing has been paid.
        steve.click(49, ClickType.RIGHT);
        assertEquals(Material.GOLD_NUGGET, top(steve).getItem(49).getType());
        // Unlocked, the click takes the wheat out again.
        steve.click(0, ClickType.LEFT);
        assertNull(top(steve).getItem(0));
        assertEquals(0.0, economy.getBalance(steve));
    }

    @Test
    void subcommandsRefuseWithoutPermission() {
        Player alex = join("alex", false);
        // Each of these lines must be refused before it acts.
        for (String line : new String[] {"vb create", "vb reload", "vb open alex default"}) {
            cmd(alex, line);
            assertEquals("You do not have permission to do that.", last(alex));
        }
        // The refused create and open left no bank id behind, not even default.
        assertTrue(plugin.getUUIDs().isEmpty());
    }

    // Helpers

    private Player join(String name, boolean op) {
        Player player = server.join(name);
        player.setOp(op);
        return player;
    }

    /**
     * Stopping runs onDisable; the new start reuses the same folder, so only saved state carries
     * over.
     */
    private void restart() throws Exception {
        server.stop();
        start();
    }

    private File data(String path) {
        return new File(folder, "plugins/VillagerBank/" + path);
    }

    private void cmd(CommandSender sender, String line) {
        Bukkit.dispatchCommand(sender, line);
    }

    /**
     * Edits config.yml on disk, then reloads through the console so the plug-in reads the change;
     * each call also appends the sales log.
     */
    private void editConfig(String path, Object value) throws IOException {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml"));
        config.set(path, value);
        config.save(data("config.yml"));
        cmd(server.getConsoleSender(), "vb reload");
    }

    private Villager createBank() {
        cmd(steve, "vb create");
        String message = last(steve);
        // The UUID is the last word of the create message.
        return (Villager) Bukkit.getEntity(UUID.fromString(message.substring(message.lastIndexOf(' ') + 1)));
    }

    private PlayerInteractEntityEvent rightClick(Player player, Entity entity) {
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(player, entity);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    /** Puts the stacks into a new bank, checks the worth and sells; returns the bank. */
    private Inventory sellAtNewBank(ItemStack... stacks) {
        rightClick(steve, createBank());
        Inventory bank = top(steve);
        for (int i = 0; i < stacks.length; i++) {
            steve.getInventory().addItem(stacks[i]);
            // Each stack is added to steve's inventory and moved into the bank through slot 54.
            steve.click(54, ClickType.LEFT);
        }
        steve.click(49, ClickType.LEFT);
        steve.click(49, ClickType.LEFT);
        return bank;
    }

    private List<String> complete(String... args) {
        // args are the words after vb; the last is the one being completed.
        return server.getPluginCommand("vb").tabComplete(steve, "vb", args);
    }

    private Inventory top(Player player) {
        return player.getOpenInventory().getTopInventory();
    }

    private String title(Player player) {
        return ChatColor.stripColor(player.getOpenInventory().getTitle());
    }

    /**
     * Drops the lore the editor puts on priced items, so only type and amount are compared.
     */
    private ItemStack withoutLore(ItemStack stack) {
        var meta = stack.getItemMeta();
        meta.setLore(null);
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * Colour codes are stripped, so the assertions compare plain text.
     */
    private String last(Player player) {
        return ChatColor.stripColor(player.getMessages().get(player.getMessages().size() - 1));
    }

    private List<String> lastTwo(Player player) {
        List<String> messages = player.getMessages();
        // The last two messages, colour codes stripped, in the order they came.
        return messages.subList(messages.size() - 2, messages.size()).stream().map(ChatColor::stripColor).toList();
    }
}
