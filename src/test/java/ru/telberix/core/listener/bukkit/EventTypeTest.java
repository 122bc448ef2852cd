/*
 * Checks that EventType.classify picks PLUGIN for PluginEvent, a subclass of ServerEvent, and
 * SERVER only for ServerEvent itself.
 */
package ru.telberix.core.listener.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.event.server.PluginEvent;
import org.bukkit.event.server.ServerEvent;
import org.junit.jupiter.api.Test;

class EventTypeTest {

    @Test
    void classifyGivesTheMostSpecificType() {
        assertEquals(EventType.PLUGIN, EventType.classify(PluginEvent.class));
        assertEquals(EventType.SERVER, EventType.classify(ServerEvent.class));
    }
}
