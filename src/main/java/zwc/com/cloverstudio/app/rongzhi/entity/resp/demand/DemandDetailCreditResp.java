/*
 * Status response whose DataBean holds a ProductBean and a FileBean. ProductBean keeps credit
 * terms as strings and turns two of them into display text: the isAppoint flag into 是 or 否, and
 * either a fixed rate or a floatRate into an LPR-based label. FileBean holds a file name and path.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailCreditResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ProductBean product;
        private FileBean file;

        public ProductBean getProduct() {
            return product;
        }

        public FileBean getFile() {
            return file;
        }

        public static class ProductBean {
            private String isAppoint;
            private String productId;
            private String productName;
            private String contractNo;
            /**
             * Amount and dates are plain strings; no parsing or formatting of them happens in this
             * class.
             */
            private String creditAmount;
            private String creditStartDate;
            private String creditEndDate;
            private String rate;
            private String floatRate;
            private String operator;
            private String fiName;
            private String operateTime;

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getContractNo() {
                return contractNo;
            }

            public String getCreditAmount() {
                return creditAmount;
            }

            public String getCreditStartDate() {
                return creditStartDate;
            }

            public String getCreditEndDate() {
                return creditEndDate;
            }

            public String getOperator() {
                return operator;
            }

            public String getFiName() {
                return fiName;
            }

            public String getOperateTime() {
                return operateTime;
            }

            /**
             * Only exactly "1" maps to 是; any other value, including null, maps to 否.
             */
            public String getIsAppointString() {
                return "1".equals(isAppoint) ? "是" : "否";
            }

            /**
             * 固定利率优先，否则按 LPR 加减基点显示浮动利率
             */
            public String getRateOrFloatRate() {
                // A non-empty rate wins and is returned as is, so floatRate is ignored whenever
                // rate has text.
                if (!TextUtils.isEmpty(rate)) {
                    return rate;
                } else if (TextUtils.isEmpty(floatRate)) {
                    // Reached when rate and floatRate are both null or empty, giving the
                    // zero-offset label.
                    return "LPR+0BP";
                }
                // Scales floatRate by 100 into basis points, for example "0.25" gives 25 and
                // "-0.1" gives -10; text that BigDecimal cannot parse throws
                // NumberFormatException.
                float bp = new BigDecimal(floatRate).multiply(new BigDecimal("100")).floatValue();
                // Negative values carry their own minus sign, so only non-negative ones get "+":
                // 25 gives "LPR+25BP", -10 gives "LPR-10BP", 12.5 gives "LPR+12.5BP"; the pattern
                // keeps at most two decimals and drops trailing zeros.
                return (bp >= 0 ? "LPR+" : "LPR") + new DecimalFormat("######.##").format(bp) + "BP";
            }
        }

        public static class FileBean {
            private String fileName;
            private String filePath;

            public String getFileName() {
                return fileName;
            }

            public String getFilePath() {
                return filePath;
            }
        }
    }
}
