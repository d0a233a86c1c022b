/*
 * An immutable action button entry: an int type, a display name and a hint, all fixed at
 * construction and read through getters.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.demand;

public class DemandDetailHandleBtnItem {
    private int type;
    private String name;
    private String hint;

    public DemandDetailHandleBtnItem(int type, String name, String hint) {
        this.type = type;
        this.name = name;
        this.hint = hint;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }
}
