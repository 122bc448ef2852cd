/*
 * MongoDB document model for a player's stored data, mapped by the POJO codec. The two annotated
 * fields use snake_case keys. Defaults are zero balance, teleport toggle on and no saved position.
 */
package ru.telberix.core.global.user;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.bson.codecs.pojo.annotations.BsonProperty;

import ru.telberix.core.global.AbstractModel;

@Data
@Accessors(chain = true)
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class User extends AbstractModel {
    private String username;
    private double balance = 0.0D;
    @BsonProperty("tp_toggled")
    private boolean tpToggled = true;
    @BsonProperty("last_position")
    private LocationPOJO lastPosition = null;
}
