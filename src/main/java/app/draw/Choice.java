package app.draw;

public class Choice {
    private String key;
    private String title;
    private int rank;
    private int order;

    public Choice(String key, int type, int order) {
        this.key = key;
        this.title = key;
        rank = type;
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public int getRank() {
        return rank;
    }

    public int getOrder() {
        return order;
    }
}
