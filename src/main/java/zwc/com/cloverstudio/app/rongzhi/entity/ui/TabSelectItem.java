/*
 * Tab description set once through a constructor: a name, an int msg, an optional url and a
 * checked flag. There are no setters, so changing the checked state means building a new item.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.ui;

public class TabSelectItem {
    private String name;
    private int msg;
    private String url;
    private boolean check;

    /**
     * Leaves url null, so getUrl must be null-checked for tabs built this way.
     */
    public TabSelectItem(String name, int msg, boolean check) {
        this.name = name;
        this.msg = msg;
        this.check = check;
    }

    public TabSelectItem(String name, int msg, String url, boolean check) {
        this.name = name;
        this.msg = msg;
        this.url = url;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public int getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCheck() {
        return check;
    }
}
