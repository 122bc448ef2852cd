// Part of the MongoDB replacement of the stand-in server: pipeline-style updates for mongo-java-server.
package stub.mongo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import de.bwaldvogel.mongo.MongoDatabase;
import de.bwaldvogel.mongo.backend.CollectionOptions;
import de.bwaldvogel.mongo.backend.CursorRegistry;
import de.bwaldvogel.mongo.backend.Utils;
import de.bwaldvogel.mongo.backend.aggregation.Aggregation;
import de.bwaldvogel.mongo.backend.memory.MemoryCollection;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.oplog.NoopOplog;

/**
 * A memory collection whose findAndModify runs an update given as a pipeline through the library's
 * aggregation stages ($set as $addFields) on the matched document, and stores the result as its
 * replacement. Any other findAndModify goes to the library unchanged.
 */
public class PipelineUpdateCollection extends MemoryCollection {

    public PipelineUpdateCollection(MongoDatabase database, String collectionName,
                                    CollectionOptions options, CursorRegistry cursorRegistry) {
        super(database, collectionName, options, cursorRegistry);
    }

    @Override
    public synchronized Document findAndModify(Document query) {
        Object update = query.get("update");
        if (!(update instanceof List)) {
            return super.findAndModify(query);
        }
        Document filter = (Document) query.getOrDefault("query", new Document());
        Iterator<Document> matches = queryDocuments(filter, (Document) query.get("sort"), 0, 1, 0, null).iterator();
        if (!matches.hasNext()) {
            Document result = new Document("value", null);
            Document lastErrorObject = new Document("n", 0);
            lastErrorObject.put("updatedExisting", Boolean.FALSE);
            result.put("lastErrorObject", lastErrorObject);
            Utils.markOkay(result);
            return result;
        }
        Document matched = matches.next();

        List<Document> stages = new ArrayList<>();
        for (Object stage : (List<?>) update) {
            Document document = (Document) stage;
            stages.add(document.containsKey("$set") ? new Document("$addFields", document.get("$set")) : document);
        }
        List<Document> out = Aggregation.fromPipeline(stages, null, getDatabase(), this, NoopOplog.get())
                .runStages(Stream.of(matched.cloneDeeply()));

        // The library stores the replacement and builds the reply: value per 'new', lastErrorObject.
        Document byId = query.clone();
        byId.put("query", new Document(getIdField(), matched.get(getIdField())));
        byId.put("update", out.get(0));
        byId.remove("sort");
        return super.findAndModify(byId);
    }
}
