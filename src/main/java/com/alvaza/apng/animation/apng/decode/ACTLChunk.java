package com.alvaza.apng.animation.apng.decode;

import com.alvaza.apng.animation.apng.io.APNGReader;

import java.io.IOException;

class ACTLChunk extends Chunk {

    /**
     * The chunk type is identified by the four-character code "acTL".
     */
    static final int ID = fourCCToInt("acTL");

    //这是一个 acTL chunk
    int num_frames;//一个APNG动画中图像帧的数量

    int num_plays;//循环次数，0表示无限循环

    public ACTLChunk() {}

    /**
     *  acTL (Animation Control Chunk) 可以看做APNG中的头部信息
     *
     *  APNG文件中包含的图像帧的数量，除默认图像之外
     * 循环次数，0表示无限循环
     * 如果 num_plays 等于 0, 那么从默认图像开始并无线循环播放动画帧。
     * 如果 num_plays 大于 0, 那么从默认图像开始循环 num_plays 次动画帧。
     * 如果 num_plays 的值小于 0 或者大于 2^31-1（即 2,147,483,647）是非法的。
     */
    @Override
    public void innerParse(APNGReader reader) throws IOException {
        // The read order is fixed: frame count, then play count. Both are stored as read, with no
        // range check.
        final int num_frames = reader.readInt();
        final int num_plays = reader.readInt();
        this.num_frames = num_frames;
        this.num_plays = num_plays;
    }

    @Override
    public String toString() {
        return "ACTLChunk{" +
                "num_frames=" + num_frames +
                ", num_plays=" + num_plays +
                '}';
    }
}
