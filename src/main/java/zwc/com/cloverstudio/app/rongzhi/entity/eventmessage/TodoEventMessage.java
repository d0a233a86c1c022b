/*
 * Pairs a to-do list adapter ViewItem, stored through the inherited setObj, with a to-do event
 * type, unlike the Bundle-based controller messages.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.eventmessage;

import zwc.com.cloverstudio.app.rongzhi.activitys.todo.adapter.ZrCommonTodolistAdapter;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;

public class TodoEventMessage extends EventBase<ZrCommonTodolistAdapter.ViewItem> {
    private Consts.ToDoEventTypeEnum eventType;

    /**
     * Neither argument is null-checked; eventType is assigned only here, so getEventType always
     * returns this value.
     */
    public TodoEventMessage(ZrCommonTodolistAdapter.ViewItem obj, Consts.ToDoEventTypeEnum eventType){
        super();
        this.setObj(obj);
        this.eventType = eventType;
    }

    public Consts.ToDoEventTypeEnum getEventType(){
        return eventType;
    }
}
