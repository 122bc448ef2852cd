/*
 * Shows one page of warp names. It counts all warps, turns the count into a page total, clamps the
 * requested page into range, and then fetches only that slice of names.
 */
package ru.telberix.core.modules.warp.commands;

import com.google.common.collect.ImmutableMap;
import com.mongodb.reactivestreams.client.MongoCollection;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Settings;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.global.OwnedPositionPOJO;
import ru.telberix.core.utils.BukkitSyncConsumer;
import ru.telberix.core.utils.injects.annotations.CollectionInject;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("warps")
public class WarpListCommand extends Command {

	@Inject
	private Plugin plugin;

	@CollectionInject(name = "warps", type = OwnedPositionPOJO.class)
	private MongoCollection<OwnedPositionPOJO> warps;

	@Default
	public void list(Player player, List<Argument> arguments) {
		// Accepts no argument or one integer; anything else, including a second argument, shows
		// help.
		if (arguments.size() > 1 || (!arguments.isEmpty() && !arguments.get(0).isInteger())) {
			Translations.WARP_LIST_HELP.send(player);
			return;
		}

		int page = arguments.isEmpty() ? 1 : arguments.get(0).getInteger();

		// Zero and negative pages are refused here, while pages past the end are clamped below.
		if (page < 1) {
			Translations.WARP_LIST_HELP.send(player);
			return;
		}

		Mono.from(warps.countDocuments()).subscribe(n -> {
			// Round up so a partially filled last page is counted
			int pages = (int) ((n + Settings.WARP_PAGINATION - 1) / Settings.WARP_PAGINATION);
			// With a page size of 10, 25 warps make 3 pages, and a request for page 7 shows page 3
			// through skip 20, limit 10. With no warps, pages is 0 and selected still becomes 1.
			int selected = Math.max(1, Math.min(page, pages));
			Flux.from(warps.find().limit(Settings.WARP_PAGINATION).skip(Settings.WARP_PAGINATION * (selected - 1))).map(OwnedPositionPOJO::getName).collect(Collectors.joining(", ")).subscribe(new BukkitSyncConsumer<>(warpList -> Translations.WARP_LIST_PAGE.send(player, ImmutableMap.<String, Object>builder().put("page", selected).put("pages", pages).put("warps", warpList).build())));
		});
	}

}
