// Stand-in for Vault: a plug-in named "Vault" that the stand-in Minecraft server creates itself.
package stub.server.v1_12_R1;

import net.milkbowl.vault.chat.Chat;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

/** Registers its {@link StubChat} as the Chat service when enabled. */
public class StubVault extends JavaPlugin {

    private final StubChat chat = new StubChat();

    @Override
    public void onEnable() {
        getServer().getServicesManager().register(Chat.class, chat, this, ServicePriority.Normal);
    }

    /** The Chat provider (usable before enabling too). */
    public StubChat getChat() {
        return chat;
    }
}
