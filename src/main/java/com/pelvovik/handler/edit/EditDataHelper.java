/*
 * Static helpers that apply one operation to every item of a mixed list of IPip timeline items,
 * such as subtitles, stickers, text templates, effects, filters, collages, doodles, particles and
 * MOInfo. Each method walks the list and picks a branch by the item's runtime type through an
 * instanceof chain, so an item is handled only by the first branch it matches, and an item with no
 * matching branch is passed over. offsetTime shifts start times inside two time windows. removeAll
 * detaches items from a VirtualVideo, addPipList attaches them, and judgeFresh pushes their
 * current state back into the video. No method keeps state between calls; each works only on the
 * VirtualVideo and list it is given.
 */
package com.pelvovik.handler.edit;

import android.content.Context;

import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.Pip;

import java.util.List;

class EditDataHelper {
    private final static String TAG = "EditDataHelper";


    /**
     * Shifts each item whose start lies in the half-open millisecond window [start, end) by
     * offset, or else in [otherStart, otherEnd) by otherOffset. The first window is tested first,
     * so an item inside both windows gets only offset, and an item inside neither is left alone.
     * For example, with start=1000, end=3000 and offset=500, an item starting at 2000 ms moves by
     * 500 ms, while one at exactly 3000 ms is tested only against the other window. An empty list
     * changes nothing.
     */
    public static void offsetTime(int start, int end, int offset, int otherStart, int otherEnd, int otherOffset,
                                  List<IPip> pips) {
        for (IPip pipInfo : pips) {
            if (pipInfo instanceof WordInfoExt) {
                WordInfoExt wordInfo = (WordInfoExt) pipInfo;
                long startTime = wordInfo.getStart();
                if (startTime >= start && startTime < end) {
                    // The subtitle start is compared with the millisecond bounds as it is, but the
                    // offset is passed through ms2s before it is applied.
                    wordInfo.offset(Utils.ms2s(offset));
                } else if (startTime >= otherStart && startTime < otherEnd) {
                    wordInfo.offset(Utils.ms2s(otherOffset));
                }
            } else if (pipInfo instanceof StickerInfo) {
                StickerInfo wordInfo = (StickerInfo) pipInfo;
                long startTime = wordInfo.getStart();
                if (startTime >= start && startTime < end) {
                    // Unlike the subtitle and template branches, StickerInfo.offset receives the
                    // millisecond value unconverted.
                    wordInfo.offset(offset);
                } else if (startTime >= otherStart && startTime < otherEnd) {
                    wordInfo.offset(otherOffset);
                }
            } else if (pipInfo instanceof WordTemplateInfo) {
                WordTemplateInfo wordInfo = (WordTemplateInfo) pipInfo;
                long startTime = wordInfo.getStart();
                if (startTime >= start && startTime < end) {
                    wordInfo.offset(Utils.ms2s(offset));
                } else if (startTime >= otherStart && startTime < otherEnd) {
                    wordInfo.offset(Utils.ms2s(otherOffset));
                }
            } else if (pipInfo instanceof ExtEffectInfo) {
                ExtEffectInfo extEffectInfo = (ExtEffectInfo) pipInfo;
                // The effect's start time is turned into milliseconds with s2ms before the window
                // test, so it is compared in the same unit as the bounds.
                int startTime = Utils.s2ms(extEffectInfo.getStartTime());
                if (startTime >= start && startTime < end) {
                    extEffectInfo.offset(Utils.ms2s(offset));
                } else if (startTime >= otherStart && startTime < otherEnd) {
                    extEffectInfo.offset(Utils.ms2s(otherOffset));
                }
            } else if (pipInfo instanceof FilterInfo) {
                FilterInfo filterInfo = (FilterInfo) pipInfo;
                int startTime = filterInfo.getStartTime();
                if (startTime >= start && startTime < end) {
                    // FilterInfo takes both its start time and its offset in raw milliseconds,
                    // with no conversion either way.
                    filterInfo.offset(offset);
                } else if (startTime >= otherStart && startTime < otherEnd) {
                    filterInfo.offset(otherOffset);
                }
            } else if (pipInfo instanceof CollageInfo) {
                CollageInfo collageInfo = (CollageInfo) pipInfo;
                // A collage has no start of its own here, so its media object's timeline start,
                // converted to milliseconds, stands in for it.
                int startTime = Utils.s2ms(collageInfo.getMediaObject().getTimelineFrom());
                if (startTime >= start && startTime < end) {
                    collageInfo.offset(Utils.ms2s(offset));
                } else if (startTime >= otherStart && startTime < otherEnd) {
                    collageInfo.offset(Utils.ms2s(otherOffset));
                }
            }
        }
    }

