/*
 * Holds one scene's ordered media, how they are combined, its transition, its ExtScene (which
 * keeps the background) and a display aspect ratio. Every media added through addMedia or read
 * from a Parcel is bound back to this scene with setBindScene. Durations are worked out from the
 * media on each call, summed in linear mode and maxed in combination mode.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.internal.AeFragTimeLineInfo;
import com.alvaza.models.internal.ExtScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One scene of the timeline: its media (played one after another, or together), the transition
 * into the next scene and its background.
 */
public class Scene implements Parcelable {
    /**
     * A fresh random UUID per new scene; copy and the Parcel keep the original's.
     */
    public String identifier = UUID.randomUUID().toString();
    private final List<MediaObject> mMedia = new ArrayList<>();
    // Kept out of the editor's drafts (Gson): an AE fragment holds its frame bitmap and Lottie composition.
    private final transient List<AeFragTimeLineInfo> mAEFragments = new ArrayList<>();
    /**
     * Linear by default; it decides whether getDuration adds the media durations or takes the
     * longest.
     */
    private PermutationMode mPermutationMode = PermutationMode.LINEAR_MODE;
    private Transition mTransition;
    private ExtScene mExtScene = new ExtScene();
    private float mDisAspectRatio;
    private Object mTag;

    public Scene() {
    }

    protected Scene(Parcel in) {
        identifier = in.readString();
        in.readTypedList(mMedia, MediaObject.CREATOR);
        // The ordinal read back must match writeToParcel's, so reordering PermutationMode breaks
        // parcels written with the old order.
        mPermutationMode = PermutationMode.values()[in.readInt()];
        mTransition = in.readParcelable(Transition.class.getClassLoader());
        mExtScene = in.readParcelable(ExtScene.class.getClassLoader());
        mDisAspectRatio = in.readFloat();
        // Binds each read media to this scene, as addMedia does.
        for (MediaObject media : mMedia) {
            media.setBindScene(this);
        }
    }

    /**
     * A copy with copies of the media, under the same identifier.
     */
    public Scene copy() {
        Scene scene = new Scene();
        scene.identifier = identifier;
        for (MediaObject media : mMedia) {
            // addMedia binds each media copy to the new scene, not the old one.
            scene.addMedia(media.copy());
        }
        // The AE fragment entries, transition and tag are shared with the original, while media
        // and ExtScene are copied.
        scene.mAEFragments.addAll(mAEFragments);
        scene.mPermutationMode = mPermutationMode;
        scene.mTransition = mTransition;
        scene.mExtScene = mExtScene.copy();
        scene.mDisAspectRatio = mDisAspectRatio;
        scene.mTag = mTag;
        return scene;
    }

    public Scene addMedia(MediaObject media) {
        if (media == null) {
            throw new InvalidArgumentException("media is null");
        }
        // Binds before adding, so a media in the list points at this scene; adding the same media
        // twice lists it twice.
        media.setBindScene(this);
        mMedia.add(media);
        return this;
    }

    public MediaObject addMedia(String path) throws InvalidArgumentException {
        // If the MediaObject constructor throws, nothing is added.
        MediaObject media = new MediaObject(path);
        addMedia(media);
        return media;
    }

    public List<MediaObject> getAllMedia() {
        // The live list: items added through it skip setBindScene.
        return mMedia;
    }

    public void changeFilterList(List<VisualFilterConfig> filters) throws InvalidArgumentException {
        // Each media gets the same list of configs.
        for (MediaObject media : mMedia) {
            media.changeFilterList(filters);
        }
    }

    public List<AeFragTimeLineInfo> getAllAEFragmentList() {
        return mAEFragments;
    }

    public PermutationMode getPermutationMode() {
        return mPermutationMode;
    }

    /**
     * Seconds the scene lasts: its media one after another, or the longest of them when they
     * play together.
     */
    public float getDuration() {
        float duration = 0;
        for (MediaObject media : mMedia) {
            // Example: media of 3 and 5 seconds give 8 in linear mode, 5 in combination mode; no
            // media gives 0.
            if (mPermutationMode == PermutationMode.COMBINATION_MODE) {
                duration = Math.max(duration, media.getDuration());
            } else {
                duration += media.getDuration();
            }
        }
        return duration;
    }

    /**
     * Seconds the scene takes on the timeline: its duration, or longer when a media is placed
     * to end later.
     */
    public float getTimeLineDuation() {
        float duration = getDuration();
        for (MediaObject media : mMedia) {
            // Only media whose timelineTo is after timelineFrom count. Example: duration 8 and a
            // media placed from 2 to 10 give 10.
            if (media.getTimelineTo() > media.getTimelineFrom()) {
                duration = Math.max(duration, media.getTimelineTo());
            }
        }
        return duration;
    }

    public float getDisAspectRatio() {
        return mDisAspectRatio;
    }

    public Transition getTransition() {
        return mTransition;
    }

    /**
     * The transition from this scene into the next.
     */
    public void setTransition(Transition transition) {
        mTransition = transition;
    }

    public void setBackground(int color) {
        // Background colour and media are both held by ExtScene; Scene only passes calls through.
        mExtScene.setBackground(color);
    }

    public void setBackground(MediaObject media) {
        mExtScene.setBackground(media);
    }

    public MediaObject getBackground() {
        return mExtScene.getBackground();
    }

    public int getBackgroundColor() {
        return mExtScene.getBgColor();
    }

    public ExtScene getExtScene() {
        return mExtScene;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads; mTag and the AE fragments are not
        // written.
        dest.writeString(identifier);
        dest.writeTypedList(mMedia);
        dest.writeInt(mPermutationMode.ordinal());
        dest.writeParcelable(mTransition, flags);
        dest.writeParcelable(mExtScene, flags);
        dest.writeFloat(mDisAspectRatio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel in) {
            return new Scene(in);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };
}
