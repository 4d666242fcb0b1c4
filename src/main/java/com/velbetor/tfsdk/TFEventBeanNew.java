/*
 * Holds one analytics event: its type, plus a creation time captured once in the constructor as
 * both epoch seconds and a formatted local string. An optional common value and unique id both
 * default to "".
 */
package com.velbetor.tfsdk;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TFEventBeanNew {
    private String commonValue = "";

    public String getCommonValue() {
        return commonValue;
    }

    private String eventType;

    public String getEventType() {
        return eventType;
    }

    private String formatTime;
    private long stampTime;
    private String uniqueId = "";

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Being private forces callers to supply a type, so the timestamps are always set.
     */
    private TFEventBeanNew() {

    }

    public TFEventBeanNew(String eventType) {
        this.eventType = eventType;
        // A single clock read feeds both fields so they agree. For example, 1700000000123 ms gives
        // stampTime 1700000000, because integer division drops the milliseconds.
        long currentTimeMillis = System.currentTimeMillis();
        stampTime = currentTimeMillis / 1000;
        formatTime = getFormatTime(currentTimeMillis);
    }

    private String getFormatTime(long currentTimeMillis) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // It uses the default time zone and a 24-hour clock.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(currentTimeMillis));
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setCommonValue(String commonValue) {
        this.commonValue = commonValue;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public long getStampTime() {
        return stampTime;
    }


    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }


}
