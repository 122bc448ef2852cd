/*
 * Fills null fields of an object by reflection from a list of candidate objects. It goes through
 * each field declared on the instance's runtime class, applies the type filter and the skipper,
 * and leaves fields that already hold a value unchanged. A plain field gets the first candidate
 * whose class fits its type. A CollectionInject field gets the named MongoDB collection, opened
 * through a Database found among the candidates. matched can be called afterwards to check that no
 * Inject-annotated field is still null.
 */
package ru.telberix.core.utils.injects;

import com.mongodb.reactivestreams.client.MongoCollection;
import com.mongodb.reactivestreams.client.MongoDatabase;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.reflect.FieldUtils;

import ru.telberix.core.database.Database;
import ru.telberix.core.utils.injects.annotations.CollectionInject;
import ru.telberix.core.utils.injects.annotations.Inject;
import ru.telberix.core.utils.resolver.instance.ReflectInstanceResolver;

public class Injector {

    /**
     * Defaults: strict mode, with no field skipped.
     */
    public static void inject(Object instance, List<Object> injects) throws IllegalAccessException {
        inject(InjectSettings.builder()
                        .type(InjectType.STRICT)
                        .skipper(field -> false)
                        .build(),
                instance, injects);
    }

    public static void inject(InjectSettings settings, Object instance, List<Object> injects) throws IllegalAccessException {
        // The Database candidate is found once, before the loop. If there are several, findAny may
        // return any one of them.
        Optional<Database> database = injects.stream().filter(inject -> inject instanceof Database).map(inject -> (Database) inject).findAny();

        for (Field field : instance.getClass().getDeclaredFields()) {
            Optional<CollectionInject> collectionInjectOptional =  new ReflectInstanceResolver<>(CollectionInject.class).get(field);

            if (settings.getType() == InjectType.STRICT &&
                    !field.isAnnotationPresent(Inject.class) &&
                    !collectionInjectOptional.isPresent()) continue;

            if (settings.getSkipper().skip(field)) continue;

            // Forcing access here also lets the read reach private fields. A field that already
            // holds a value is never overwritten, so a second call keeps earlier assignments.
            // Primitive fields read as boxed values, never null, so they are always skipped.
            if (FieldUtils.readField(field, instance, true) != null) continue;

            if(!collectionInjectOptional.isPresent()) {
                for (Object inject : injects) {
                    // The first fitting candidate in list order wins. A field typed as a
                    // supertype, such as Object, takes the first candidate of any class.
                    if (field.getType().isAssignableFrom(inject.getClass())) {
                        // The three-argument writeField does not force access. It still works on
                        // private fields because the readField call above already made this same
                        // Field object accessible.
                        FieldUtils.writeField(field, instance, inject);
                        break;
                    }
                }
                // A field without CollectionInject is finished here even when no candidate fitted,
                // and it stays null.
                continue;
            }

            // Without a Database candidate, CollectionInject fields stay null and no error is
            // raised.
            if (database.isPresent()) {
                CollectionInject collectionInject = collectionInjectOptional.get();

                MongoDatabase mongo = database.get().getMongoDatabase();
                MongoCollection<?> collection = mongo.getCollection(collectionInject.name(), collectionInject.type());
                FieldUtils.writeField(field, instance, collection);
            }

        }

    }

    /**
     * This overload throws instead of returning false.
     */
    public static boolean matched(Object instance) throws IllegalAccessException {
        return matched(instance, true);
    }

    public static boolean matched(Object instance, boolean causeError) throws IllegalAccessException {
        for (Field field : instance.getClass().getDeclaredFields()) {
            // Only Inject-annotated fields are checked, so fields filled through CollectionInject
            // or ALL mode alone are not verified.
            if (!field.isAnnotationPresent(Inject.class)) continue;

            if (FieldUtils.readField(field, instance, true) != null) continue;


            // Stops at the first null field found.
            if (causeError)
                throw new IllegalStateException(String.format("Uninjected variable \"%s\" (%s) in %s", field.getName(), field.getType().getSimpleName(), instance.getClass().getSimpleName()));
            else
                return false;
        }

        // Also true when the class declares no Inject-annotated fields.
        return true;
    }
}
