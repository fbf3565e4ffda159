/*
 * Declares an empty interface for record filtering, with no methods yet.
 */
package recordstore;

public interface RecordFilter {
}
