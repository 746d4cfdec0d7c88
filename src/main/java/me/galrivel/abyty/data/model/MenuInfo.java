/*
 * Describes one menu entry by a path string, a drawable resource id and a display name. They can
 * be set all at once through the three-argument constructor or one at a time through the setters.
 */
package me.galrivel.abyty.data.model;

public class MenuInfo {
    String path;
    /**
     * An Android resource id. The no-argument constructor leaves it at 0, which is never a valid
     * resource id.
     */
    int drawbleId;
    String name;

    public MenuInfo() {
    }

    public MenuInfo(String path, int drawbleId, String name) {
        this.path = path;
        this.drawbleId = drawbleId;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDrawbleId() {
        return drawbleId;
    }

    public void setDrawbleId(int drawbleId) {
        this.drawbleId = drawbleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
