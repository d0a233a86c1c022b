/*
 * Status response for one team: DataBasic carries teamId, teamName and a members list, and each
 * MemberItem holds title, name, department and telephone strings.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.counsellorappraise;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class CounsellorTeamInfoResp extends BasicStatusResp {
    private DataBasic data;

    public DataBasic getData() {
        return data;
    }

    public static class DataBasic {
        private String teamId;
        private String teamName;
        private List<MemberItem> members;

        public String getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        /**
         * Returns the stored list reference, so changes made through it show up in this object;
         * null if members was never assigned.
         */
        public List<MemberItem> getMembers() {
            return members;
        }
    }

    /**
     * Declared beside DataBasic rather than inside it, so other code refers to it as
     * CounsellorTeamInfoResp.MemberItem.
     */
    public static class MemberItem {
        private String memberTitle;
        private String memberName;
        private String memberDept;
        private String telephone;

        public String getMemberTitle() {
            return memberTitle;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMemberDept() {
            return memberDept;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
