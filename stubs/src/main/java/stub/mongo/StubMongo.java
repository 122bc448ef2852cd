// Part of the MongoDB replacement of the stand-in server: starts mongo-java-server's in-memory backend.
package stub.mongo;

import java.util.ArrayList;
import java.util.List;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.CollectionOptions;
import de.bwaldvogel.mongo.backend.CursorRegistry;
import de.bwaldvogel.mongo.backend.DatabaseResolver;
import de.bwaldvogel.mongo.backend.Utils;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.backend.memory.MemoryDatabase;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.exception.MongoServerError;
import de.bwaldvogel.mongo.exception.MongoServerException;
import de.bwaldvogel.mongo.oplog.Oplog;
import io.netty.channel.Channel;

/**
 * An in-memory MongoDB (mongo-java-server) that also understands pipeline-style updates
 * (an update given as a list of stages) in findAndModify and in the update command.
 */
public final class StubMongo {

    private StubMongo() {
    }

    /** Starts the in-memory server listening on host:port and returns it; stop it with {@code shutdown()}. */
    public static MongoServer start(String host, int port) {
        MongoServer server = new MongoServer(new Backend());
        server.bind(host, port);
        return server;
    }

    /** The memory backend, with databases whose collections accept pipeline updates. */
    public static class Backend extends MemoryBackend {
        @Override
        public Database openOrCreateDatabase(String databaseName) {
            return new Database(databaseName, getCursorRegistry());
        }
    }

    /** A memory database that routes update commands carrying a pipeline to {@link PipelineUpdateCollection}. */
    public static class Database extends MemoryDatabase {

        public Database(String databaseName, CursorRegistry cursorRegistry) {
            super(databaseName, cursorRegistry);
        }

        @Override
        protected PipelineUpdateCollection openOrCreateCollection(String collectionName, CollectionOptions options) {
            return new PipelineUpdateCollection(this, collectionName, options, cursorRegistry);
        }

        @Override
        public Document handleCommand(Channel channel, String command, Document query,
                                      DatabaseResolver databaseResolver, Oplog oplog) {
            if (command.equalsIgnoreCase("update") && hasPipelineUpdate(query.get("updates"))) {
                return updateWithPipelines(channel, command, query, databaseResolver, oplog);
            }
            return super.handleCommand(channel, command, query, databaseResolver, oplog);
        }

        private static boolean hasPipelineUpdate(Object updates) {
            if (updates instanceof List) {
                for (Object update : (List<?>) updates) {
                    if (update instanceof Document && ((Document) update).get("u") instanceof List) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Runs the statements one by one: pipeline ones here, the others through the library's own
         * update command (one statement at a time), and merges the replies.
         */
        @SuppressWarnings("unchecked")
        private Document updateWithPipelines(Channel channel, String command, Document query,
                                             DatabaseResolver databaseResolver, Oplog oplog) {
            String collectionName = query.get(command).toString();
            boolean ordered = !Boolean.FALSE.equals(query.get("ordered"));
            List<Document> updates = (List<Document>) query.get("updates");
            int n = 0;
            int nModified = 0;
            List<Document> upserted = new ArrayList<>();
            List<Document> writeErrors = new ArrayList<>();
            for (int i = 0; i < updates.size() && (writeErrors.isEmpty() || !ordered); i++) {
                Document statement = updates.get(i);
                Document reply;
                if (statement.get("u") instanceof List) {
                    try {
                        PipelineUpdateCollection collection = (PipelineUpdateCollection) resolveOrCreateCollection(collectionName);
                        reply = collection.updateWithPipeline((Document) statement.getOrDefault("q", new Document()),
                            statement.get("u"), Utils.isTrue(statement.get("multi")), Utils.isTrue(statement.get("upsert")), oplog);
                    } catch (MongoServerException e) {
                        writeErrors.add(writeError(i, e));
                        continue;
                    }
                } else {
                    Document single = new Document(command, collectionName);
                    single.put("updates", List.of(statement));
                    single.put("ordered", true);
                    reply = super.handleCommand(channel, command, single, databaseResolver, oplog);
                    for (Document error : (List<Document>) reply.getOrDefault("writeErrors", List.of())) {
                        error.put("index", i);
                        writeErrors.add(error);
                    }
                    for (Document up : (List<Document>) reply.getOrDefault("upserted", List.of())) {
                        up.put("index", i);
                        upserted.add(up);
                    }
                    n += ((Number) reply.get("n")).intValue() - ((List<?>) reply.getOrDefault("upserted", List.of())).size();
                    nModified += ((Number) reply.get("nModified")).intValue();
                    continue;
                }
                if (reply.containsKey("upserted")) {
                    Document up = new Document("index", i);
                    up.put("_id", reply.get("upserted"));
                    upserted.add(up);
                }
                n += ((Number) reply.get("n")).intValue();
                nModified += ((Number) reply.get("nModified")).intValue();
            }
            Document response = new Document("n", n + upserted.size());
            response.put("nModified", nModified);
            if (!upserted.isEmpty()) {
                response.put("upserted", upserted);
            }
            if (!writeErrors.isEmpty()) {
                response.put("writeErrors", writeErrors);
            }
            Utils.markOkay(response);
            clearLastStatus(channel); // a fresh slot for this command's result (getLastError)
            putLastResult(channel, response);
            return response;
        }

        private static Document writeError(int index, MongoServerException e) {
            Document error = new Document("index", index);
            error.put("errmsg", e.getMessageWithoutErrorCode());
            if (e instanceof MongoServerError) {
                error.put("code", ((MongoServerError) e).getCode());
                error.putIfNotNull("codeName", ((MongoServerError) e).getCodeName());
            }
            return error;
        }
    }
}
