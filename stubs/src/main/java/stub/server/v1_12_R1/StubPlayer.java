// Part of a stand-in Minecraft server for tests (written for this project; not a real server's source).
package stub.server.v1_12_R1;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * An online player of the stand-in server: state the plug-in reads and writes, plus host actions
 * (damage, loseFood, holdSlot, click, drag, creativeSet, closeInventory, respawn) that fire the
 * events a server fires and apply the change only when the event is not cancelled.
 *
 * <p>Everything sent to the player (chat, titles, action bar) is kept in {@link #getMessages()}
 * and printed as {@code [NAME] text}.
 */
public class StubPlayer implements Player {

    public static final double DEFAULT_MAX_HEALTH = 20.0;
    public static final int MAX_FOOD = 20;
    public static final float DEFAULT_SATURATION = 5.0F;
    public static final float DEFAULT_FLY_SPEED = 0.1F;
    public static final float DEFAULT_WALK_SPEED = 0.2F;
    public static final int ENDER_CHEST_SIZE = 27;

    private final StubServer server;
    private final String name;
    private final UUID uuid;

    private volatile String displayName;
    private volatile Location location;
    private volatile double health = DEFAULT_MAX_HEALTH;
    private volatile int foodLevel = MAX_FOOD;
    private volatile float saturation = DEFAULT_SATURATION;
    private volatile int fireTicks;
    private volatile boolean allowFlight;
    private volatile boolean flying;
    private volatile float flySpeed = DEFAULT_FLY_SPEED;
    private volatile float walkSpeed = DEFAULT_WALK_SPEED;
    private volatile GameMode gameMode = GameMode.SURVIVAL;
    private volatile long playerTime;
    private volatile boolean playerTimeRelative = true;

    private final Map<Attribute, StubAttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<String, Map<Plugin, MetadataValue>> metadata = new HashMap<>();
    private final Map<PotionEffectType, PotionEffect> potionEffects = new ConcurrentHashMap<>();
    private final Map<UUID, Set<Plugin>> hiddenPlayers = new ConcurrentHashMap<>();

    private final StubPlayerInventory inventory;
    private final StubInventory enderChest;
    private final StubInventoryView defaultView;
    private volatile StubInventoryView openView;
    private volatile ItemStack cursor;

    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final List<ItemStack> dropped = new CopyOnWriteArrayList<>();
    private volatile String lastActionBar;
    private final StubSpigot spigot = new StubSpigot();

    public StubPlayer(StubServer server, String name, UUID uuid) {
        if (name == null || uuid == null) {
            throw new IllegalArgumentException("Name and UUID cannot be null");
        }
        this.server = server;
        this.name = name;
        this.uuid = uuid;

        attributes.put(Attribute.GENERIC_MAX_HEALTH,
                new StubAttributeInstance(Attribute.GENERIC_MAX_HEALTH, DEFAULT_MAX_HEALTH, 0.0, 1024.0));
        attributes.put(Attribute.GENERIC_MOVEMENT_SPEED,
                new StubAttributeInstance(Attribute.GENERIC_MOVEMENT_SPEED, 0.1, 0.0, 1024.0));
        attributes.put(Attribute.GENERIC_ATTACK_DAMAGE,
                new StubAttributeInstance(Attribute.GENERIC_ATTACK_DAMAGE, 1.0, 0.0, 2048.0));
        attributes.put(Attribute.GENERIC_ATTACK_SPEED,
                new StubAttributeInstance(Attribute.GENERIC_ATTACK_SPEED, 4.0, 0.0, 1024.0));
        attributes.put(Attribute.GENERIC_ARMOR, new StubAttributeInstance(Attribute.GENERIC_ARMOR, 0.0, 0.0, 30.0));
        attributes.put(Attribute.GENERIC_ARMOR_TOUGHNESS,
                new StubAttributeInstance(Attribute.GENERIC_ARMOR_TOUGHNESS, 0.0, 0.0, 20.0));
        attributes.put(Attribute.GENERIC_KNOCKBACK_RESISTANCE,
                new StubAttributeInstance(Attribute.GENERIC_KNOCKBACK_RESISTANCE, 0.0, 0.0, 1.0));
        attributes.put(Attribute.GENERIC_LUCK, new StubAttributeInstance(Attribute.GENERIC_LUCK, 0.0, -1024.0, 1024.0));

        this.inventory = new StubPlayerInventory(this);
        this.enderChest = new StubInventory(this, InventoryType.ENDER_CHEST, ENDER_CHEST_SIZE, null);
        Inventory craftingGrid = new StubInventory(this, InventoryType.CRAFTING, 5, null);
        this.defaultView = new StubInventoryView(this, craftingGrid, inventory, InventoryType.CRAFTING);
        this.openView = defaultView;

        World world = Bukkit.getServer() == null ? null : Bukkit.getWorld("world");
        this.location = world != null ? world.getSpawnLocation() : new Location(null, 0.5, 64, 0.5);
    }

    private static void callEvent(Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

    // ---------------------------------------------------------------- identity and permissions

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getDisplayName() {
        String shown = displayName;
        return shown == null ? name : shown;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public boolean hasPermission(String node) {
        return server.hasPermission(getName(), node);
    }

    // ---------------------------------------------------------------- messages

    private void record(String text) {
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    @Override
    public void sendMessage(String message) {
        if (message != null) {
            record(message);
        }
    }

    /** Kept as {@code "[title] T | S"} (a null part as an empty string). */
    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        record("[title] " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
    }

    /**
     * Everything the player was sent, oldest first (a thread-safe live list; tests may clear it).
     * Chat as given (colour codes kept); titles as {@code "[title] T | S"}; action bar as
     * {@code "[actionbar] text"} with the components' plain text.
     */
    public List<String> getMessages() {
        return messages;
    }

    public void clearMessages() {
        messages.clear();
    }

    /** The most recent entry of {@link #getMessages()}, or null. */
    public String getLastMessage() {
        List<String> snapshot = new ArrayList<>(messages);
        return snapshot.isEmpty() ? null : snapshot.get(snapshot.size() - 1);
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    /** Spigot's component messages: the action bar is kept, chat and system go to the chat log. */
    public class StubSpigot extends Player.Spigot {

        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            String text = components == null ? "" : BaseComponent.toPlainText(components);
            if (position == ChatMessageType.ACTION_BAR) {
                lastActionBar = text;
                record("[actionbar] " + text);
            } else {
                record(text);
            }
        }
    }

    // ---------------------------------------------------------------- location

    /** A copy of the current location. */
    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    /** Moves the player to a copy of the location; always succeeds. */
    @Override
    public boolean teleport(Location location) {
        if (location == null) {
            throw new IllegalArgumentException("Location cannot be null");
        }
        if (location.getWorld() == null) {
            throw new IllegalArgumentException("Location has no world");
        }
        this.location = location.clone();
        return true;
    }

    // ---------------------------------------------------------------- health, food, fire

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getMaxHealth() {
        return attributes.get(Attribute.GENERIC_MAX_HEALTH).getValue();
    }

    /** The health, never above the current maximum. */
    @Override
    public double getHealth() {
        return Math.min(health, getMaxHealth());
    }

    @Override
    public void setHealth(double health) {
        if (Double.isNaN(health) || health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", got " + health);
        }
        this.health = health;
    }

    public boolean isDead() {
        return getHealth() <= 0;
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    @Override
    public float getSaturation() {
        return saturation;
    }

    @Override
    public void setSaturation(float value) {
        saturation = value;
    }

    @Override
    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    // ---------------------------------------------------------------- flight, speed, mode, time

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    /** Turning flight off also stops flying. */
    @Override
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        if (!flight) {
            flying = false;
        }
    }

    @Override
    public void setFlySpeed(float value) {
        checkSpeed(value);
        flySpeed = value;
    }

    @Override
    public float getFlySpeed() {
        return flySpeed;
    }

    @Override
    public void setWalkSpeed(float value) {
        checkSpeed(value);
        walkSpeed = value;
    }

    @Override
    public float getWalkSpeed() {
        return walkSpeed;
    }

    private static void checkSpeed(float value) {
        if (Float.isNaN(value) || value < -1 || value > 1) {
            throw new IllegalArgumentException("Speed " + value + " is not between -1 and 1");
        }
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * Sets the mode; as in the game, creative and spectator allow flight, survival and adventure
     * take it away.
     */
    @Override
    public void setGameMode(GameMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("Game mode cannot be null");
        }
        gameMode = mode;
        setAllowFlight(mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR);
    }

    @Override
    public void setPlayerTime(long time, boolean relative) {
        playerTime = time;
        playerTimeRelative = relative;
    }

    /** The offset (relative) or fixed time last set. */
    public long getPlayerTimeOffset() {
        return playerTime;
    }

    public boolean isPlayerTimeRelative() {
        return playerTimeRelative;
    }

    // ---------------------------------------------------------------- metadata

    @Override
    public void setMetadata(String key, MetadataValue value) {
        if (key == null || value == null || value.getOwningPlugin() == null) {
            throw new IllegalArgumentException("Key, value and owning plug-in cannot be null");
        }
        synchronized (metadata) {
            metadata.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(value.getOwningPlugin(), value);
        }
    }

    @Override
    public boolean hasMetadata(String key) {
        synchronized (metadata) {
            return metadata.containsKey(key);
        }
    }

    @Override
    public void removeMetadata(String key, Plugin owningPlugin) {
        if (owningPlugin == null) {
            throw new IllegalArgumentException("Plug-in cannot be null");
        }
        synchronized (metadata) {
            Map<Plugin, MetadataValue> values = metadata.get(key);
            if (values != null) {
                values.remove(owningPlugin);
                if (values.isEmpty()) {
                    metadata.remove(key);
                }
            }
        }
    }

    // ---------------------------------------------------------------- potion effects

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        return addPotionEffect(effect, false);
    }

    /** With force, replaces an active effect of the same type. */
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (effect == null) {
            throw new IllegalArgumentException("Effect cannot be null");
        }
        if (force) {
            potionEffects.put(effect.getType(), effect);
            return true;
        }
        return potionEffects.putIfAbsent(effect.getType(), effect) == null;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        if (type != null) {
            potionEffects.remove(type);
        }
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return type != null && potionEffects.containsKey(type);
    }

    // ---------------------------------------------------------------- seeing other players

    /** Hides the player from this one until the same plug-in shows it again. */
    @Override
    public void hidePlayer(Plugin plugin, Player player) {
        if (plugin == null || player == null) {
            throw new IllegalArgumentException("Plug-in and player cannot be null");
        }
        if (player == this || player.getUniqueId().equals(uuid)) {
            return;
        }
        hiddenPlayers.computeIfAbsent(player.getUniqueId(), id -> ConcurrentHashMap.newKeySet()).add(plugin);
    }

    /** Lifts this plug-in's hiding; the player is seen again once no plug-in hides it. */
    @Override
    public void showPlayer(Plugin plugin, Player player) {
        if (plugin == null || player == null) {
            throw new IllegalArgumentException("Plug-in and player cannot be null");
        }
        hiddenPlayers.computeIfPresent(player.getUniqueId(), (id, plugins) -> {
            plugins.remove(plugin);
            return plugins.isEmpty() ? null : plugins;
        });
    }

    @Override
    public boolean canSee(Player player) {
        return player != null && !hiddenPlayers.containsKey(player.getUniqueId());
    }

    // ---------------------------------------------------------------- inventories

    @Override
    public StubPlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public StubInventory getEnderChest() {
        return enderChest;
    }

    /** The open view; the player's own (CRAFTING) view when nothing else is open. */
    @Override
    public StubInventoryView getOpenInventory() {
        return openView;
    }

    /** Whether a view other than the player's own is open. */
    public boolean hasForeignViewOpen() {
        return openView != defaultView;
    }

    /**
     * Fires InventoryCloseEvent for an open non-default view (see {@link #closeInventory()}), then
     * opens the inventory on top of the player's own.
     */
    @Override
    public StubInventoryView openInventory(Inventory inventory) {
        if (inventory == null) {
            throw new IllegalArgumentException("Inventory cannot be null");
        }
        closeInventory();
        StubInventoryView view = new StubInventoryView(this, inventory, this.inventory, inventory.getType());
        openView = view;
        return view;
    }

    /**
     * Opens a 10-slot crafting table view. There are no blocks in this server, so without force
     * nothing opens and null is returned.
     */
    @Override
    public StubInventoryView openWorkbench(Location location, boolean force) {
        if (!force) {
            return null;
        }
        return openInventory(new StubInventory(null, InventoryType.WORKBENCH, InventoryType.WORKBENCH.getDefaultSize(),
                null));
    }

    /**
     * Host action and API: when a view other than the player's own is open, fires
     * InventoryCloseEvent for it, then drops the cursor item (see {@link #getDroppedItems()}), gives
     * a crafting table's grid back to the player and returns to the player's own view. Does
     * nothing when only the player's own view is open.
     */
    @Override
    public void closeInventory() {
        StubInventoryView view = openView;
        if (view == defaultView) {
            return;
        }
        callEvent(new InventoryCloseEvent(view));
        ItemStack carried = cursor;
        cursor = null;
        drop(carried);
        if (view.getTopInventory().getType() == InventoryType.WORKBENCH) {
            Inventory grid = view.getTopInventory();
            for (int slot = 1; slot < grid.getSize(); slot++) {
                ItemStack item = grid.getItem(slot);
                grid.setItem(slot, null);
                giveBack(item);
            }
            grid.setItem(0, null);
        }
        if (openView == view) {
            openView = defaultView;
        }
    }

    /** What the player holds on the cursor; an AIR stack when nothing. The stored stack is live. */
    @Override
    public ItemStack getItemOnCursor() {
        ItemStack carried = cursor;
        return carried == null ? new ItemStack(org.bukkit.Material.AIR) : carried;
    }

    /** Stores a copy; null or AIR empties the cursor. */
    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = StubInventory.copyOf(item);
    }

    /** The cursor stack or null, dropping a stack that was emptied in place. */
    private ItemStack carried() {
        ItemStack carried = cursor;
        if (carried != null && StubInventory.isEmpty(carried)) {
            cursor = null;
            return null;
        }
        return carried;
    }

    @Override
    public void updateInventory() {
        // nothing to send: there is no client
    }

    private void drop(ItemStack item) {
        if (!StubInventory.isEmpty(item)) {
            dropped.add(item.clone());
        }
    }

    private void giveBack(ItemStack item) {
        if (!StubInventory.isEmpty(item)) {
            for (ItemStack rest : inventory.addItem(item).values()) {
                drop(rest);
            }
        }
    }

    // ---------------------------------------------------------------- host actions

    /** Damage with cause CUSTOM. */
    public EntityDamageEvent damage(double amount) {
        return damage(amount, DamageCause.CUSTOM);
    }

    /**
     * Fires EntityDamageEvent; unless cancelled, lowers the health by the event's damage (not
     * below 0).
     */
    public EntityDamageEvent damage(double amount, DamageCause cause) {
        EntityDamageEvent event = new EntityDamageEvent(this, cause, amount);
        callEvent(event);
        if (!event.isCancelled()) {
            health = Math.max(0.0, Math.min(getHealth() - event.getDamage(), getMaxHealth()));
        }
        return event;
    }

    /** Fires FoodLevelChangeEvent with the lowered level (not below 0); unless cancelled, sets it. */
    public FoodLevelChangeEvent loseFood(int amount) {
        FoodLevelChangeEvent event = new FoodLevelChangeEvent(this, Math.max(0, foodLevel - amount));
        callEvent(event);
        if (!event.isCancelled()) {
            foodLevel = event.getFoodLevel();
        }
        return event;
    }

    /** Fires PlayerItemHeldEvent(previous, slot); unless cancelled, selects the hotbar slot 0-8. */
    public PlayerItemHeldEvent holdSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Hotbar slot must be between 0 and 8, got " + slot);
        }
        PlayerItemHeldEvent event = new PlayerItemHeldEvent(this, inventory.getHeldItemSlot(), slot);
        callEvent(event);
        if (!event.isCancelled()) {
            inventory.setHeldItemSlot(slot);
        }
        return event;
    }

    /** A click without a hotbar key; see {@link #click(int, ClickType, InventoryAction, int)}. */
    public InventoryClickEvent click(int rawSlot, ClickType click, InventoryAction action) {
        return click(rawSlot, click, action, -1);
    }

    /**
     * Fires InventoryClickEvent on the open view (raw slot as the view numbers them,
     * {@link InventoryView#OUTSIDE} for outside the window; slot type from the view) and, unless
     * cancelled, does the action on that view. Done: PICKUP_ALL/SOME/HALF/ONE, PLACE_ALL/SOME/ONE,
     * SWAP_WITH_CURSOR, DROP_ALL/ONE_CURSOR, DROP_ALL/ONE_SLOT, HOTBAR_SWAP, HOTBAR_MOVE_AND_READD
     * (with hotbarKey 0-8), CLONE_STACK, MOVE_TO_OTHER_INVENTORY (into the other inventory's free
     * room), COLLECT_TO_CURSOR; NOTHING and UNKNOWN change nothing.
     */
    public InventoryClickEvent click(int rawSlot, ClickType click, InventoryAction action, int hotbarKey) {
        if (click == null || action == null) {
            throw new IllegalArgumentException("Click and action cannot be null");
        }
        StubInventoryView view = openView;
        if (!view.isValidRawSlot(rawSlot)) {
            throw new IllegalArgumentException("Raw slot " + rawSlot + " is not in the open view (" + view.countSlots()
                    + " slots)");
        }
        int slotNumber = rawSlot < 0 ? InventoryView.OUTSIDE : rawSlot;
        InventoryClickEvent event = new InventoryClickEvent(view, view.getSlotType(slotNumber), slotNumber, click, action,
                hotbarKey);
        callEvent(event);
        if (!event.isCancelled() && openView == view) {
            applyClick(view, slotNumber, action, hotbarKey);
        }
        return event;
    }

    private static int maxStack(ItemStack item) {
        return Math.max(1, Math.min(item.getMaxStackSize(), StubInventory.MAX_STACK));
    }

    private static ItemStack withAmount(ItemStack item, int amount) {
        if (amount <= 0) {
            return null;
        }
        ItemStack copy = item.clone();
        copy.setAmount(amount);
        return copy;
    }

    private void applyClick(StubInventoryView view, int raw, InventoryAction action, int hotbarKey) {
        ItemStack held = carried();
        ItemStack current = raw >= 0 ? view.getStoredItem(raw) : null;
        switch (action) {
            case PICKUP_ALL:
                if (current != null && held == null) {
                    cursor = current.clone();
                    view.setItem(raw, null);
                }
                break;
            case PICKUP_SOME:
                if (current != null) {
                    int room = held == null ? maxStack(current) : held.isSimilar(current) ? maxStack(held)
                            - held.getAmount() : 0;
                    int moved = Math.min(room, current.getAmount());
                    if (moved > 0) {
                        cursor = withAmount(current, (held == null ? 0 : held.getAmount()) + moved);
                        view.setItem(raw, withAmount(current, current.getAmount() - moved));
                    }
                }
                break;
            case PICKUP_HALF:
                if (current != null && held == null) {
                    int taken = (current.getAmount() + 1) / 2;
                    cursor = withAmount(current, taken);
                    view.setItem(raw, withAmount(current, current.getAmount() - taken));
                }
                break;
            case PICKUP_ONE:
                if (current != null && (held == null || (held.isSimilar(current) && held.getAmount() < maxStack(held)))) {
                    cursor = withAmount(current, (held == null ? 0 : held.getAmount()) + 1);
                    view.setItem(raw, withAmount(current, current.getAmount() - 1));
                }
                break;
            case PLACE_ALL:
                if (held != null && (current == null || current.isSimilar(held))) {
                    view.setItem(raw, withAmount(held, (current == null ? 0 : current.getAmount()) + held.getAmount()));
                    cursor = null;
                }
                break;
            case PLACE_SOME:
                if (held != null && (current == null || current.isSimilar(held))) {
                    int present = current == null ? 0 : current.getAmount();
                    int moved = Math.max(0, Math.min(held.getAmount(), maxStack(held) - present));
                    view.setItem(raw, withAmount(held, present + moved));
                    cursor = withAmount(held, held.getAmount() - moved);
                }
                break;
            case PLACE_ONE:
                if (held != null && (current == null || current.isSimilar(held))) {
                    view.setItem(raw, withAmount(held, (current == null ? 0 : current.getAmount()) + 1));
                    cursor = withAmount(held, held.getAmount() - 1);
                }
                break;
            case SWAP_WITH_CURSOR:
                if (raw >= 0) {
                    view.setItem(raw, held);
                    cursor = current == null ? null : current.clone();
                }
                break;
            case DROP_ALL_CURSOR:
                drop(held);
                cursor = null;
                break;
            case DROP_ONE_CURSOR:
                if (held != null) {
                    drop(withAmount(held, 1));
                    cursor = withAmount(held, held.getAmount() - 1);
                }
                break;
            case DROP_ALL_SLOT:
                if (current != null) {
                    drop(current);
                    view.setItem(raw, null);
                }
                break;
            case DROP_ONE_SLOT:
                if (current != null) {
                    drop(withAmount(current, 1));
                    view.setItem(raw, withAmount(current, current.getAmount() - 1));
                }
                break;
            case HOTBAR_SWAP:
            case HOTBAR_MOVE_AND_READD:
                if (raw >= 0 && hotbarKey >= 0 && hotbarKey <= 8) {
                    ItemStack fromHotbar = inventory.getItem(hotbarKey);
                    ItemStack fromSlot = current == null ? null : current.clone();
                    fromHotbar = fromHotbar == null ? null : fromHotbar.clone();
                    if (action == InventoryAction.HOTBAR_SWAP || view.getInventory(raw) == inventory) {
                        view.setItem(raw, fromHotbar);
                        inventory.setItem(hotbarKey, fromSlot);
                    } else {
                        view.setItem(raw, fromHotbar);
                        inventory.setItem(hotbarKey, null);
                        giveBack(fromSlot);
                    }
                }
                break;
            case CLONE_STACK:
                if (current != null && held == null) {
                    cursor = withAmount(current, maxStack(current));
                }
                break;
            case MOVE_TO_OTHER_INVENTORY:
                if (current != null) {
                    Inventory from = view.getInventory(raw);
                    Inventory to = from == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
                    Map<Integer, ItemStack> rest = to.addItem(current.clone());
                    view.setItem(raw, rest.isEmpty() ? null : rest.get(0));
                }
                break;
            case COLLECT_TO_CURSOR:
                if (held != null) {
                    int amount = held.getAmount();
                    for (int slot = 0; slot < view.countSlots() && amount < maxStack(held); slot++) {
                        ItemStack item = view.getStoredItem(slot);
                        if (item != null && item.isSimilar(held)) {
                            int moved = Math.min(item.getAmount(), maxStack(held) - amount);
                            amount += moved;
                            view.setItem(slot, withAmount(item, item.getAmount() - moved));
                        }
                    }
                    cursor = withAmount(held, amount);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A left-button drag: see {@link #drag(Map, ItemStack, boolean)}; the cursor afterwards is the
     * old cursor less the items added to the slots.
     */
    public InventoryDragEvent drag(Map<Integer, ItemStack> newItems) {
        ItemStack held = carried();
        ItemStack newCursor = null;
        if (held != null) {
            int placed = 0;
            for (Map.Entry<Integer, ItemStack> entry : newItems.entrySet()) {
                ItemStack after = entry.getValue();
                if (StubInventory.isEmpty(after)) {
                    continue;
                }
                ItemStack before = openView.getStoredItem(entry.getKey());
                placed += after.getAmount() - (before != null && before.isSimilar(after) ? before.getAmount() : 0);
            }
            newCursor = withAmount(held, held.getAmount() - placed);
        }
        return drag(newItems, newCursor, false);
    }

    /**
     * Fires InventoryDragEvent on the open view (raw slots to what each will hold) and, unless
     * cancelled, stores those items and sets the cursor to the event's cursor.
     *
     * @param right true for a right-button drag (one item per slot)
     */
    public InventoryDragEvent drag(Map<Integer, ItemStack> newItems, ItemStack newCursor, boolean right) {
        if (newItems == null || newItems.isEmpty()) {
            throw new IllegalArgumentException("A drag needs at least one slot");
        }
        StubInventoryView view = openView;
        for (Integer raw : newItems.keySet()) {
            if (raw == null || raw < 0 || !view.isValidRawSlot(raw)) {
                throw new IllegalArgumentException("Raw slot " + raw + " is not in the open view");
            }
        }
        ItemStack held = carried();
        InventoryDragEvent event = new InventoryDragEvent(view, newCursor == null ? null : newCursor.clone(),
                held == null ? null : held.clone(), right, newItems);
        callEvent(event);
        if (!event.isCancelled() && openView == view) {
            for (Map.Entry<Integer, ItemStack> entry : event.getNewItems().entrySet()) {
                view.setItem(entry.getKey(), entry.getValue());
            }
            setItemOnCursor(event.getCursor());
        }
        return event;
    }

    /**
     * Respawns: health to the maximum, food 20, saturation 5, no fire, no potion effects; fires
     * PlayerRespawnEvent(player, spawn of "world" (else of the current world), false) and moves
     * the player to the event's respawn location.
     */
    public PlayerRespawnEvent respawn() {
        health = getMaxHealth();
        foodLevel = MAX_FOOD;
        saturation = DEFAULT_SATURATION;
        fireTicks = 0;
        potionEffects.clear();
        World world = Bukkit.getWorld("world");
        if (world == null) {
            world = getWorld();
        }
        Location spawn = world != null ? world.getSpawnLocation() : getLocation();
        PlayerRespawnEvent event = new PlayerRespawnEvent(this, spawn, false);
        callEvent(event);
        Location target = event.getRespawnLocation();
        if (target != null && target.getWorld() != null) {
            teleport(target);
        }
        return event;
    }

    @Override
    public String toString() {
        return "StubPlayer{name=" + name + "}";
    }
}
