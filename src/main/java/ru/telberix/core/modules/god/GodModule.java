/*
 * Registers the god listener and the god command as one module.
 */
package ru.telberix.core.modules.god;

import ru.telberix.core.modules.Module;

public class GodModule extends Module {

    public GodModule() {
        addListener(new GodListener());
        addCommand(new GodCommand());
    }

}
