/*
 * Keeps one server spawn point in memory, loading it from the "spawn" Mongo collection at init and
 * writing it back when it changes. The constructor registers the spawn and setspawn commands and
 * the spawn listener. All three read or write the same spawnLocation field through
 * getSpawnLocation and setSpawnLocation.
 */
package ru.telberix.core.modules.spawn;

import com.mongodb.client.model.ReplaceOptions;
import com.mongodb.client.result.UpdateResult;
import com.mongodb.reactivestreams.client.MongoCollection;

import org.bson.Document;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import ru.telberix.core.global.SpawnPOJO;
import ru.telberix.core.modules.Module;
import ru.telberix.core.modules.spawn.commands.SetSpawnCommand;
import ru.telberix.core.modules.spawn.commands.SpawnCommand;
import ru.telberix.core.modules.spawn.listeners.SpawnListener;
import ru.telberix.core.utils.injects.annotations.CollectionInject;

public class SpawnModule extends Module {

    @CollectionInject(name = "spawn", type = SpawnPOJO.class)
    private MongoCollection<SpawnPOJO> spawnCollection;

    /**
     * Null until init finds a stored spawn or setSpawnLocation is called; callers treat null as no
     * spawn being set.
     */
    private Location spawnLocation;

    public SpawnModule() {
        addCommand(new SpawnCommand());
        addCommand(new SetSpawnCommand());
        addListener(new SpawnListener());
    }

    @Override
    protected void init() {
        // Blocks the calling thread until the first stored document arrives. The empty-filter
        // upsert in setSpawnLocation keeps the collection to a single document.
        SpawnPOJO spawn = Flux.from(spawnCollection.find())
                .blockFirst();

        if (spawn == null) {
            spawnLocation = null;
            return;
        }

        World world = Bukkit.getWorld(spawn.getWorldName());
        double x = spawn.getX();
        double y = spawn.getY();
        double z = spawn.getZ();
        float yaw = spawn.getYaw();
        float pitch = spawn.getPitch();

        spawnLocation = new Location(world, x, y, z, yaw, pitch);
    }

    public Mono<UpdateResult> setSpawnLocation(Location spawnLocation) {
        this.spawnLocation = spawnLocation;

        // save to DB
        SpawnPOJO spawn = new SpawnPOJO(
                spawnLocation.getWorld().getName(),
                spawnLocation.getX(),
                spawnLocation.getY(),
                spawnLocation.getZ(),
                spawnLocation.getYaw(),
                spawnLocation.getPitch()
        );
        // An empty Document filter matches any document, so the upsert replaces the existing spawn
        // or inserts the first one. The in-memory field is already updated above, even if the
        // returned Mono is never subscribed or the write fails.
        return Mono.from(spawnCollection.replaceOne(new Document(),
                spawn, new ReplaceOptions().upsert(true)));
    }

    public Location getSpawnLocation() {
        return spawnLocation;
    }

}
