/*
 * Models a status response whose data object holds up to seven entries, keyed by the strings "0"
 * to "6". Gson maps each key to the matching infoN field through @SerializedName. Each entry
 * carries a name, a limitCount and an expiry flag. The get_$N and set_$N accessors only read or
 * overwrite those fields. Callers pick an entry by its key number and must handle null for any key
 * the response left out.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.member;

import com.google.gson.annotations.SerializedName;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class MemberAuthInfoResp extends BasicStatusResp {

    private DataBean data;
    /**
     * Typed Object, so Gson fills it with whatever JSON arrives: a map for an object, a list for
     * an array, a Double for any number. Callers must check the type before casting.
     */
    private Object option;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getOption() {
        return option;
    }

    public void setOption(Object option) {
        this.option = option;
    }

    public static class DataBean {
        // The response keys its entries by the numbers "0" to "6"

        @SerializedName("0")
        private InfoBean info0;
        /**
         * A key outside "0" to "6" has no field and is dropped during parsing. A key that is
         * absent leaves its field null.
         */
        @SerializedName("1")
        private InfoBean info1;
        @SerializedName("2")
        private InfoBean info2;
        @SerializedName("3")
        private InfoBean info3;
        @SerializedName("4")
        private InfoBean info4;
        @SerializedName("5")
        private InfoBean info5;
        @SerializedName("6")
        private InfoBean info6;

        /**
         * Gson reads and writes the fields directly, so these accessor names have no effect on
         * which key fills which field.
         */
        public InfoBean get_$0() {
            return info0;
        }

        public void set_$0(InfoBean info0) {
            this.info0 = info0;
        }

        public InfoBean get_$1() {
            return info1;
        }

        public void set_$1(InfoBean info1) {
            this.info1 = info1;
        }

        public InfoBean get_$2() {
            return info2;
        }

        public void set_$2(InfoBean info2) {
            this.info2 = info2;
        }

        public InfoBean get_$3() {
            return info3;
        }

        public void set_$3(InfoBean info3) {
            this.info3 = info3;
        }

        public InfoBean get_$4() {
            return info4;
        }

        public void set_$4(InfoBean info4) {
            this.info4 = info4;
        }

        public InfoBean get_$5() {
            return info5;
        }

        public void set_$5(InfoBean info5) {
            this.info5 = info5;
        }

        public InfoBean get_$6() {
            return info6;
        }

        public void set_$6(InfoBean info6) {
            this.info6 = info6;
        }

        public static class InfoBean {

            private String limitCount;
            private String name;
            /**
             * Filled from the key "isExpire" by field name, not through isExpire() or setExpire().
             * It stays false when the key is missing.
             */
            private boolean isExpire;

            public String getLimitCount() {
                return limitCount;
            }

            public void setLimitCount(String limitCount) {
                this.limitCount = limitCount;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isExpire() {
                return isExpire;
            }

            public void setExpire(boolean expire) {
                isExpire = expire;
            }
        }
    }
}
