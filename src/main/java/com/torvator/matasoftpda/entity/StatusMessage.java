/*
 * Pairs a boolean flag with a message string; unlike the other entities its fields are private, so
 * only the accessors reach them.
 */
package com.torvator.matasoftpda.entity;

public class StatusMessage {
    private boolean st_status;
    private String st_message;

    /**
     * Returns false until set, since a primitive boolean defaults to false.
     */
    public boolean isSt_status() {
        return st_status;
    }

    public void setSt_status(boolean st_status) {
        this.st_status = st_status;
    }

    public String getSt_message() {
        return st_message;
    }

    public void setSt_message(String st_message) {
        this.st_message = st_message;
    }
}
