/*
 * Declares an empty interface for record comparison, with no methods yet.
 */
package recordstore;

public interface RecordComparator {
}
