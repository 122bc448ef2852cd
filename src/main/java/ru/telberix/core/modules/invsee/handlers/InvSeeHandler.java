package ru.telberix.core.modules.invsee.handlers;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

import ru.telberix.core.TelberixCore;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.listener.Listener;
import ru.telberix.core.utils.BukkitUtil;

/**
 * Mirrors a player's inventory in a 54-slot chest GUI. Slots 0-3 hold armor, 4-7 are barriers, 8
 * is the off hand and 9-35 the main inventory. Slots 36-44 mark the held slot and 45-53 show the
 * hotbar.
 */
public class InvSeeHandler extends Listener {

    private static final ItemStack EMPTY_ITEM = new ItemStack(Material.AIR);
    private static final ItemStack BLOCKED_ITEM = createBlockedItem();
    private static final ItemStack HOTBAR_ACTIVE_ITEM = createHotbarActiveItem();
    private static final ItemStack HOTBAR_INACTIVE_ITEM = createHotbarInactiveItem();
    private static final ItemStack HOTBAR_BLOCKED_ITEM = createHotbarBlockedItem();
    /**
     * Slots the static block leaves unset stay empty until a fetch writes the target's items into
     * them.
     */
    private static final ItemStack[] INVSEE_GUI_TEMPLATE = new ItemStack[54];

    static {
        // "Unused" items
        ItemStack unused = createUnusedItem();
        // Slots 4-7 have no matching player slot, so clicks there are cancelled.
        for (int i = 4; i <= 7; i++)
            INVSEE_GUI_TEMPLATE[i] = unused;
        // "Inactive" items
        for (int i = 36; i <= 44; i++)
            INVSEE_GUI_TEMPLATE[i] = HOTBAR_INACTIVE_ITEM;
    }

    /**
     * Связи между смотрящим игроком (ключ) и его целью (значение)
     */
    private final HashMap<Player, Player> watcherTargetMap;

    /**
     * Связи между целью (ключ) и его смотрящим игроком (значения)
     */
    private final Multimap<Player, Player> targetWatchersMultimap;

    public InvSeeHandler() {
        this.watcherTargetMap = new HashMap<>();
        this.targetWatchersMultimap = ArrayListMultimap.create();
    }

    /**
     * @return предмет-заглушка для неиспользуемых слотов
     */
    private static ItemStack createUnusedItem() {
        // Items
        ItemStack item = new ItemStack(Material.BARRIER);

        // Meta
        BukkitUtil.setEmptyItemName(item);

        return item;
    }

    /**
     * @return заблокированный предмет
     */
    private static ItemStack createBlockedItem() {
        // Items
        ItemStack item = new ItemStack(Material.BARRIER);

        // Meta
        ItemMeta meta = item.getItemMeta();
        // Marks sections the watcher lacks permission to see; they replace the real items in
        // fetchInvIntoGUI.
        meta.setDisplayName("§7[ §c§l✖ §7]");
        meta.setLore(Collections.singletonList("§7Вам недоступен просмотр этого слота"));

        item.setItemMeta(meta);

        return item;
    }

    /**
     * @return активный предмет на хотбаре
     */
    private static ItemStack createHotbarActiveItem() {
        // Items
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);

        // Meta
        BukkitUtil.setEmptyItemName(item);

