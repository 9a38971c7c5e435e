/*
 * Holds a scene's background, which is either a solid color or a MediaObject, along with runtime
 * links to a transition, a group and the ImageObject built for the background.
 * createBGColorImageObject turns that background into an ImageObject on layer 0 spanning
 * start..start+duration. A video background with unmuted audio is also added to the caller's audio
 * list. Only the color, background media, filter id and filter value are copied and parceled; the
 * transient fields and the scene rect are not.
 */
package com.alvaza.models.internal;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;
import com.alvaza.utils.internal.ImageObjectBinder;
import com.alvaza.utils.internal.MirrorHelper;
import com.alvaza.utils.internal.MusicAudioObjectFactory;
import com.alvaza.utils.internal.ShowRectCalculator;

import java.util.List;

@Keep
public class ExtScene implements Parcelable {
    private static final String TAG = "ExtScene";
    /**
     * Integer.MIN_VALUE here marks a media background rather than a color;
     * setBackground(MediaObject) sets that marker.
     */
    private int nBgColor = Color.BLACK;
    private MediaObject mBgMediaObject = null;
    private int mBgFilterId = 0;
    private float mBgFilterValue = 0.0f;
    private Rect mSceneRect;
    private transient T mTransition;
    private transient ImageObject mBindImageObject = null;
    private transient MGroup mMGroup = null;
    private transient boolean isGroupByGroup = false;

    public ExtScene() {
    }

    /**
     * The background media is copied through its own copy(). The scene rect, transition, group and
     * bound image object are left at their defaults.
     */
    public ExtScene copy() {
        ExtScene extScene = new ExtScene();
        extScene.nBgColor = nBgColor;
        extScene.mBgFilterId = mBgFilterId;
        extScene.mBgFilterValue = mBgFilterValue;
        if (mBgMediaObject != null)
            extScene.mBgMediaObject = mBgMediaObject.copy();
        return extScene;
    }

    public void setBackground(int color) {
        nBgColor = color;
        mBgMediaObject = null;
    }

    /**
     * Passing null still sets the media marker, so createBGColorImageObject later returns null
     * rather than falling back to a color.
     */
    public void setBackground(MediaObject object) {
        nBgColor = Integer.MIN_VALUE;
        mBgMediaObject = object;
        if (object != null)
            object.getInternalObj().setMediaType(2);
    }

    public ImageObject createBGColorImageObject(Scene parent, boolean hasMirror, boolean isHasFPSChanged, int start, int duration, Rect surfaceRect, PermutationMode mode, List<VideoObject> aoList, MusicFilterParams musicFilterParams) {
        // Cleared first so that every null return also leaves getBindImageObject returning null.
        mBindImageObject = null;
        // With a mirror and no FPS change, no background object is built at all.
        if (hasMirror && !isHasFPSChanged) {
            return null;
        }
        ImageObject fmo;
        // A media background is chosen only when the color holds the MIN_VALUE marker; any other
        // value, black included, is drawn as a color.
        if (Integer.MIN_VALUE == nBgColor) {
            if (mBgMediaObject == null) {
                return null;
            }
            Rect rect = new Rect(surfaceRect);
            fmo = ImageObjectBinder.createImageObject(hasMirror, mBgMediaObject, rect, surfaceRect, 2, true);
            fmo.setShowRect(ShowRectCalculator.calculate(hasMirror, mBgMediaObject, fmo, mode == PermutationMode.COMBINATION_MODE, rect, surfaceRect).getRect());
            MirrorHelper.applyFlip(fmo, mBgMediaObject);
            fmo.setAnimType(VisualM.AnimationType2.STATIC);
            fmo.setBackgroundVisible(mBgMediaObject.isBackgroundVisiable());

            fmo.applySpeed(mBgMediaObject.getSpeed());
            fmo.setShowAngle(mBgMediaObject.getShowAngle());
            if (fmo instanceof VideoObject) {
                // Audio is configured only for media that has audio, and only unmuted audio is
                // added to aoList.
                if (mBgMediaObject.isHasAudio()) {
                    VideoObject vmo = (VideoObject) fmo;
                    vmo.setFactor(mBgMediaObject.getMixFactor());
                    vmo.setMixFactorCurve(MusicAudioObjectFactory.toMixFactorBytes(mBgMediaObject.getMixFactorPoints()));
                    vmo.setForceSWDecoder(mBgMediaObject.isForceSWDecoder());
                    vmo.setMuted(mBgMediaObject.isAudioMute());

                    if (!mBgMediaObject.isAudioMute()) {
                        // The flag is set to true just before it is read, so the mix mode here is
                        // always 2.
                        mBgMediaObject.setIndependentMixFactor(true);
                        vmo.setMixMode(mBgMediaObject.isIndependentMixFactor() ? 2 : 0);
                        MusicAudioObjectFactory.applyFilter(vmo, mBgMediaObject, musicFilterParams);
                        aoList.add(vmo);
                    }
                }
                fmo.setSharedMedia(true);
            } else {
                // An image background is marked shared when any media item in the parent scene has
                // the same non-empty path.
                int size = parent.getAllMedia().size();
                for (int i = 0; i < size; i++) {
                    MediaObject mediaObject = parent.getAllMedia().get(i);
                    String path = mBgMediaObject.getMediaPath();
                    if (!TextUtils.isEmpty(path) && TextUtils.equals(path, mediaObject.getMediaPath())) {
                        fmo.setSharedMedia(true);
                    }
                }
            }
            // The width is cast to float before dividing, so 1920x1080 gives about 1.78 rather
            // than the integer result 1.
            mBgMediaObject.bindImageObjectInternal(fmo, (float) surfaceRect.width() / surfaceRect.height());
        } else {
            // A color background gets an image object of the given duration that fills the whole
            // surface on both rects.
            fmo = new ImageObject(duration).fromInt(nBgColor);
            fmo.setRects(surfaceRect, surfaceRect);
        }
        fmo.setLayer(0);
        fmo.setTimelinePosition(start, start + duration);
        mBindImageObject = fmo;
        return fmo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(nBgColor);
        parcel.writeParcelable(mBgMediaObject, i);
        parcel.writeInt(mBgFilterId);
        parcel.writeFloat(mBgFilterValue);
    }

    public ExtScene(Parcel in) {
        nBgColor = in.readInt();
        mBgMediaObject = in.readParcelable(MediaObject.class.getClassLoader());
        mBgFilterId = in.readInt();
        mBgFilterValue = in.readFloat();
    }

    public MediaObject getBackground() {
        return mBgMediaObject;
    }

    public int getBgColor() {
        return nBgColor;
    }

    public void setTransition(T transition) {
        mTransition = transition;
    }

    public ImageObject getBindImageObject() {
        return mBindImageObject;
    }

    public MGroup getMGroup() {
        return mMGroup;
    }

    public Rect getSceneRect() {
        return mSceneRect;
    }

    public T getTransition() {
        return mTransition;
    }

    public void setMGroup(MGroup MGroup) {
        this.mMGroup = MGroup;
    }

    public void setSceneRect(Rect SceneRect) {
        this.mSceneRect = SceneRect;
    }

    public static final Creator<ExtScene> CREATOR = new Creator<ExtScene>() {
        @Override
        public ExtScene createFromParcel(Parcel in) {
            return new ExtScene(in);
        }

        @Override
        public ExtScene[] newArray(int size) {
            return new ExtScene[size];
        }
    };
}
