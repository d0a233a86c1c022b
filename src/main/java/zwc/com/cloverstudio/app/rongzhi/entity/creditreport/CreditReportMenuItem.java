/*
 * An immutable menu entry holding only a name, set once in the constructor.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.creditreport;

public class CreditReportMenuItem {
    private String name;

    public CreditReportMenuItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