        return item;
    }

    /**
     * @return неактивный предмет на хотбаре
     */
    private static ItemStack createHotbarInactiveItem() {
        // Items
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);

        // Meta
        BukkitUtil.setEmptyItemName(item);

        return item;
    }

    /**
     * @return заблокированный слот на хотбаре
     */
    private static ItemStack createHotbarBlockedItem() {
        // Items
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);

        // Meta
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§7[ §c§l✖ §7]");
        meta.setLore(Collections.singletonList("§7Вам недоступен просмотр выбранного слота"));

        item.setItemMeta(meta);

        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // who clicked
        final HumanEntity whoClicked = event.getWhoClicked();

        // Виновник владеет смотрящим инвентарём
        if (watcherTargetMap.containsKey(whoClicked)) {
            // Какой инвентарь? Если null, то клик вне инвентаря ==> ничего делать не нужно
            Inventory clickedInventory = event.getClickedInventory();
            if (clickedInventory == null)
                return;

            // In the watcher's own inventory only shift-click and collect-to-cursor are blocked.
            // Both can move items into the GUI without going through the slot mapping below.
            if (clickedInventory.getType() == InventoryType.PLAYER) { // Клик по инвентарю смотрящего
                // Запрещаем действия, затрагивающие просматриваемый инвентарь
                if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || event.getAction() == InventoryAction.COLLECT_TO_CURSOR)
                    event.setCancelled(true);
            } else if (clickedInventory.getType() == InventoryType.CHEST) { // Клик по смотрящему инвентарю
                // Узнаём слот, по которому кликнули
                int clickedSlot = event.getSlot();

                // Проверяем на доступ ко всей возможности взаимодействия с инвентарём
                if (!whoClicked.hasPermission("core.invsee.access")) {
                    // Without core.invsee.access the GUI is view-only.
                    event.setCancelled(true);
                    Translations.GLOBAL_FORBIDDEN.send(whoClicked);
                    return;
                }

                // Проверяем действие просмотра
                if (!isInventoryActionSupported(event.getAction())) {
                    // Only actions whose result getItemInSlotAfterEvent can compute are allowed,
                    // so the target's slot gets the same item as the GUI slot.
                    event.setCancelled(true);
                    return;
                }

                // Слоты, которые не нужно изменять: 4-7, 36-44
                if ((clickedSlot >= 4 && clickedSlot <= 7) || (clickedSlot >= 36 && clickedSlot <= 44)) {
                    // Indicator and filler rows have no matching slot in the target's inventory.
                    event.setCancelled(true);
                    return;
                }

                // A section the watcher may not see shows blocked items, and those can't be edited.
                if (!canSeeSlot(whoClicked, clickedSlot)) {
                    event.setCancelled(true);
                    return;
                }

                // Жертва
                Player target = watcherTargetMap.get(whoClicked);

                // Инвентарь жертвы, который нам нужно изменить
                PlayerInventory targetInventory = target.getInventory();

                // Предмет, который необходимо установить в жертву
                ItemStack itemAfterClick = getItemInSlotAfterEvent(event);

                // Применение изменений в существующий инвентарь жертвы
                if (clickedSlot >= 0 && clickedSlot <= 3) { // броня
                    // The click itself is not cancelled, so the server updates the watcher's GUI
                    // slot, and the computed item is written into the target here. GUI slots 0-3
                    // map to helmet, chestplate, leggings and boots.
                    switch (clickedSlot) {
                        case 0:
                            targetInventory.setHelmet(itemAfterClick);
                            break;
                        case 1:
                            targetInventory.setChestplate(itemAfterClick);
                            break;
                        case 2:
                            targetInventory.setLeggings(itemAfterClick);
                            break;
                        case 3:
                            targetInventory.setBoots(itemAfterClick);
                            break;
                    }
                } else if (clickedSlot == 8) { // оффхэндовый предмет
                    targetInventory.setItemInOffHand(itemAfterClick);
                } else if (clickedSlot >= 9 && clickedSlot <= 35) { // слот основного инвентаря
                    // GUI slots 9-35 use the same indexes as PlayerInventory, so no offset is
                    // applied.
                    targetInventory.setItem(clickedSlot, itemAfterClick);
                } else if (clickedSlot >= 45 && clickedSlot <= 53) { // хотбар
                    // The hotbar row starts at 45. For example, GUI slot 47 maps to player slot 2.
                    targetInventory.setItem(clickedSlot - /* offset */9 * 5, itemAfterClick);
                }

                // Применение изменений для смотрящих
                applyChangesForOtherWatchers(target, (Player)whoClicked, clickedSlot, itemAfterClick);
            }
        } else if (targetWatchersMultimap.containsKey(whoClicked)) {
            // The target itself clicked. Every watcher's GUI is refetched one tick later, because
            // the click is applied only after the handlers return.
            final Player playerWhoClicked = (Player)whoClicked;
            final Collection<Player> watchers = targetWatchersMultimap.get(playerWhoClicked);

            // watchers is a live multimap view, so anyone unlinked before the task runs is
            // skipped.
            Bukkit.getScheduler().runTask(TelberixCore.getInstance(), () -> {
                for (Player watcher : watchers) {
                    Inventory gui = watcher.getOpenInventory().getTopInventory();
                    fetchInvIntoGUI(watcher, gui, playerWhoClicked);
                }
            });
        }
    }

    @EventHandler
    private void onInventoryDrag(InventoryDragEvent event) {
        HumanEntity whoClicked = event.getWhoClicked();
        if (watcherTargetMap.containsKey(whoClicked)) {
            // Drags touch several slots at once and have no slot mapping, so watchers cannot drag
            // anywhere, including in their own inventory.
            event.setCancelled(true);
        }
    }

    @EventHandler
    private void onPlayerItemHeld(PlayerItemHeldEvent event) {
        // Watchers without core.invsee.selected keep their blocked panes; only permitted ones get
        // the highlight moved.
        Collection<Player> watchers = targetWatchersMultimap.get(event.getPlayer());

        // Замена подсветки выбранного слота для смотрящих
        for (Player watcher : watchers) {
            if (watcher.hasPermission("core.invsee.selected")) {
                Inventory gui = watcher.getOpenInventory().getTopInventory();
                updateHotbarSlot(gui, event.getPreviousSlot(), event.getNewSlot());
            }
        }
    }

    /**
     * Copies one changed GUI slot to the other watchers of the same target. The actor is skipped
     * because the server already updates their view, and so is a watcher who may not see the
     * slot's section: theirs keeps the blocked item.
     */
    private void applyChangesForOtherWatchers(Player target, Player actor, int slot, ItemStack item) {
        for (Player watcher : targetWatchersMultimap.get(target)) {
            // Пропускаем того, кто передвигал предметы
            if (watcher == actor || !canSeeSlot(watcher, slot))
                continue;

            // Установка предмета другим смотрящим
            watcher.getOpenInventory().setItem(slot, item);
        }
    }

    /**
     * Whether the player may see the section of a mapped GUI slot: armor, off hand, main inventory
     * or hotbar.
     */
    private boolean canSeeSlot(HumanEntity player, int slot) {
        if (slot <= 3)
            return player.hasPermission("core.invsee.armor");
        if (slot == 8)
            return player.hasPermission("core.invsee.offhand");
        if (slot <= 35)
            return player.hasPermission("core.invsee.inv");
        return player.hasPermission("core.invsee.hotbar");
    }

    /**
     * @param action действие в инвентаре
     * @return {@code true}, если это действие ивента, которое поддерживается, или {@code false} если оно не поддерживается
     */
    private boolean isInventoryActionSupported(InventoryAction action) {
        // These are the only actions getItemInSlotAfterEvent has a case for; anything else is
        // cancelled before it is called.
        return action == InventoryAction.PLACE_ALL || action == InventoryAction.PLACE_ONE || action == InventoryAction.PLACE_SOME
                || action == InventoryAction.PICKUP_ALL || action == InventoryAction.CLONE_STACK || action == InventoryAction.DROP_ONE_SLOT
                || action == InventoryAction.DROP_ALL_SLOT || action == InventoryAction.HOTBAR_SWAP || action == InventoryAction.HOTBAR_MOVE_AND_READD
                || action == InventoryAction.PICKUP_HALF || action == InventoryAction.SWAP_WITH_CURSOR;
    }

    /**
     * ### МЕТОД НЕ БУДЕТ РАБОТАТЬ В ТВОРЕ ###
     * @param event ивент инвентаря с кликом
     * @return предмет, который теоретически нужно установить в игрока на указанный слот, согласно действию
     *         или {@code null}, если действие не поддерживается или...
     *                                                        это ивент в творческом режиме (creative event)
     */
    private ItemStack getItemInSlotAfterEvent(InventoryClickEvent event) {
        // Creative clicks and unmatched actions yield null.
        if (event instanceof InventoryCreativeEvent)
            return null;

        switch (event.getAction()) {
            case PLACE_ALL:
                // For example, 10 in the slot plus 5 on the cursor gives 15.
                return mergeItems(event.getCurrentItem(), event.getCursor());
            case PLACE_ONE:
                ItemStack currentItem = event.getCurrentItem();
                if (currentItem.getType() == Material.AIR) { // Пустой предмет - курсор
                    ItemStack cursorItem = event.getCursor().clone();
                    // Into an empty slot this places one item from the cursor stack.
                    cursorItem.setAmount(/* size placed */ 1);
                    return cursorItem;
                }

                ItemStack cloned = currentItem.clone();
                cloned.setAmount(cloned.getAmount() + /* size placed */ 1);

                return cloned;
            case PLACE_SOME:
                currentItem = event.getCurrentItem().clone();
                // PLACE_SOME fills the slot up to the stack limit, for example 64.
                currentItem.setAmount(currentItem.getMaxStackSize());
                return currentItem;
            case PICKUP_HALF:
                currentItem = event.getCurrentItem().clone();
                // The cursor takes the larger half and the slot keeps the floor: 7 leaves 3.
                currentItem.setAmount(currentItem.getAmount() / 2);
                return currentItem;
            case CLONE_STACK:
                // A middle-click copy leaves the slot unchanged.
                return event.getCurrentItem();
            case PICKUP_ALL:
            case DROP_ALL_SLOT:
                return EMPTY_ITEM; // Предмет, оставшийся в слоте
            case DROP_ONE_SLOT:
                currentItem = event.getCurrentItem();
                // Dropping the last item empties the slot; otherwise 5 becomes 4.
                if (currentItem.getAmount() == 1)
                    return EMPTY_ITEM;

                cloned = currentItem.clone();
                cloned.setAmount(cloned.getAmount() - /* size dropped */ 1);
                return cloned;
            case HOTBAR_SWAP:
            case HOTBAR_MOVE_AND_READD:
                // A number key puts the item from the clicker's own hotbar slot into this slot.
                return event.getWhoClicked().getInventory().getItem(event.getHotbarButton());
            case SWAP_WITH_CURSOR:
                // After the swap the slot holds what was on the cursor.
                return event.getCursor();
        }

        return null;
    }

    /**
     * @return "слитый" предмет из предметов {@code base} и {@code added} в виде {@code base}...
     *         ...или {@code added}, если {@code base} пустой (воздух)
     */
    private ItemStack mergeItems(ItemStack base, ItemStack added) {
        // For an empty base, added itself is returned, not a copy.
        if (base.getType() == Material.AIR)
            return added;

        ItemStack cloned = base.clone();
        cloned.setAmount(cloned.getAmount() + added.getAmount());

        return cloned;
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Удаление связи между игроком, который смотрит, и жертвой
        HumanEntity player = event.getPlayer();
        // Runs for every close. For players who were not watching, target is null and the multimap
        // removal finds nothing.
        Player target = watcherTargetMap.remove(player);

        targetWatchersMultimap.remove(target, player);
    }

    /**
     * Генерация, заполнение и открытие гуи для просмотра
     *
     * @param watcher  игрок, который смотрит
     * @param target   цель просмотра
     */
    public void watchInventory(Player watcher, Player target) {
        // Генерация нового GUI для просмотра инвентаря
        Inventory gui = openWatcherGUI(watcher, target.getName());

        // Заполнение гуи для просмотра
        fetchInvIntoGUI(watcher, gui, target);

        // Создание связи между игроком, который смотрит, и жертвой
        watcherTargetMap.put(watcher, target);
        // Links are stored after the GUI opens. Opening it fires a close event for any previous
        // view, and that event clears the old links instead of these.
        targetWatchersMultimap.put(target, watcher);
    }

    /**
     * Генерация пустого гуи для просмотра инвентаря игрока
     *
     * @param watcher        просматривающий
     * @param targetName     имя цели
     * @return открытое гуи для просмотра
     */
    private Inventory openWatcherGUI(Player watcher, String targetName) {
        // Генерация нового GUI для просмотра инвентаря
        Inventory gui = Bukkit.createInventory(null, 54, "Инвентарь игрока " + targetName);

        // Fill gui with fill-in items
        gui.setContents(INVSEE_GUI_TEMPLATE);

        // Открытие гуи для просмотра
        watcher.openInventory(gui);

        return gui;
    }

    /**
     * Заполнение гуи для просмотра предметами
     *
     * @param gui gui, за которым наблюдают, который нужно заполнить
     * @param target   цель, жертва просмотра
     */
    private void fetchInvIntoGUI(Player actor, Inventory gui, Player target) {
        // Получение инвентаря жертвы
        PlayerInventory targetInventory = target.getInventory();

        // Заполнение гуи в зависимости от разрешений просматривающего
        if (actor.hasPermission("core.invsee.armor")) {
            // Each section either mirrors the target or shows blocked items, depending on
            // permission. This runs on open and after each click by the target.
            fetchArmorIntoGUI(gui, targetInventory);
        } else  {
            fillWithItem(gui, BLOCKED_ITEM, 0, 3);
        }

        if (actor.hasPermission("core.invsee.offhand")) {
            fetchOffHandIntoGUI(gui, targetInventory);
        } else {
            fillWithItem(gui, BLOCKED_ITEM, 8);
        }

        if (actor.hasPermission("core.invsee.inv")) {
            fetchMainInventoryIntoGUI(gui, targetInventory);
        } else {
            fillWithItem(gui, BLOCKED_ITEM, 9, 35);
        }

        if (actor.hasPermission("core.invsee.hotbar")) {
            fetchHotbarIntoGUI(gui, targetInventory);
        } else {
            fillWithItem(gui, BLOCKED_ITEM, 45, 53);
        }

        if (actor.hasPermission("core.invsee.selected")) {
            // Only the held slot's pane is set; the rest of the row keeps the inactive panes from
            // the template.
            updateHotbarSlot(gui, targetInventory.getHeldItemSlot());
        } else  {
            fillWithItem(gui, HOTBAR_BLOCKED_ITEM, 36, 44);
        }
    }

    /**
     * Заполнение slots [0; 3] гуи для просмотра [броней], если разрешено просматривающему
     *
     * @param gui   просматриваемое ГУИ
     * @param targetInventory инвентарь плеера
     */
    private void fetchArmorIntoGUI(Inventory gui, PlayerInventory targetInventory) {
        // Заполнение slots
        gui.setItem(0, targetInventory.getHelmet());
        gui.setItem(1, targetInventory.getChestplate());
        gui.setItem(2, targetInventory.getLeggings());
        gui.setItem(3, targetInventory.getBoots());
    }

    /**
     * Заполнение slot'а [8] гуи для просмотра [предметом во второй руке], если разрешено просматривающему
     *
     * @param gui   просматриваемое ГУИ
     * @param targetInventory инвентарь плеера
     */
    private void fetchOffHandIntoGUI(Inventory gui, PlayerInventory targetInventory) {
        gui.setItem(8, targetInventory.getItemInOffHand());
    }

    /**
     * Заполнение slots [9; 35] гуи для просмотра [основным инвентарём], если разрешено просматривающему
     *
     * @param gui   просматриваемое ГУИ
     * @param targetInventory инвентарь плеера
     */
    private void fetchMainInventoryIntoGUI(Inventory gui, PlayerInventory targetInventory) {
        for (int i = 9; i <= 35; i++) {
            // Player and GUI indexes match for the main inventory.
            gui.setItem(i, targetInventory.getItem(i));
        }
    }

    /**
     * Заполнение slots [45; 53] гуи для просмотра [хотбаром], если разрешено просматривающему
     *
     * @param gui   просматриваемое ГУИ
     * @param targetInventory инвентарь плеера
     */
    private void fetchHotbarIntoGUI(Inventory gui, PlayerInventory targetInventory) {
        // Заполнение slots
        for (int i = 0; i <= 8; i++) {
            // Player hotbar slots 0-8 map to GUI slots 45-53.
            gui.setItem(45 + i, targetInventory.getItem(i));
        }
    }

    /**
     * Подсветка выбранного слота хотбара
     */
    private void updateHotbarSlot(Inventory gui, int newSlot) {
        // The indicator row sits directly above the hotbar row. Held slot 3 lights GUI slot 39.
        gui.setItem(36 + newSlot, HOTBAR_ACTIVE_ITEM);
    }

    private void updateHotbarSlot(Inventory gui, int previousSlot, int newSlot) {
        // Убираем значение о предыдущем слоте...
        gui.setItem(36 + previousSlot, HOTBAR_INACTIVE_ITEM);

        // ...и назначаем слоту для просмотра значение предмета зелёного стеклышка...
        gui.setItem(36 + newSlot, HOTBAR_ACTIVE_ITEM);
    }

    /**
     * Both bounds are inclusive: 9 to 35 fills 27 slots.
     */
    private void fillWithItem(Inventory gui, ItemStack item, int from, int to) {
        for (int i = from; i <= to; i++) {
            gui.setItem(i, item);
        }
    }

    private void fillWithItem(Inventory gui, ItemStack item, int slot) {
        gui.setItem(slot, item);
    }
}
