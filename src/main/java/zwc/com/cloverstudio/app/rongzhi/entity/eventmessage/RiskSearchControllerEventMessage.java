/*
 * Pairs a Bundle payload, stored by the inherited setObj, with a controller event type tag
 * returned by getEventType.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.eventmessage;

import android.os.Bundle;

import zwc.com.cloverstudio.app.rongzhi.consts.Consts;

public class RiskSearchControllerEventMessage extends EventBase<Bundle>{
    private Consts.ControllerEventTypeEnum eventType;

    /**
     * No null checks; eventType is assigned once here and never reassigned afterwards.
     */
    public RiskSearchControllerEventMessage(Bundle obj, Consts.ControllerEventTypeEnum eventType){
        super();
        this.eventType = eventType;
        this.setObj(obj);
    }

    public Consts.ControllerEventTypeEnum getEventType(){
        return eventType;
    }
}
