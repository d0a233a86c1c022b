/*
 * Contract for demand edit items: toggle editability and return the current input as an options
 * object.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemOptions;

public interface ICoachDemandWidgetEditItem {
    /**
     * 可编辑
     */
    void setEditable(boolean isEdit);

    CoachDemandEditItemOptions getInputValue();
}
