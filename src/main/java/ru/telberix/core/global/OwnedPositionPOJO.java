package ru.telberix.core.global;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import ru.telberix.core.global.user.LocationPOJO;

/**
 * A named position that belongs to a player: a warp or a home. It has no id of its own, so
 * replaceOne keeps the stored document's _id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OwnedPositionPOJO {
    private String name;
    private String owner;
    private LocationPOJO position;
}