    /**
     * Removes each item's Pip from the video, passing false to deletePIP, and skips any item whose
     * getPip returns null. Collages go through DataManager.removeCollage instead. The list and its
     * item objects are left in place, so the same list can later be given to addPipList.
     */
    public static void removeAll(VirtualVideo mVirtualVideo, List<IPip> pips) {
        for (IPip pipInfo : pips) {
            if (pipInfo instanceof CollageInfo) {
                CollageInfo collageInfo = (CollageInfo) pipInfo;
                DataManager.removeCollage(mVirtualVideo, collageInfo, false);
            } else if (pipInfo instanceof ExtEffectInfo) {
                ExtEffectInfo extEffectInfo = (ExtEffectInfo) pipInfo;
                Pip pip = extEffectInfo.getPip();
                if (null != pip) {
                    mVirtualVideo.deletePIP(pip, false);
                }
            } else if (pipInfo instanceof WordInfoExt) {
                WordInfoExt wordInfo = (WordInfoExt) pipInfo;
                Pip pip = wordInfo.getPip();
                if (null != pip) {
                    mVirtualVideo.deletePIP(pip, false);
                }
            } else if (pipInfo instanceof WordTemplateInfo) {
                WordTemplateInfo wordInfo = (WordTemplateInfo) pipInfo;
                Pip pip = wordInfo.getPip();
                if (null != pip) {
                    mVirtualVideo.deletePIP(pip, false);
                }
            } else if (pipInfo instanceof StickerInfo) {
                StickerInfo stickerInfo = (StickerInfo) pipInfo;
                Pip pip = stickerInfo.getPip();
                if (null != pip) {
                    mVirtualVideo.deletePIP(pip, false);
                }
            } else if (pipInfo instanceof GraffitiInfo) {

                GraffitiInfo doodleInfo = (GraffitiInfo) pipInfo;
                Pip pip = doodleInfo.getPip();
                if (null != pip) {
                    mVirtualVideo.deletePIP(pip, false);
                }
            } else if (pipInfo instanceof DoodleInfo) {

                DoodleInfo doodleInfo = (DoodleInfo) pipInfo;
                Pip pip = doodleInfo.getPip();
                if (null != pip) {
                    mVirtualVideo.deletePIP(pip, false);
                }
            } else if (pipInfo instanceof FilterInfo) {
                FilterInfo filterInfo = (FilterInfo) pipInfo;
                Pip pip = filterInfo.getPip();
                if (null != pip) {
                    mVirtualVideo.deletePIP(pip, false);
                }
            } else if (pipInfo instanceof ParticleInfo) {
                ParticleInfo filterInfo = (ParticleInfo) pipInfo;
                Pip pip = filterInfo.getPip();
                if (null != pip) {
                    mVirtualVideo.deletePIP(pip, false);
                }
            } else if (pipInfo instanceof MOInfo) {
                MOInfo moInfo = (MOInfo) pipInfo;
                Pip pip = moInfo.getPip();
                if (null != pip) {
                    mVirtualVideo.deletePIP(pip, false);
                }
            }
        }
    }

