// Stand-in for the live-view engine of the preview (JZMediaIjkLive over ijkplayer's natives, not in
// the tree): the platform MediaPlayer engine of the video player plays the camera's stream URL.
package com.altavan.akasodv.device.player;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

public class JZMediaIjkLive extends JZMediaSystem {
    public JZMediaIjkLive(Jzvd jzvd) {
        super(jzvd);
    }
}
