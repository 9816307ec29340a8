/*
 * One message with id, title, content and creation time, all kept as strings; the time is not
 * parsed here.
 */
package com.cylaria.xhlx.bean;

public class MessageDetails {
    private String id;
    private String title;
    private String content;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
