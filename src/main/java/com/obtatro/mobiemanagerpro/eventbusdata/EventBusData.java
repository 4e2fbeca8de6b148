/*
 * Event posted on RxBus. filter names the page meant to receive it, what gives the kind of event
 * and object carries the payload. All three are fixed when the event is constructed.
 */
package com.obtatro.mobiemanagerpro.eventbusdata;

/**
 * RxBus 事件：filter 为接收页面的 TAG，what 为事件类型
 */
public class EventBusData {
    private String filter;
    private int what;
    private String msg;
    private Object object;

    public EventBusData(String filter, int what, Object object) {
        this.filter = filter;
        this.what = what;
        this.object = object;
    }

    public String getFilter() {
        return filter;
    }

    public int getWhat() {
        return what;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObject() {
        return object;
    }
}
