/*
 * Declares the calls one ad-channel tracker handles. init receives the channel's MediaInfo. The
 * others cover account and purchase events, level changes, and lifecycle and permission results
 * forwarded from the host Activity.
 */
package com.welrilio.media;

import android.app.Activity;
import android.content.Context;

import com.welrilio.media.bean.MediaInfo;
import com.welrilio.media.bean.MediaPayInfo;

/**
 * One ad-channel tracker; ZKMeidaManager loads the channel's implementation by reflection.
 */
public interface IMediaInterface {
    void init(Context context, MediaInfo info);

    void register(String[] param);

    void login(String[] param);

    void createRole();

    void payComplete(MediaPayInfo info);

    void upgrade(int level);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void active(Context context);

    void onExit();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
