/*
 * Short-circuit AND of two boolean Monos: mono2 is subscribed only when mono1 emits true, and an
 * empty mono1 gives an empty result.
 */
package ru.telberix.core.utils;

import reactor.core.publisher.Mono;

public class ReactorUtil {

    public static Mono<Boolean> lazyAnd(Mono<Boolean> mono1, Mono<Boolean> mono2) {
        return mono1.flatMap(bool -> {
            if (bool)
                return mono2;
            else return Mono.just(false);
        });
    }

}
