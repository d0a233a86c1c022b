/*
 * An immutable named group of DemandDetailInfoItem entries. The list passed in is stored and
 * returned as is, so changes to it show through.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.demand;

import java.util.List;

public class DemandDetailInfo {
    private String name;
    private List<DemandDetailInfoItem> list;

    public DemandDetailInfo(String name, List<DemandDetailInfoItem> list) {
        this.name = name;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public List<DemandDetailInfoItem> getList() {
        return list;
    }
}
