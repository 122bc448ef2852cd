// Part of the MongoDB replacement of the stand-in server: starts mongo-java-server's in-memory backend.
package stub.mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.CollectionOptions;
import de.bwaldvogel.mongo.backend.CursorRegistry;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.backend.memory.MemoryCollection;
import de.bwaldvogel.mongo.backend.memory.MemoryDatabase;

/**
 * An in-memory MongoDB (mongo-java-server) whose collections also take an update given as a
 * pipeline in findAndModify.
 */
public final class StubMongo {

    private StubMongo() {
    }

    /** Starts the in-memory server listening on host:port and returns it; stop it with {@code shutdown()}. */
    public static MongoServer start(String host, int port) {
        MongoServer server = new MongoServer(new MemoryBackend() {
            @Override
            public MemoryDatabase openOrCreateDatabase(String databaseName) {
                return new MemoryDatabase(databaseName, getCursorRegistry()) {
                    @Override
                    protected MemoryCollection openOrCreateCollection(String collectionName, CollectionOptions options) {
                        return new PipelineUpdateCollection(this, collectionName, options, cursorRegistry);
                    }
                };
            }
        });
        server.bind(host, port);
        return server;
    }
}
