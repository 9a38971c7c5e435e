/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchPancamSession: the stream session with the camera (live view and file play are not rebuilt: streams start and stop, no frames).
 */
package com.evsalor.pancam.customer;

import com.altavan.stub.camera.ICatchCamera;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.type.ICatchGLColor;
import com.evsalor.pancam.customer.type.ICatchGLDisplayPPI;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchStreamParam;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * prepareSession ignores the transport, background and density and succeeds only while the shared
 * ICatchCamera is marked connected, so the camera session must be prepared first. Starting preview
 * or play only sets a flag and no frames flow, and pause, resume and seek change nothing but
 * report whether playback is on. getLength divides the file's duration by 1000, so 12000 gives
 * 12.0. Listeners are kept per event id, but no event is sent to them.
 */
public class ICatchPancamSession {
    private boolean prepared;
    private boolean previewOn;
    private boolean playbackOn;
    private ICatchFile playing;
    private final Map<Integer, Set<ICatchIPancamListener>> listeners = new ConcurrentHashMap<>();

    public static ICatchPancamSession createSession() {
        return new ICatchPancamSession();
    }

    public boolean prepareSession(ICatchITransport transport, ICatchGLColor background, ICatchGLDisplayPPI ppi) {
        prepared = ICatchCamera.get().connected;
        return prepared;
    }

    public boolean destroySession() {
        prepared = previewOn = playbackOn = false;
        return true;
    }

    public ICatchIPancamImage getImage() {
        check();
        return type -> new ICatchIPancamGL() {
        };
    }

    public ICatchIPancamControl getControl() {
        check();
        return new ICatchIPancamControl() {
            public boolean addEventListener(int eventId, ICatchIPancamListener listener) {
                return listeners.computeIfAbsent(eventId, id -> ConcurrentHashMap.newKeySet()).add(listener);
            }

            public boolean removeEventListener(int eventId, ICatchIPancamListener listener) {
                Set<ICatchIPancamListener> set = listeners.get(eventId);
                return set != null && set.remove(listener);
            }
        };
    }

    public ICatchIPancamPreview getPreview() {
        check();
        return new ICatchIPancamPreview() {
            public boolean start(ICatchStreamParam param, boolean enableAudio) {
                previewOn = prepared && ICatchCamera.get().connected;
                return previewOn;
            }

            public boolean stop() {
                previewOn = false;
                return true;
            }

            public boolean isStreamingOn() {
                return previewOn;
            }

            public ICatchIStreamProvider disableRender() {
                return new ICatchIStreamProvider() {
                };
            }
        };
    }

    public ICatchIPancamVideoPlayback getVideoPlayback() {
        check();
        return new ICatchIPancamVideoPlayback() {
            public boolean stop() {
                playbackOn = false;
                return true;
            }

            public boolean isStreamingOn() {
                return playbackOn;
            }

            public ICatchIStreamStablization getStreamStablization() {
                return new ICatchIStreamStablization() {
                };
            }

            public boolean play(ICatchFile file, boolean disableAudio, boolean remote) {
                playing = file;
                playbackOn = prepared && ICatchCamera.get().connected;
                return playbackOn;
            }

            public boolean pause() {
                return playbackOn;
            }

            public boolean resume() {
                return playbackOn;
            }

            public boolean seek(double seconds) {
                return playbackOn;
            }

            public double getLength() {
                return playing == null ? 0 : playing.getFileDuration() / 1000.0;
            }

            public ICatchIStreamProvider disableRender() {
                return new ICatchIStreamProvider() {
                    public ICatchVideoFormat getVideoFormat() {
                        // the file's size as an MJPG stream (codec 64) once it plays
                        return playbackOn && playing != null ? new ICatchVideoFormat(64, (int) playing.getFileWidth(),
                                (int) playing.getFileHeight(), (int) playing.getFrameRate()) : null;
                    }
                };
            }
        };
    }

    private void check() {
        if (!prepared) {
            throw new IchInvalidSessionException("session not prepared");
        }
    }
}
