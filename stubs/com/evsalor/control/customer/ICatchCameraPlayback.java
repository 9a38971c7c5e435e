/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchCameraPlayback: the camera's file client: listing, deleting, downloading.
 */
package com.evsalor.control.customer;

import com.altavan.stub.camera.ICatchCamera;
import com.evsalor.reliant.customer.exception.IchNoSuchFileException;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ICatchCameraPlayback {
    private volatile boolean cancel;

    public int getFileCount() {
        return ICatchCamera.get().listFiles(15).size();
    }

    public List<ICatchFile> listFiles(int type) {
        return ICatchCamera.get().listFiles(type);
    }

    /** Files start to end (1-based, inclusive) of the listing. */
    public List<ICatchFile> listFiles(int type, int start, int end, int groupCount) {
        List<ICatchFile> all = ICatchCamera.get().listFiles(type);
        int from = Math.max(1, start);
        int to = Math.min(all.size(), end);
        return from > to ? List.of() : all.subList(from - 1, to);
    }

    public boolean deleteFile(ICatchFile file) {
        ICatchCamera camera = ICatchCamera.get();
        synchronized (camera) {
            return camera.files.remove(file.getFileHandle()) != null;
        }
    }

    public boolean openFileTransChannel() {
        cancel = false;
        return true;
    }

    public boolean closeFileTransChannel() {
        return true;
    }

    /** Writes the file to path, in pieces, until done or cancelled. */
    public boolean downloadFileQuick(ICatchFile file, String path) {
        // The bytes come from the in-process camera, not over a transfer channel from the device
        // as in the SDK, and are written 8192 at a time so that cancelFileDownload can stop the
        // loop between pieces.
        byte[] data = ICatchCamera.get().bytes(file.getFileHandle());
        if (data == null) {
            throw new IchNoSuchFileException(file.getFilePath());
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            for (int offset = 0; offset < data.length; offset += 8192) {
                if (cancel) {
                    return false;
                }
                out.write(data, offset, Math.min(8192, data.length - offset));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The whole file in memory. */
    public ICatchFrameBuffer downloadFile(ICatchFile file) {
        return frame(ICatchCamera.get().bytes(file.getFileHandle()), file);
    }

    /** The file's thumbnail (a JPEG). */
    public ICatchFrameBuffer getThumbnail(ICatchFile file) {
        return frame(ICatchCamera.get().thumb(file.getFileHandle()), file);
    }

    /** A photo's screen-sized view: the thumbnail. */
    public ICatchFrameBuffer getQuickview(ICatchFile file) {
        return getThumbnail(file);
    }

    private static ICatchFrameBuffer frame(byte[] data, ICatchFile file) {
        if (data == null) {
            throw new IchNoSuchFileException(file.getFilePath());
        }
        return new ICatchFrameBuffer(data);
    }

    public boolean cancelFileDownload() {
        cancel = true;
        return true;
    }
}
