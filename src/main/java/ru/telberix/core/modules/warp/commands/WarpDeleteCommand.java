/*
 * Deletes a warp by name when the sender owns it. It looks the name up ignoring case, compares the
 * stored owner with the sender's name ignoring case, and only then issues the delete. Each reply
 * is sent from the callback of the database step it depends on.
 */
package ru.telberix.core.modules.warp.commands;

import com.google.common.collect.ImmutableMap;
import com.mongodb.client.model.Filters;
import com.mongodb.reactivestreams.client.MongoCollection;

import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

import reactor.core.publisher.Mono;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.OwnedPositionPOJO;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.injects.annotations.CollectionInject;

@CommandName("delwarp")
@CommandPermission("core.warp.delete")
public class WarpDeleteCommand extends Command {

	@CollectionInject(name = "warps", type = OwnedPositionPOJO.class)
	private MongoCollection<OwnedPositionPOJO> warps;

	@Default
	public void delete(Player player, List<Argument> arguments) {
		if (arguments.size() != 1) {
			Translations.WARP_DELETE_HELP.send(player);
			return;
		}

		String name = arguments.get(0).getData();
		// A missing warp still reaches the callback as an empty Optional, which leads to the
		// unknown-name message.
		Mono.from(warps.find(Filters.regex("name", "^" + Pattern.quote(name) + "$", "i")).first()).map(Optional::of).defaultIfEmpty(Optional.empty()).subscribe(new BukkitSyncConsumer<>(warp -> {
			if (warp.isPresent()) {
				OwnedPositionPOJO opp = warp.get();
				if (!opp.getOwner().equalsIgnoreCase(player.getName())) {
					Translations.WARP_DELETE_FORBIDDEN.send(player);
				} else {
					// Removes one document matching the same name filter as the lookup, then sends
					// the success message once the delete publisher emits its result.
					Mono.from(warps.deleteOne(Filters.regex("name", "^" + Pattern.quote(name) + "$", "i"))).subscribe(new BukkitSyncConsumer<>(result -> Translations.WARP_DELETE_SUCCESS.send(player)));
				}
			} else
				Translations.WARP_DELETE_UNKNOWN.send(player, ImmutableMap.of("name", name));
		}));
	}

}
