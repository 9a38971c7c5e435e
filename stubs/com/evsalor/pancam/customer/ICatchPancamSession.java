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
import com.evsalor.reliant.customer.type.ICatchStreamParam;

public class ICatchPancamSession {
    private boolean prepared;
    private boolean previewOn;
    private boolean playbackOn;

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
        };
    }

    private void check() {
        if (!prepared) {
            throw new IchInvalidSessionException("session not prepared");
        }
    }
}
