/*
 * Groups the time, day and night commands into one module. All three share the core.time
 * permission and the AbstractTimeCommand helpers.
 */
package ru.telberix.core.modules.time;

import ru.telberix.core.modules.Module;
import ru.telberix.core.modules.time.commands.DayCommand;
import ru.telberix.core.modules.time.commands.NightCommand;
import ru.telberix.core.modules.time.commands.TimeCommand;

public class TimeModule extends Module {

    public TimeModule() {
        addCommand(new TimeCommand());
        addCommand(new DayCommand());
        addCommand(new NightCommand());
    }

}
