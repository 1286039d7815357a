/*
 * A plain mutable holder with three string fields and a getter and setter for each. Nothing
 * validates the values, so a field that was never set reaches its reader as null.
 */
package com.welrilio.media.bean;

/**
 * The ad channel to track with and that channel's credentials.
 */
public class MediaInfo {
    /**
     * The setters store each value exactly as given, and the getters return it unchanged.
     */
    private String channel_content;
    private String app_id_content;
    private String app_secret_key_content;

    public String getChannel_content() {
        return channel_content;
    }

    public void setChannel_content(String channel_content) {
        this.channel_content = channel_content;
    }

    public String getApp_id_content() {
        return app_id_content;
    }

    public void setApp_id_content(String app_id_content) {
        this.app_id_content = app_id_content;
    }

    public String getApp_secret_key_content() {
        return app_secret_key_content;
    }

    public void setApp_secret_key_content(String app_secret_key_content) {
        this.app_secret_key_content = app_secret_key_content;
    }
}
