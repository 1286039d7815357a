/*
 * Picks one media-tracking implementation by channel name and forwards app events to it.
 * productTarget stores the MediaInfo and reflectively creates the IMediaInterface class that
 * matches the channel; both are kept in static fields, so every user of the singleton shares them.
 * The other methods relay to that instance and print, rather than rethrow, any exception, so
 * productTarget must run before init or any event call for those calls to have an effect.
 */
package com.welrilio.media;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welrilio.media.bean.MediaInfo;
import com.welrilio.media.bean.MediaPayInfo;

public class ZKMeidaManager {

    private static ZKMeidaManager manager;
    private static MediaInfo mediaInfo;

    private static IMediaInterface media;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both passed the first check from each creating one.
     */
    public static ZKMeidaManager getSingleInstance() {
        if (manager == null) {
            // 对象第一次被创建时使用，同步产生对应的锁
            synchronized (ZKMeidaManager.class) {
                if (manager == null) {
                    manager = new ZKMeidaManager();
                }
            }
        }
        return manager;
    }

    public ZKMeidaManager productTarget (MediaInfo info) {

        mediaInfo = info;

        Class clazz = null;

        try {
            // A null channel makes this String switch throw NullPointerException, and an unmatched
            // channel leaves clazz null so newInstance throws; both, like a class that fails to
            // load, end in the catch, which only logs, so media keeps its previous value.
            switch (info.getChannel_content()) {
                case "baidu":
                    clazz = Class.forName("com.welrilio.media.util.BDUtil");
                    break;
                case "gdt":
                    clazz = Class.forName("com.welrilio.media.util.GDTUtil");
                    break;
                case "toutiao":
                    clazz = Class.forName("com.welrilio.media.util.JrttUtil");
                    break;
                case "uc":
                    clazz = Class.forName("com.welrilio.media.util.UCUtil");
                    break;
                case "kuaishou":
                    clazz = Class.forName("com.welrilio.media.util.KSUtil");
                    break;
            }

            // The chosen class needs an accessible no-argument constructor, and it must implement
            // IMediaInterface or the cast fails.
            media = (IMediaInterface) clazz.newInstance();
        } catch (Exception e) {
            Log.d("Union", "媒体工具实例化出错");
        }

        // Returns this even on failure, so a call such as productTarget(info).init(ctx) can be
        // chained.
        return this;
    }

    public void activate(Context context, Boolean isActivate) {
        // Unlike the other relays there is no null guard, so a null media throws
        // NullPointerException inside the try and is only printed.
        if (isActivate) {
            try {
                media.active(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void register(String[] param) {
        if (media != null) {
            try {
                media.register(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void login(String[] param) {
        if (media != null) {
            try {
               media.login(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pay(MediaPayInfo info) {
        if (media != null) {
            try {
                media.payComplete(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void init(Context context) {
        if (media != null) {
            try {
                // Passes the MediaInfo saved by the most recent productTarget call.
                media.init(context, mediaInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause(Context context) {
        if (media != null) {
            try {
                // A Context that is not an Activity throws ClassCastException here, which is
                // caught, so the implementation is never reached.
                media.onPause((Activity) context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume(Context context) {
        if (media != null) {
            try {
                media.onResume((Activity) context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onExit(Context context) {
        if (media != null) {
            try {
                // The context is not forwarded because the interface's onExit takes no arguments.
                media.onExit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (media != null) {
            try {
                media.onRequestPermissionResult(requestCode, permissions, grantResults);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
