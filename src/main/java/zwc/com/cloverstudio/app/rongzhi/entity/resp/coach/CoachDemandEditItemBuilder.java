/*
 * Fluent builder that fills in one CoachDemandEditItemOptions. The constructor creates the options
 * object, and each setter passes its argument to the matching setter on that object and returns
 * this, so calls can be chained. build then returns the object. Nothing is checked or defaulted
 * here, so any field left unset keeps whatever value CoachDemandEditItemOptions starts with.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import android.text.InputFilter;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;

public class CoachDemandEditItemBuilder {
    /**
     * Created once per builder and never replaced, so every call on this builder writes into the
     * same object.
     */
    private CoachDemandEditItemOptions coachDemandEditItemOptions;
    public CoachDemandEditItemBuilder(){
        coachDemandEditItemOptions = new CoachDemandEditItemOptions();
    }

    public CoachDemandEditItemBuilder setTitle(String title) {
        coachDemandEditItemOptions.setTitle(title);
        return this;
    }

    public CoachDemandEditItemBuilder setType(int type) {
        coachDemandEditItemOptions.setType(type);
        return this;
    }

    public CoachDemandEditItemBuilder setSelectList(List<PickViewDataBean> selectList) {
        coachDemandEditItemOptions.setSelectList(selectList);
        return this;
    }

    public CoachDemandEditItemBuilder setRequired(boolean required) {
        coachDemandEditItemOptions.setRequired(required);
        return this;
    }

    public CoachDemandEditItemBuilder setDivider(boolean divider) {
        coachDemandEditItemOptions.setDivider(divider);
        return this;
    }

    public CoachDemandEditItemBuilder setHint(String hint) {
        coachDemandEditItemOptions.setHint(hint);
        return this;
    }

    public CoachDemandEditItemBuilder setPromptContent(String promptContent) {
        coachDemandEditItemOptions.setPromptContent(promptContent);
        return this;
    }

    public CoachDemandEditItemBuilder setRestrictiveRule(String restrictiveRule) {
        coachDemandEditItemOptions.setRestrictiveRule(restrictiveRule);
        return this;
    }

    public CoachDemandEditItemBuilder setInputFilters(InputFilter[] inputFilters) {
        coachDemandEditItemOptions.setInputFilters(inputFilters);
        return this;
    }

    public CoachDemandEditItemBuilder setElementName(String elementName) {
        coachDemandEditItemOptions.setElementName(elementName);
        return this;
    }
    public CoachDemandEditItemBuilder setValue(String value) {
        coachDemandEditItemOptions.setValue(value);
        return this;
    }
    public CoachDemandEditItemBuilder setId(int id) {
        coachDemandEditItemOptions.setId(id);
        return this;
    }

    /**
     * Returns the held object itself, not a new one. Calling build twice gives the same instance,
     * and setters called after build still change the item already returned, so use a new builder
     * for each item.
     */
    public CoachDemandEditItemOptions build(){
        return coachDemandEditItemOptions;
    }

}
