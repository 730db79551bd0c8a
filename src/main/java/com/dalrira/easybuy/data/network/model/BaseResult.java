package com.dalrira.easybuy.data.network.model;

/**
 * Fields every backend answer carries: RC is 1 on success; error is the error code
 * (30001: no more data) and message its text.
 */
public class BaseResult {
    private int RC;
    private int error;
    private String message;

    public int getRC() {
        return RC;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
