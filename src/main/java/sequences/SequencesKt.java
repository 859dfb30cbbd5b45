/*
 * Static entry points that forward their arguments unchanged to SequenceGenerators,
 * IteratorSequences and SequenceOperations. No method adds checks or state of its own, so
 * behaviour on empty sequences, bad indexes or null arguments is whatever the target method does.
 */
package sequences;

import app.util.function.ValueFunction;
import app.util.function.ValueSupplier;

import java.util.Iterator;
import java.util.List;

public final class SequencesKt extends SequenceOperations {

    public static Sequence b(ValueSupplier nextFunction) {
        return SequenceGenerators.generateSequence(nextFunction);
    }

    public static Sequence c(Iterator iterator) {
        return IteratorSequences.asSequence(iterator);
    }

    public static Sequence e(Object seed, ValueFunction nextFunction) {
        return IteratorSequences.generateSequence(seed, nextFunction);
    }

    public static Iterable f(Sequence object) {
        return SequenceOperations.asIterable(object);
    }

    /**
     * The index n is passed on as given, with no range check here.
     */
    public static Object g(Sequence sequence, int n) {
        return SequenceOperations.elementAt(sequence, n);
    }

    public static Object j(Sequence sequence) {
        return SequenceOperations.first(sequence);
    }

    public static Sequence k(Sequence object, ValueFunction sequence) {
        return SequenceOperations.filter(object, sequence);
    }

    public static List m(Sequence object) {
        return SequenceOperations.toList(object);
    }
}
