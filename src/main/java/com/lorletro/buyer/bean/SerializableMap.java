/*
 * Wraps a raw Map in a Serializable holder. Java serialization still fails if the map or its
 * entries are not serializable.
 */
package com.lorletro.buyer.bean;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map map;

    public SerializableMap(Map map) {
        super();
        this.map = map;
    }

    public SerializableMap() {
        super();
    }

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }
}
