/*
 * Lombok value class holding two counts, total and injected, kept non-final.
 */
package ru.telberix.core.utils.injects;

import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
public class InjectResult {

    int total, injected;

}
