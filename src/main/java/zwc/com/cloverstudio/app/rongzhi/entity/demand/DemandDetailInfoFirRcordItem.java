/*
 * An immutable record entry with name, time, status, status name and description, all set in the
 * constructor.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.demand;

public class DemandDetailInfoFirRcordItem {
    private String name;
    private String time;
    /**
     * Kept apart from statusName and passed in separately, so nothing here makes the two agree.
     */
    private String stutus;
    private String statusName;
    private String desc;

    public DemandDetailInfoFirRcordItem(String name, String time, String stutus, String statusName, String desc) {
        this.name = name;
        this.time = time;
        this.stutus = stutus;
        this.statusName = statusName;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getStutus() {
        return stutus;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getDesc() {
        return desc;
    }
}
