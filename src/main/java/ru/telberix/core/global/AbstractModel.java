package ru.telberix.core.global;

import lombok.Data;

import org.bson.codecs.pojo.annotations.BsonId;
import org.bson.types.ObjectId;

/**
 * A stored document's id, kept as _id.
 */
@Data
public abstract class AbstractModel {
    @BsonId
    private ObjectId id;
}
