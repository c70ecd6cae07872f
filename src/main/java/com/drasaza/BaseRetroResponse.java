package com.drasaza;

/**
 * A reply of the form {"status": true|false}.
 */
public class BaseRetroResponse {
    /**
     * Without a status in the reply this stays false.
     */
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
