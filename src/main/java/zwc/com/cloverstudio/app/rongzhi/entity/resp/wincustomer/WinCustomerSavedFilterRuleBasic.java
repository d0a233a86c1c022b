/*
 * A saved filter made of a list of entries, each with type, label and rule strings.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer;

import java.util.List;

public class WinCustomerSavedFilterRuleBasic {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
        private String type;
        private String label;
        /**
         * The rule is kept as an unparsed string, and nothing here checks its format.
         */
        private String rule;

        public String getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public String getRule() {
            return rule;
        }
    }
}
