/*
 * One service entry whose natural order comes from its sort field.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.userserve;

public class UserServiceBasic implements Comparable<UserServiceBasic> {
    private int serviceTypeId;
    private String serviceName;
    private String entry;
    private String enable;
    private String icon;
    /**
     * Read only by compareTo; no getter exposes it.
     */
    private int sort;

    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getEntry() {
        return entry;
    }

    public String getEnable() {
        return enable;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int compareTo(UserServiceBasic o) {
        // Sorts ascending by sort: sort 1 comes before sort 3 (returns -1), and equal values
        // return 0, so a stable sort keeps their received order.
        return Integer.compare(sort, o.sort);
    }
}
