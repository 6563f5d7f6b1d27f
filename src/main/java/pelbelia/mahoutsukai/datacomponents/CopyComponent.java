package pelbelia.mahoutsukai.datacomponents;

/**
 * A mutable component value that gives an independent copy, so a stack's component can be
 * copied, changed and set back.
 */
public interface CopyComponent<T> {
    /**
     * The copy must share no mutable state with this value; a shared list would let a change to
     * the copy reach the stack's component.
     */
    T copy();
}
