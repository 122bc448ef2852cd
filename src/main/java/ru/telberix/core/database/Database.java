/*
 * Builds the MongoDB reactive client and database handle from the configured connection URL. Its
 * codec registry can map plain Java classes such as User to documents. @Data exposes both fields
 * as getters, and UserRepository uses getMongoDatabase to open its collection.
 */
package ru.telberix.core.database;

import com.mongodb.ConnectionString;
import com.mongodb.MongoClientSettings;
import com.mongodb.reactivestreams.client.MongoClient;
import com.mongodb.reactivestreams.client.MongoClients;
import com.mongodb.reactivestreams.client.MongoDatabase;

import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.Data;

import org.bson.codecs.configuration.CodecRegistries;
import org.bson.codecs.configuration.CodecRegistry;
import org.bson.codecs.pojo.PojoCodecProvider;

import ru.telberix.core.config.impl.Settings;

@Data
public class Database {
    private final MongoClient mongoClient;
    private final MongoDatabase mongoDatabase;

    public Database() {
        ConnectionString connectionString = new ConnectionString(Settings.MONGO_URL);
        String databaseName = connectionString.getDatabase();

        CodecRegistry pojoCodecRegistry = CodecRegistries.fromProviders(PojoCodecProvider.builder().automatic(true).build());
        // Default codecs are listed first, so built-in types keep their usual codecs and the
        // automatic POJO provider handles any other class.
        CodecRegistry codecRegistry = CodecRegistries.fromRegistries(MongoClientSettings.getDefaultCodecRegistry(), pojoCodecRegistry);
        MongoClientSettings settings = MongoClientSettings.builder()
                .applyConnectionString(connectionString)
                .codecRegistry(codecRegistry)
                .build();

        // Set before the client is created, so logging during client setup is already filtered.
        Logger.getLogger("org.mongodb.driver").setLevel(Level.WARNING); // Only warnings from the driver

        mongoClient = MongoClients.create(settings);
        mongoDatabase = mongoClient.getDatabase(databaseName);
    }
}