    /**
     * Brings the video up to date with each item's current state. Subtitles are bound to the given
     * video and view before refresh(false). Text templates only refresh. Collage, particle,
     * doodle, graffiti, filter and effect items push their Pip through updatePip.
     */
    public static void judgeFresh(Context context, VirtualVideo mVirtualVideo, VirtualVideoView mVideoView,
                                  List<IPip> pipList,
                                  EditDataHandler.OnChangeDataListener changeDataListener) {
        for (IPip pip : pipList) {
            //刷新字幕  ==》字幕是否需要刷新
            if (pip instanceof WordInfoExt) {
                WordInfoExt word = (WordInfoExt) pip;
                word.setVirtualVideo(mVirtualVideo, mVideoView);
                word.refresh(false);
            } else if (pip instanceof WordTemplateInfo) {
                WordTemplateInfo word = (WordTemplateInfo) pip;
                word.refresh();
            } else if (pip instanceof StickerInfo) {
                StickerInfo sticker = (StickerInfo) pip;
                // A sticker that already holds rendered Pips has each one updated in place. A
                // sticker whose list is null or empty is exported again at the listener
                // container's width and height, so changeDataListener must be non-null on that
                // path.
                if (null != sticker.getList() && sticker.getList().size() > 0) {
                    for (int i = 0, size = sticker.getList().size(); i < size; i++) {

                        mVirtualVideo.updatePip(sticker.getList().get(i));
                    }
                } else {
                    StickerExportHandler stickExportHandler
                            = new StickerExportHandler(context, sticker,
                            changeDataListener.getContainer().getWidth(),
                            changeDataListener.getContainer().getHeight());
                    stickExportHandler.export(mVirtualVideo);
                }
            } else if (pip instanceof CollageInfo) {
                mVirtualVideo.updatePip(pip.getPip());
            } else if (pip instanceof ParticleInfo) {
                mVirtualVideo.updatePip(pip.getPip());
            } else if (pip instanceof DoodleInfo) {
                mVirtualVideo.updatePip(pip.getPip());
            }else if (pip instanceof GraffitiInfo) {
                mVirtualVideo.updatePip(pip.getPip());
            } else if (pip instanceof FilterInfo) {
                mVirtualVideo.updatePip(pip.getPip());
            } else if (pip instanceof ExtEffectInfo) {
                mVirtualVideo.updatePip(pip.getPip());
            }

        }
    }


    /**
     * Attaches each item to the video. Collages are inserted through DataManager.upInsertCollage
     * with a null third argument. Subtitles and text templates are refreshed rather than added
     * with addPip, and stickers are exported at the container's size. The remaining listed types
     * add their Pip with addPip(p, null, false) when it is non-null.
     */
    public static void addPipList(Context context, VirtualVideo mVirtualVideo, List<IPip> pipList,
                                  EditDataHandler.OnChangeDataListener changeDataListener
                                  ) {
        for (IPip pip : pipList) {
            if (pip instanceof CollageInfo) {
                CollageInfo collage = ((CollageInfo) pip);
                DataManager.upInsertCollage(mVirtualVideo, collage, null);
            } else if (pip instanceof ExtEffectInfo) {
                ExtEffectInfo extEffect = (ExtEffectInfo) pip;
                Pip p = pip.getPip();
                if (null != p) {
                    mVirtualVideo.addPip(p, null, false);
                }
            } else if (pip instanceof WordInfoExt) {
                WordInfoExt word = (WordInfoExt) pip;
                word.refresh(false);
            } else if (pip instanceof WordTemplateInfo) {
                WordTemplateInfo word = (WordTemplateInfo) pip;
                word.refresh();
            } else if (pip instanceof StickerInfo) {
                StickerInfo sticker = (StickerInfo) pip;
                StickerExportHandler stickExportHandler = new StickerExportHandler(context, sticker,
                        changeDataListener.getContainer().getWidth(),
                        changeDataListener.getContainer().getHeight());
                stickExportHandler.export(mVirtualVideo);
            }  else if (pip instanceof GraffitiInfo) {
                GraffitiInfo doodleInfo = (GraffitiInfo) pip;
                Pip p = pip.getPip();
                if (null != p) {
                    mVirtualVideo.addPip(p, null, false);
                }
            } else if (pip instanceof DoodleInfo) {
                DoodleInfo doodleInfo = (DoodleInfo) pip;
                Pip p = pip.getPip();
                if (null != p) {
                    mVirtualVideo.addPip(p, null, false);
                }
                // The doodle is refreshed with (true, true) after the add step, and this happens
                // even when getPip returned null and nothing was added.
                doodleInfo.refresh(true,true);
            } else if (pip instanceof FilterInfo) {
                FilterInfo filterInfo = (FilterInfo) pip;
                Pip p = pip.getPip();
                if (null != p) {
                    mVirtualVideo.addPip(p, null, false);
                }
            } else if (pip instanceof ParticleInfo) {
                ParticleInfo particleInfo = (ParticleInfo) pip;
                Pip p = pip.getPip();
                if (null != p) {
                    mVirtualVideo.addPip(p, null, false);
                }
            } else if (pip instanceof MOInfo) {
                MOInfo moInfo = (MOInfo) pip;
                Pip p = pip.getPip();
                if (null != p) {
                    mVirtualVideo.addPip(p, null, false);
                }
            }
        }

    }
}
