/*
 * Teleports the sender to a warp found by name, whoever owns it. The name is looked up ignoring
 * case, and when the warp is found the sender's current location is recorded through TpModule
 * before they are moved.
 */
package ru.telberix.core.modules.warp.commands;

import com.google.common.collect.ImmutableMap;
import com.mongodb.client.model.Filters;
import com.mongodb.reactivestreams.client.MongoCollection;

import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import reactor.core.publisher.Mono;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.OwnedPositionPOJO;
import ru.telberix.core.global.OwnedPositionPOJOUtil;
import ru.telberix.core.modules.tp.TpModule;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.injects.annotations.CollectionInject;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("warp")
public class WarpTeleportCommand extends Command {

	@Inject
	private Plugin plugin;

	@Inject
	private TpModule tpModule;

	@CollectionInject(name = "warps", type = OwnedPositionPOJO.class)
	private MongoCollection<OwnedPositionPOJO> warps;

	@Default
	public void teleport(Player player, List<Argument> arguments) {
		if (arguments.size() != 1) {
			Translations.WARP_TELEPORT_HELP.send(player);
			return;
		}

		String name = arguments.get(0).getData();
		// The empty-Optional default lets the callback run when nothing matches, so the
		// unknown-name message is sent instead of no reply at all.
		Mono.from(warps.find(Filters.regex("name", "^" + Pattern.quote(name) + "$", "i")).first()).map(Optional::of).defaultIfEmpty(Optional.empty()).subscribe(new BukkitSyncConsumer<>(warp -> {
			if (warp.isPresent()) {
				OwnedPositionPOJO opp = warp.get();
				// This is recorded before the teleport, so the saved position is where the player
				// stood, not the warp.
				tpModule.scheduleUpdateLastPosition(player, player.getLocation());
				player.teleport(OwnedPositionPOJOUtil.getLocation(opp));
				// The reply uses the stored name, whose case may differ from what the player
				// typed; the unknown-name message repeats the typed name.
				Translations.WARP_TELEPORT_SUCCESS.send(player, ImmutableMap.of("name", opp.getName()));
			} else
				Translations.WARP_TELEPORT_UNKNOWN.send(player, ImmutableMap.of("name", name));
		}));
	}

}
