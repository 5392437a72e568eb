/*
 * Holds one About-list row: an id, the title that MenuAdapter shows, a file name, and an icon that
 * may be null.
 */
package aboutmenu;

import android.graphics.drawable.Drawable;

/**
 * A row of the About list.
 */
public class MenuItem {
    public int id;
    public String title;
    public String file;
    public Drawable icon;

    public MenuItem(int id, String title, String file, Drawable icon) {
        this.id = id;
        this.title = title;
        this.file = file;
        this.icon = icon;
    }
}
