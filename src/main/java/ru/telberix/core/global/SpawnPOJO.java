package ru.telberix.core.global;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The one stored spawn. It has no id of its own, so replaceOne keeps the stored document's _id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SpawnPOJO {
    private String worldName;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
}
