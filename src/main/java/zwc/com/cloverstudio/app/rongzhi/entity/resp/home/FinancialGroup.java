/*
 * A PageListBasic of FinancialBasic items, adding no members of its own.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class FinancialGroup extends PageListBasic<FinancialBasic> {
}
