/*
 * Carries the list of saved filter groups on top of BasicStatusResp, together with an untyped
 * option value. Each WinCustomerSavedFilterBasic arrives with typeMap unset until initTypeMap is
 * called on it.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class WinCustomerSavedFilterListResp extends BasicStatusResp {

    private Object option;
    /**
     * Returned as stored and may be null; nothing here calls initTypeMap on the entries.
     */
    private List<WinCustomerSavedFilterBasic> data;

    public Object getOption() {
        return option;
    }

    public void setOption(Object option) {
        this.option = option;
    }

    public List<WinCustomerSavedFilterBasic> getData() {
        return data;
    }

    public void setData(List<WinCustomerSavedFilterBasic> data) {
        this.data = data;
    }
}
