/*
 * Holds a Bundle payload, handed to the inherited setObj, together with a controller event type
 * tag that getEventType returns.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.eventmessage;

import android.os.Bundle;

import zwc.com.cloverstudio.app.rongzhi.consts.Consts;

public class JRJGCoachFillinListControllerEventMessage extends EventBase<Bundle>{
    private Consts.ControllerEventTypeEnum eventType;

    /**
     * No null checks are made; eventType is assigned once here and never changes afterwards.
     */
    public JRJGCoachFillinListControllerEventMessage(Bundle obj, Consts.ControllerEventTypeEnum eventType){
        super();
        this.setObj(obj);
        this.eventType = eventType;
    }

    public Consts.ControllerEventTypeEnum getEventType(){
        return eventType;
    }
}
