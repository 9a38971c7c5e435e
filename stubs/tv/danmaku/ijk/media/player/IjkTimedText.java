// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkTimedText (not served): a subtitle line.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {

    private final String text;

    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
