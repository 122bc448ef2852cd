/*
 * Wires up inventory viewing. It creates the two inventory listeners, registers them, and then
 * registers the invsee and enderchest commands. The listener instances are kept in fields so the
 * commands can reach their state through the getters.
 */
package ru.telberix.core.modules.invsee;

import ru.telberix.core.modules.Module;
import ru.telberix.core.modules.invsee.commands.EnderChestCommand;
import ru.telberix.core.modules.invsee.commands.InvSeeCommand;
import ru.telberix.core.modules.invsee.handlers.InvSeeHandler;
import ru.telberix.core.modules.invsee.handlers.UntouchableInventoryHandler;

public class InvSeeModule extends Module {

    private final UntouchableInventoryHandler untouchableInventoryHandler;

    private final InvSeeHandler invSeeHandler;

    public InvSeeModule() {
        // Assigning the field inside the call means the getter returns the same instance that
        // receives events. A second instance would keep separate, unused state.
        addListener(untouchableInventoryHandler = new UntouchableInventoryHandler());

        addListener(invSeeHandler = new InvSeeHandler());

        addCommand(new InvSeeCommand());
        addCommand(new EnderChestCommand());
    }

    public UntouchableInventoryHandler getUntouchableInventoryHandler() {
        return untouchableInventoryHandler;
    }

    public InvSeeHandler getInvSeeHandler() {
        return invSeeHandler;
    }
}
