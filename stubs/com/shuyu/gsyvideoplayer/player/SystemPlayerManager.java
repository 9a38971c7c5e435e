// Stand-in for GSYVideoPlayer's SystemPlayerManager (com.shuyu:gsyvideoplayer-java, not served): the
// system MediaPlayer kernel, which is the one the stand-in player uses.
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager {
}
