/*
 * Registers modules for a plugin. register reads the module's ApiRequired name. If a plugin of
 * that name is not loaded, it logs a warning and skips the module. Otherwise it injects the shared
 * objects into the module and loads it. The shared list starts with the manager and the plugin,
 * and addInjects extends it for every later registration.
 */
package ru.telberix.core.modules;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;

import lombok.SneakyThrows;

import org.bukkit.plugin.Plugin;

import ru.telberix.core.utils.resolver.field.DefaultFieldResolver;

public class ModuleManager {

    private final Logger logger;
    private final Map<String, Module> moduleMap;

    private final Plugin plugin;
    private final List<Object> injects;

    public ModuleManager(Plugin plugin) {
        this.logger = Logger.getLogger("ModuleManager");
        this.moduleMap = Maps.newHashMap();

        this.plugin = plugin;
        this.injects = Lists.newArrayList(this, plugin);
    }

    public ModuleManager addInjects(Object... injects) {
        this.injects.addAll(Arrays.asList(injects));
        return this;
    }

    @SneakyThrows
    public ModuleManager register(Module module) {
        // An empty Optional means no dependency check is made and the module is loaded directly.
        Optional<String> optional = new DefaultFieldResolver<ApiRequired, String>(ApiRequired.class).get(module, "value");
        if (optional.isPresent()) {
            String api = optional.get();

            // getPlugin returns null when no plugin of that name is loaded. The module is then
            // neither injected nor loaded, but the manager is still returned for chaining.
            if (plugin.getServer().getPluginManager().getPlugin(api) == null) {
                this.logger.warning(module.getClass().getSimpleName() + " dependency " + api + " is undefined.");
                return this;
            }
        }

        module.inject(injects);
        module.load();
        return this;
    }

}
