// Stand-in for the SingSound scoring engine (com.constraint, not served by any registry): where a score was made.
package com.constraint;

public enum CoreProvideTypeEnum {
    /**
     * Scored on the device.
     */
    NATIVE("native");

    private final String value;

    CoreProvideTypeEnum(String value) {
        this.value = value;
    }

    /**
     * The tag a result made this way carries.
     */
    public String getValue() {
        return value;
    }
}
