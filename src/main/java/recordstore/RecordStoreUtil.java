/*
 * Empty package-private class with a package-private constructor and no other members.
 */
package recordstore;

final class RecordStoreUtil {
    RecordStoreUtil() {
    }
}
