/*
 * Creates a named warp at the sender's position after two asynchronous checks. The first compares
 * the sender's warp count with their warp.limit; the second checks whether any warp of any owner
 * already uses the name. Each step runs in the callback of the step before it, and the insert
 * happens only when both checks pass.
 */
package ru.telberix.core.modules.warp.commands;

import com.google.common.collect.ImmutableMap;
import com.mongodb.client.model.Filters;
import com.mongodb.reactivestreams.client.MongoCollection;

import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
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
import ru.telberix.core.global.OwnedPositionPOJOUtil;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.CountablePermission;
import ru.telberix.core.utils.injects.annotations.CollectionInject;

@CommandName("setwarp")
@CommandPermission("core.warp.create")
public class WarpCreateCommand extends Command {

	@CollectionInject(name = "warps", type = OwnedPositionPOJO.class)
	private MongoCollection<OwnedPositionPOJO> warps;

	@Default
	public void create(Player player, List<Argument> arguments) {
		if (arguments.size() != 1) {
			Translations.WARP_CREATE_HELP.send(player);
			return;
		}

		// Anchored, quoted regexes with the i flag match the whole string, ignore case and treat
		// regex characters literally.
		Mono.from(warps.countDocuments(Filters.regex("owner", "^" + Pattern.quote(player.getName()) + "$", "i"))).subscribe(new BukkitSyncConsumer<>(n -> {
			OptionalInt limit = CountablePermission.maxAvailable(player, "warp.limit");

			// The limit must be above the count: with a limit of 5, a player with 4 warps may add
			// a fifth, and a player with 5 is refused; having no limit at all also refuses.
			if (limit.isPresent() && limit.getAsInt() > n) {
				String name = arguments.get(0).getData();
				// Wrapping the result in Optional with an empty default makes the callback run
				// even when no warp matches; otherwise the player would get no reply.
				Mono.from(warps.find(Filters.regex("name", "^" + Pattern.quote(name) + "$", "i")).first()).map(Optional::of).defaultIfEmpty(Optional.empty()).subscribe(new BukkitSyncConsumer<>(op -> {
					if (op.isPresent()) {
						Translations.WARP_CREATE_EXIST.send(player, ImmutableMap.of("name", name));
					} else {
						OwnedPositionPOJO warp = OwnedPositionPOJOUtil.create(name, player);
						Mono.from(warps.insertOne(warp)).subscribe(new BukkitSyncConsumer<>(success -> Translations.WARP_CREATE_SUCCESS.send(player)));
					}
				}));

			} else {
				Translations.WARP_CREATE_LIMIT.send(player);
			}
		}));

	}

}
