/*
 * Economy feature that ModuleManager loads only when the Vault plugin is present. Its constructor
 * collects the pay, balance and eco commands for Module.load to register. It receives the plugin
 * and the users collection through annotated fields. init runs after that injection and publishes
 * an EconomyImplementation to the server's services manager as the Economy provider. The provider
 * is registered at highest priority under the Vault plugin.
 */
package ru.telberix.core.modules.economy;

import com.mongodb.reactivestreams.client.MongoCollection;

import lombok.Getter;
import lombok.SneakyThrows;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.ServicePriority;

import ru.telberix.core.global.user.User;
import ru.telberix.core.modules.ApiRequired;
import ru.telberix.core.modules.Module;
import ru.telberix.core.modules.economy.commands.BalanceCommand;
import ru.telberix.core.modules.economy.commands.EcoCommand;
import ru.telberix.core.modules.economy.commands.PayCommand;
import ru.telberix.core.utils.injects.annotations.CollectionInject;
import ru.telberix.core.utils.injects.annotations.Inject;

@ApiRequired("Vault")
public class EconomyModule extends Module {

    @Inject
    private Plugin plugin;

    /**
     * Marked for injection of the "users" collection with User documents. EconomyImplementation
     * reads it through the getter.
     */
    @CollectionInject(name = "users", type = User.class)
    @Getter
    private MongoCollection<User> userCollection;

    public EconomyModule() {
        addCommand(new PayCommand());
        addCommand(new BalanceCommand());
        addCommand(new EcoCommand());
    }

    @Override
    @SneakyThrows
    public void init() {
        // The service is registered under Vault's plugin object rather than under this plugin.
        Plugin vault = plugin.getServer().getPluginManager().getPlugin("Vault");

        EconomyImplementation economyImplementation = new EconomyImplementation(this);
        plugin.getServer().getServicesManager().register(Economy.class, economyImplementation, vault, ServicePriority.Highest);
    }

}
