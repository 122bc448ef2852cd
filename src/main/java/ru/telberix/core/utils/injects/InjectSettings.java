/*
 * Lombok-built options for Injector: which fields qualify, and which to skip.
 */
package ru.telberix.core.utils.injects;

import lombok.Builder;
import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
@Builder
public class InjectSettings {

    InjectType type;
    InjectSkipper skipper;

}
