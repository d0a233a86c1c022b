/*
 * Holds one page of rows plus paging counters.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp;

import java.util.List;

/**
 * 分页列表数据：rows + total/pageNum/pageSize，各 *Resp 的 DataBean/DataBasic 继承它
 */
public class PageListBasic<T> {
    private List<T> rows;
    private int total;
    private int pageNum;
    private int pageSize;

    public List<T> getRows() {
        return rows;
    }

    public boolean hasData() {
        // Null rows and an empty list both count as no data.
        return rows != null && !rows.isEmpty();
    }

    public boolean hasMore() {
        // pageNum 2, pageSize 10, total 25 gives 20 < 25, so more pages remain; at pageNum 3, 30 <
        // 25 is false.
        return pageNum * pageSize < total;
    }
}
