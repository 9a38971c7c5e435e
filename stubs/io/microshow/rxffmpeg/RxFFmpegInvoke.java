// Stand-in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg, native FFmpeg, not served). No
// encoder is rebuilt: a command's output file is written from its input ("-i" file) as it is.
package io.microshow.rxffmpeg;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private volatile boolean exit;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Runs the command off the main thread and reports on it: progress, then finish or error. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            exit = false;
            int in = Arrays.asList(command).indexOf("-i") + 1;
            if (in <= 0 || in >= command.length - 1) {
                emitter.onError(new IOException("no input or output in the command"));
                return;
            }
            try {
                Files.copy(Paths.get(command[in]), Paths.get(command[command.length - 1]),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                emitter.onError(e);
                return;
            }
            if (exit) {
                return;
            }
            emitter.onNext(new RxFFmpegProgress(100, 0));
            emitter.onComplete();
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Stops the running command: it reports nothing more. */
    public void exit() {
        exit = true;
    }
}
