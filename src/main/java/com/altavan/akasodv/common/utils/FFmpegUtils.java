/*
 * Builds an ffmpeg argument array that re-encodes the input's video with libx264 at the ultrafast
 * preset, overwriting any existing output. It runs that array through RxFFmpeg and hands its
 * events to the caller's subscriber.
 */
package com.altavan.akasodv.common.utils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * ffmpeg命令工具类
 */
public class FFmpegUtils {

    /**
     * 构建用 libx264 转码的ffmpeg命令
     * @param input 输入文件
     * @param output 输出文件
     * @return 命令列表
     */
    public static String[] buildTranscodeCommand(String input, String output) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        // -threads 4 caps ffmpeg at four worker threads.
        cmdList.append("-threads");
        cmdList.append("4");
        cmdList.append("-y");//覆盖输出文件
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-vcodec");
        cmdList.append("libx264");
        cmdList.append("-preset");//速度预设。例：medium : 默认值，中等的压缩率(即中等的压缩速度)；ultrafast：压缩速度最快，但压缩率最低
        cmdList.append("ultrafast");


        // ffmpeg takes the last bare argument as the output file, so it must stay after all
        // options.
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 转码为 H.264 视频
     */
    public static void transcode(String input, String output,
                                 RxFFmpegSubscriber subscriber) {
        RxFFmpegInvoke.getInstance().runCommandRxJava(FFmpegUtils.buildTranscodeCommand(input, output)).subscribe(subscriber);
    }
}
