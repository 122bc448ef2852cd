/*
 * Sets up warps: the constructor registers the warp.limit range and adds the four warp commands,
 * and init prepares the warps collection that those commands share.
 */
package ru.telberix.core.modules.warp;

import com.mongodb.client.model.IndexOptions;
import com.mongodb.client.model.Indexes;
import com.mongodb.reactivestreams.client.MongoCollection;

import org.reactivestreams.Publisher;

import reactor.core.publisher.Mono;

import ru.telberix.core.global.OwnedPositionPOJO;
import ru.telberix.core.modules.Module;
import ru.telberix.core.modules.warp.commands.WarpCreateCommand;
import ru.telberix.core.modules.warp.commands.WarpDeleteCommand;
import ru.telberix.core.modules.warp.commands.WarpListCommand;
import ru.telberix.core.modules.warp.commands.WarpTeleportCommand;
import ru.telberix.core.utils.CountablePermission;
import ru.telberix.core.utils.injects.annotations.CollectionInject;

public class WarpModule extends Module {

	@CollectionInject(name = "warps", type = OwnedPositionPOJO.class)
	private MongoCollection<OwnedPositionPOJO> warps;

	public WarpModule() {
		// Registers the range 1 to 200 under warp.limit, the key WarpCreateCommand passes to
		// CountablePermission.maxAvailable.
		CountablePermission.registerRange("warp.limit", 1, 200);

		addCommand(new WarpCreateCommand());
		addCommand(new WarpDeleteCommand());
		addCommand(new WarpTeleportCommand());
		addCommand(new WarpListCommand());
	}

	@Override
	public void init() {
		// The unique compound index rejects a second document with the same name and owner pair;
		// block makes startup wait until the index exists or an error is thrown.
		Publisher<String> result = warps.createIndex(Indexes.ascending("name", "owner"), new IndexOptions().unique(true).name("unique index"));
		Mono.from(result).block();
	}

}
