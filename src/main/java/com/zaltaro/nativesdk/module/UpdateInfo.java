/*
 * Mutable holder for an integer state and two strings, with plain getters and setters and a
 * toString that prints all three.
 */
package com.zaltaro.nativesdk.module;

public class UpdateInfo {
    /**
     * Starts at 0, so a caller that never calls setState reads 0.
     */
    private int state = 0;
    private String update_desc;
    private String download_url;

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getState() {
        return state;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    @Override
    public String toString() {
        // Unset strings print as null inside the quotes, e.g. update_desc='null'.
        return "UpdateInfo{" +
                "state=" + state +
                ", update_desc='" + update_desc + '\'' +
                ", download_url='" + download_url + '\'' +
                '}';
    }
}
