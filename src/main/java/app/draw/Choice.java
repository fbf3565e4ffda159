/*
 * Holds a list entry's key, a display title that starts out equal to that key, a numeric type and
 * a sort order, none of which change after construction.
 */
package app.draw;

public class Choice {
    private String key;
    private String title;
    private int type;
    private int order;

    public Choice(String key, int type, int order) {
        this.key = key;
        this.title = key;
        this.type = type;
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }
}
