/*
 * A generic message wrapper with one payload of type T and a send flag, both mutable and null or
 * false until set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.eventmessage;

public class EventBase<T> {
    private T obj;
    private boolean send;

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
