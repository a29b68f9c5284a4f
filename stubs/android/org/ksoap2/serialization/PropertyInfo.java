/*
 * Stand-in for ksoap2-android's PropertyInfo, which no registry here serves: the one
 * request parameter (name and value) that a SoapObject carries.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;
    public Object value;
    /**
     * Unused here; ksoap2 writes the value by this type.
     */
    public Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
