/*
 * Holds one saved customer filter group: its name, rule texts, creator and update data, and the
 * parsed rules in ruleBasicList. initTypeMap regroups every ValueBean from those rules by its type
 * into typeMap, so callers can look up all values of one type at once. typeMap stays null until
 * initTypeMap or setTypeMap is called, and it is not refreshed when ruleBasicList changes. The
 * expected order is therefore to set the rules first and then call initTypeMap.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinCustomerSavedFilterBasic {

    private int id;
    private String groupName;
    private String fiIds;
    private String fiNames;
    private String remark;
    private String comSearchType;
    private String ruleRemark;
    private String ruleJson;
    private String ruleConditionSql;
    /**
     * Stored as a long; this class does no conversion on it, as with updateTime.
     */
    private long createTime;
    private String createBy;
    private long updateTime;
    private String updateBy;
    private String createType;
    private String checkFilterIds;
    private String businessScope;
    /**
     * Source for initTypeMap; replacing it through the setter leaves any existing typeMap stale
     * until initTypeMap runs again.
     */
    private List<WinCustomerSavedFilterRuleBasic> ruleBasicList;
    /**
     * Maps a ValueBean type to every ValueBean of that type across all rules; it holds the same
     * ValueBean objects as the rules, so changing one is seen through both.
     */
    private Map<String, List<WinCustomerSavedFilterRuleBasic.ValueBean>> typeMap;

    public Map<String, List<WinCustomerSavedFilterRuleBasic.ValueBean>> getTypeMap() {
        return typeMap;
    }

    public void setTypeMap(Map<String, List<WinCustomerSavedFilterRuleBasic.ValueBean>> typeMap) {
        this.typeMap = typeMap;
    }

    // 根据ruleBasicList按type分组初始化 typeMap
    public void initTypeMap() {
        // With no rules, the method returns before touching typeMap, so a map built earlier is
        // kept as it was rather than cleared, and a never-built map stays null.
        if (ruleBasicList == null || ruleBasicList.size() == 0) {
            return;
        }
        // A fresh map on each run replaces the previous one, so calling initTypeMap twice does not
        // add the same values twice.
        typeMap = new HashMap<>();

        for (WinCustomerSavedFilterRuleBasic filterRuleBasic : ruleBasicList) {
            // Rules whose value list is null or empty add nothing to the map.
            if (filterRuleBasic.getValue() != null && filterRuleBasic.getValue().size() > 0) {
                for (WinCustomerSavedFilterRuleBasic.ValueBean valueBean : filterRuleBasic.getValue()) {
                    // The first value of a new type creates its list. HashMap accepts a null key,
                    // so values with a null type are grouped under null. Example: rule A with
                    // values of types x and y and rule B with one of type x give {x: [A's x, B's
                    // x], y: [A's y]}, in iteration order.
                    if (typeMap.get(valueBean.getType()) == null) {
                        typeMap.put(valueBean.getType(), new ArrayList<>());
                    }
                    typeMap.get(valueBean.getType()).add(valueBean);
                }
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFiIds() {
        return fiIds;
    }

    public void setFiIds(String fiIds) {
        this.fiIds = fiIds;
    }

    public String getFiNames() {
        return fiNames;
    }

    public void setFiNames(String fiNames) {
        this.fiNames = fiNames;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getComSearchType() {
        return comSearchType;
    }

    public void setComSearchType(String comSearchType) {
        this.comSearchType = comSearchType;
    }

    public String getRuleRemark() {
        return ruleRemark;
    }

    public void setRuleRemark(String ruleRemark) {
        this.ruleRemark = ruleRemark;
    }

    public String getRuleJson() {
        return ruleJson;
    }

    public void setRuleJson(String ruleJson) {
        this.ruleJson = ruleJson;
    }

    public String getRuleConditionSql() {
        return ruleConditionSql;
    }

    public void setRuleConditionSql(String ruleConditionSql) {
        this.ruleConditionSql = ruleConditionSql;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    public List<WinCustomerSavedFilterRuleBasic> getRuleBasicList() {
        return ruleBasicList;
    }

    /**
     * Does not rebuild typeMap; call initTypeMap after this to keep the grouped view in step.
     */
    public void setRuleBasicList(List<WinCustomerSavedFilterRuleBasic> ruleBasicList) {
        this.ruleBasicList = ruleBasicList;
    }

    public String getCheckFilterIds() {
        return checkFilterIds;
    }

    public void setCheckFilterIds(String checkFilterIds) {
        this.checkFilterIds = checkFilterIds;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }
}
