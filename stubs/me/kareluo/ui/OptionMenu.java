/* Stand-in for kareluo's OptionMenu (me.kareluo.ui): one text item of a popup menu. */
package me.kareluo.ui;

public class OptionMenu {
    private int id;
    private final CharSequence title;

    public OptionMenu(CharSequence title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CharSequence getTitle() {
        return title;
    }
}
