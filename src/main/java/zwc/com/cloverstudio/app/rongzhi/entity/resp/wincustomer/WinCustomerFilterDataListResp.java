/*
 * Describes the filter options for a customer search as a three-level tree on top of
 * BasicStatusResp. Each DataBean is a label type with a code and name and a list of
 * LableTypeDicBean groups. Each group has its own code and name, a multipleChoice flag and a list
 * of WinCustomerFilterDataBasic entries that are the selectable items. Any list in the tree may be
 * null when absent.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class WinCustomerFilterDataListResp extends BasicStatusResp {

    /**
     * Typed as Object, so its contents are not interpreted anywhere in this class.
     */
    private Object option;
    /**
     * Top level of the tree; null when no data was set.
     */
    private List<DataBean> data;

    public Object getOption() {
        return option;
    }

    public void setOption(Object option) {
        this.option = option;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One label type: lableTypeCode and lableTypeEname name it, and lableTypeDic holds its groups
     * of selectable items.
     */
    public static class DataBean {

        private String lableTypeCode;
        private String lableTypeEname;
        private List<LableTypeDicBean> lableTypeDic;

        public String getLableTypeCode() {
            return lableTypeCode;
        }

        public void setLableTypeCode(String lableTypeCode) {
            this.lableTypeCode = lableTypeCode;
        }

        public List<LableTypeDicBean> getLableTypeDic() {
            return lableTypeDic;
        }

        public void setLableTypeDic(List<LableTypeDicBean> lableTypeDic) {
            this.lableTypeDic = lableTypeDic;
        }

        public String getLableTypeEname() {
            return lableTypeEname;
        }

        public void setLableTypeEname(String lableTypeEname) {
            this.lableTypeEname = lableTypeEname;
        }

        /**
         * One group of items inside a label type; multipleChoice is stored as a string and read as
         * a flag through getMultipleChoiceBoolean.
         */
        public static class LableTypeDicBean {

            private String lableNameCode;
            private String lableNameEname;
            private String multipleChoice;
            private List<WinCustomerFilterDataBasic> lableNameDic;

            public String getLableNameEname() {
                return lableNameEname;
            }

            public void setLableNameEname(String lableNameEname) {
                this.lableNameEname = lableNameEname;
            }

            public String getLableNameCode() {
                return lableNameCode;
            }

            public void setLableNameCode(String lableNameCode) {
                this.lableNameCode = lableNameCode;
            }

            public String getMultipleChoice() {
                return multipleChoice;
            }

            /**
             * True only when multipleChoice is exactly "1"; null, "0", " 1" or "true" all give
             * false. Calling equals on the literal keeps a null field from throwing.
             */
            public boolean getMultipleChoiceBoolean() {
                return "1".equals(multipleChoice);
            }

            public void setMultipleChoice(String multipleChoice) {
                this.multipleChoice = multipleChoice;
            }

            public List<WinCustomerFilterDataBasic> getLableNameDic() {
                return lableNameDic;
            }

            public void setLableNameDic(List<WinCustomerFilterDataBasic> lableNameDic) {
                this.lableNameDic = lableNameDic;
            }
        }
    }
}
