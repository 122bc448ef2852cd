// Part of the MongoDB replacement of the stand-in server: pipeline-style updates for mongo-java-server.
package stub.mongo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import de.bwaldvogel.mongo.MongoDatabase;
import de.bwaldvogel.mongo.backend.ArrayFilters;
import de.bwaldvogel.mongo.backend.CollectionOptions;
import de.bwaldvogel.mongo.backend.CursorRegistry;
import de.bwaldvogel.mongo.backend.Utils;
import de.bwaldvogel.mongo.backend.aggregation.Aggregation;
import de.bwaldvogel.mongo.backend.memory.MemoryCollection;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.exception.ErrorCode;
import de.bwaldvogel.mongo.exception.MongoServerError;
import de.bwaldvogel.mongo.oplog.NoopOplog;
import de.bwaldvogel.mongo.oplog.Oplog;

/**
 * A memory collection that runs an update given as a pipeline ($set/$addFields, $unset, $project,
 * $replaceRoot/$replaceWith) through the library's aggregation stages and stores the result as a
 * replacement of the matched document. Any other update goes to the library unchanged.
 */
public class PipelineUpdateCollection extends MemoryCollection {

    public PipelineUpdateCollection(MongoDatabase database, String collectionName,
                                    CollectionOptions options, CursorRegistry cursorRegistry) {
        super(database, collectionName, options, cursorRegistry);
    }

    @Override
    public synchronized Document findAndModify(Document query) {
        Object update = query.get("update");
        if (!(update instanceof List) || Utils.isTrue(query.get("remove"))) {
            return super.findAndModify(query);
        }
        List<Document> stages = toAggregationStages(update);
        Document filter = (Document) query.getOrDefault("query", new Document());
        Document matched = first(queryDocuments(filter, (Document) query.get("sort"), 0, 1, 0, null));

        if (matched != null) {
            // let the library store the replacement and build the reply (value per 'new' and 'fields', lastErrorObject)
            Document byId = query.clone();
            byId.put("query", new Document(getIdField(), matched.get(getIdField())));
            byId.put("update", applyStages(stages, matched));
            byId.remove("sort");
            byId.remove("upsert");
            byId.remove("arrayFilters");
            return super.findAndModify(byId);
        }

        Document result = new Document();
        if (!Utils.isTrue(query.get("upsert"))) {
            result.put("value", null);
        } else {
            Object id = updateWithPipeline(filter, update, false, true, NoopOplog.get()).get("upserted");
            if (Utils.isTrue(query.get("new"))) {
                // a no-op update through the library returns the stored document, projected per 'fields'
                Document read = query.clone();
                read.put("query", new Document(getIdField(), id));
                read.put("update", new Document("$set", new Document()));
                read.remove("sort");
                read.remove("upsert");
                read.remove("arrayFilters");
                result.put("value", super.findAndModify(read).get("value"));
            } else {
                result.put("value", null);
            }
            Document lastErrorObject = new Document("n", 1);
            lastErrorObject.put("updatedExisting", Boolean.FALSE);
            lastErrorObject.put("upserted", id);
            result.put("lastErrorObject", lastErrorObject);
        }
        Utils.markOkay(result);
        return result;
    }

    /**
     * Applies a pipeline update to the first matching document (or all of them if multi), or inserts
     * one if nothing matched and upsert is set. Returns {n, nModified[, upserted]}.
     */
    public synchronized Document updateWithPipeline(Document selector, Object pipeline, boolean multi,
                                                    boolean upsert, Oplog oplog) {
        List<Document> stages = toAggregationStages(pipeline);
        List<Object> ids = new ArrayList<>();
        for (Document document : queryDocuments(selector, null, 0, multi ? 0 : 1, 0, null)) {
            ids.add(document.get(getIdField()));
        }
        int nModified = 0;
        for (Object id : ids) {
            nModified += replaceById(id, stages, oplog);
        }
        Document result = new Document("n", ids.size());
        if (ids.isEmpty() && upsert) {
            // the library builds the new document from the selector (and its _id); then the stages run on it
            Object id = super.updateDocuments(selector, new Document("$set", new Document()), ArrayFilters.empty(),
                false, true, NoopOplog.get()).get("upserted");
            replaceById(id, stages, NoopOplog.get());
            oplog.handleInsert(getFullName(), List.of(first(queryDocuments(new Document(getIdField(), id), null, 0, 1, 0, null))));
            result.put("upserted", id);
        }
        result.put("nModified", nModified);
        return result;
    }

    private int replaceById(Object id, List<Document> stages, Oplog oplog) {
        Document selector = new Document(getIdField(), id);
        Document current = first(queryDocuments(selector, null, 0, 1, 0, null));
        Document replacement = applyStages(stages, current);
        Document reply = super.updateDocuments(selector, replacement, ArrayFilters.empty(), false, false, oplog);
        return ((Number) reply.get("nModified")).intValue();
    }

    private Document applyStages(List<Document> stages, Document document) {
        Aggregation aggregation = Aggregation.fromPipeline(stages, null, getDatabase(), this, NoopOplog.get());
        List<Document> out = aggregation.runStages(Stream.of(document.cloneDeeply()));
        if (out.size() != 1) {
            throw new MongoServerError(ErrorCode.InvalidOptions, "an update pipeline must produce exactly one document");
        }
        return out.get(0);
    }

    /** Translates an update pipeline into aggregation stages that the library runs; rejects other stages. */
    private static List<Document> toAggregationStages(Object pipeline) {
        List<Document> stages = new ArrayList<>();
        for (Object element : (List<?>) pipeline) {
            if (!(element instanceof Document) || ((Document) element).size() != 1) {
                throw new MongoServerError(ErrorCode.FailedToParse,
                    "A pipeline stage specification object must contain exactly one field.");
            }
            Document stage = (Document) element;
            String name = stage.keySet().iterator().next();
            Object spec = stage.get(name);
            switch (name) {
                case "$set":
                case "$addFields":
                    stages.add(new Document("$addFields", spec));
                    break;
                case "$replaceWith":
                    stages.add(new Document("$replaceRoot", new Document("newRoot", spec)));
                    break;
                case "$unset":
                case "$project":
                case "$replaceRoot":
                    stages.add(stage);
                    break;
                default:
                    throw new MongoServerError(ErrorCode.InvalidOptions, name + " is not allowed to be used within an update");
            }
        }
        return stages;
    }

    private static Document first(Iterable<Document> documents) {
        Iterator<Document> iterator = documents.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }
}
