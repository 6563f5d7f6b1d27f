package pelbelia.mahoutsukai.util;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;

/**
 * A multiset of catalyst names that identifies a magic-circle recipe: two lists with the same
 * names in any order are equal. getOrder keeps the insertion order and the duplicates.
 */
public class UnorderedList {
    /**
     * Saved as the names in insertion order.
     */
    public static final Codec<UnorderedList> CODEC = Codec.STRING.listOf().xmap(UnorderedList::new, UnorderedList::getOrder);

    private final List<String> order;

    public UnorderedList(List<String> names) {
        this.order = new ArrayList<>(names);
    }

    public List<String> getOrder() {
        return order;
    }

    private List<String> sorted() {
        List<String> s = new ArrayList<>(order);
        // A null comparator sorts in natural order. Sorting a copy leaves the insertion order
        // untouched.
        s.sort(null);
        return s;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal as multisets: [a, b, a] equals [a, a, b] but not [a, b].
        return obj instanceof UnorderedList u && u.sorted().equals(this.sorted());
    }

    @Override
    public int hashCode() {
        // Hashed on the sorted names, so lists that are equal in any order hash alike and can
        // serve as map keys.
        return sorted().hashCode();
    }
}
