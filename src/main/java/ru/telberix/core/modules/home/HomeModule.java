/*
 * Bundles the four home commands into one module. It also registers the home.limit countable
 * permission with bounds 1 and 200, which HomeCreateCommand reads as a player's home cap.
 */
package ru.telberix.core.modules.home;

import ru.telberix.core.modules.Module;
import ru.telberix.core.modules.home.commands.HomeCreateCommand;
import ru.telberix.core.modules.home.commands.HomeDeleteCommand;
import ru.telberix.core.modules.home.commands.HomeListCommand;
import ru.telberix.core.modules.home.commands.HomeTeleportCommand;
import ru.telberix.core.utils.CountablePermission;

public class HomeModule extends Module {

    public HomeModule() {
        CountablePermission.registerRange("home.limit", 1, 200);

        this.addCommand(new HomeCreateCommand());
        this.addCommand(new HomeDeleteCommand());
        this.addCommand(new HomeTeleportCommand());
        this.addCommand(new HomeListCommand());
    }

    /**
     * There is nothing left to set up here, because the constructor already registered everything.
     */
    @Override
    public void init() {

    }

}
