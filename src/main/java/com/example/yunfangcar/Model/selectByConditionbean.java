/*
 * Serializable holder for a single Object-to-Object Map. getMap returns the stored reference,
 * which is null until setMap is called.
 */
package com.example.yunfangcar.Model;

import java.io.Serializable;
import java.util.Map;

public class selectByConditionbean implements Serializable {

    private static final long serialVersionUID = 1L;
    private Map<Object, Object> Map;

    public java.util.Map<Object, Object> getMap() {
        return Map;
    }

    public void setMap(java.util.Map<Object, Object> map) {
        Map = map;
    }

}
