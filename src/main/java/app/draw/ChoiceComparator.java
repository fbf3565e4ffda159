/*
 * Orders Choice objects ascending by their order value; the constructor argument is ignored.
 */
package app.draw;

import java.util.Comparator;

final class ChoiceComparator implements Comparator {
    ChoiceComparator(BaseMenu baseScreen) {}

    @Override
    public final int compare(Object o1, Object o2) {
        return ((Choice) o1).getOrder() - ((Choice) o2).getOrder();
    }
}
