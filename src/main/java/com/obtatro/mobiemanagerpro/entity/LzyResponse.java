/*
 * Generic serializable envelope of public fields: a numeric code, a message and a payload of type
 * T. toString prints each one on its own indented line.
 */
package com.obtatro.mobiemanagerpro.entity;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
