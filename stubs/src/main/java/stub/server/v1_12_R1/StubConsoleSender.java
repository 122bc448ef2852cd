// Part of a stand-in Minecraft server for tests: the console as a command sender.
package stub.server.v1_12_R1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.ConsoleCommandSender;

/** Named "CONSOLE", has every permission, keeps each message it gets and prints it as "[console] text". */
public class StubConsoleSender implements ConsoleCommandSender {

    private final List<String> messages = new CopyOnWriteArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[console] " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    /** Every message sent to the console so far, oldest first (live and thread-safe; may be cleared). */
    public List<String> getMessages() {
        return messages;
    }
}
