package ru.telberix.core.global.user;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A position by world name, as the POJO codec stores it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LocationPOJO {
    private String world;
    private double x;
    private double y;
    private double z;
    private double yaw;
    private double pitch;
}
