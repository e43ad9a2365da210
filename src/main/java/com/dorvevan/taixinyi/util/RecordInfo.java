/*
 * Mutable holder for one record's display values: title, label, note, both times, sound path, raw
 * data text and a FormData. Each value is set and read through plain accessors with no checks or
 * conversions.
 */
package com.dorvevan.taixinyi.util;

import com.dorvevan.taixinyi.util.model.FormData;

/**
 * Plain holder for record display. time and userTime are kept as strings and formData as
 * FormData.
 */
public class RecordInfo {
    public FormData getFormData() {
        return formData;
    }

    public void setFormData(FormData formData) {
        this.formData = formData;
    }

    /**
     * Fields are package-private, so code in this package can read them directly; none has a
     * default, so each getter returns null until its setter runs.
     */
    String userTime;
    String time;
    FormData formData;
    String title;
    String path;
    String data;
    String label;
    public void setLabel(String label) {
        this.label = label;
    }
    public String getLabel() {
        return label;
    }
    String note;
    public void setNote(String note) {
        this.note = note;
    }
    public String getNote() {
        return note;
    }

    public void setPath(String path) {
        this.path = path;
    }
    public String getPath() {
        return path;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getTime() {
        return time;
    }
    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }
    public String getUserTime() {
        return userTime;
    }
    public void setData(String data) {
        this.data = data;
    }
    public String getData() {
        return data;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
}
