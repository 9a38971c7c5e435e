// Stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu:gsyvideoplayer-java, not served): records
// the player kernel class; the stand-in player always plays with the system MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> sPlayManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<?> playManager) {
        sPlayManager = playManager;
    }

    public static Class<?> getPlayManager() {
        return sPlayManager;
    }
}
