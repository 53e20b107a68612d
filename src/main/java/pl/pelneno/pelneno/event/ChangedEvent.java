/*
 * Carries one changed item together with what happened to it, as one of the TYPE_ codes.
 * Subclasses fix T for each kind of item. Both fields are final and set only in the constructor,
 * and type is not checked against the codes.
 */
package pl.pelneno.pelneno.event;

public abstract class ChangedEvent<T> {

    public static final int TYPE_NEW = 0;
    public static final int TYPE_UPDATED = 1;
    public static final int TYPE_REMOVED = 2;
    public static final int TYPE_CURRENT = 3;

    final T item;
    final int type;

    public T getItem() {
        return item;
    }

    public int getType() {
        return type;
    }

    public ChangedEvent(T item, int type) {
        this.item = item;
        this.type = type;
    }

}
