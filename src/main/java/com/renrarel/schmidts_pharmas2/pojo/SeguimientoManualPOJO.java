/*
 * Holds a user id and a free-form string, readable and writable both as public fields and through
 * plain getters and setters.
 */
package com.renrarel.schmidts_pharmas2.pojo;

public class SeguimientoManualPOJO
{
    public Long UserId;
    public String DatoStr;

    public Long getUserId() {
        return UserId;
    }

    public void setUserId(Long userId) {
        UserId = userId;
    }

    public String getDatoStr() {
        return DatoStr;
    }

    public void setDatoStr(String datoStr) {
        DatoStr = datoStr;
    }
}
