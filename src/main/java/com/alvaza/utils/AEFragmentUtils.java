package com.alvaza.utils;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AECustomTextInfo;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.AETextFocusTimeLine;
import com.alvaza.models.internal.LayerInfoImpl;
import com.alvaza.models.internal.AeFragmentInfoImpl;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.layer.Layer;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.ScaleXY;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.airbnb.lottie.model.layer.LayerAccess.composition;
import static com.airbnb.lottie.model.layer.LayerAccess.inOutKeyframes;
import static com.airbnb.lottie.model.layer.LayerAccess.name;
import static com.airbnb.lottie.model.layer.LayerAccess.refId;
import static com.airbnb.lottie.model.layer.LayerAccess.startProgress;
import static com.airbnb.lottie.model.layer.LayerAccess.transform;

/**
 * AE 片段解析工具
 * 
 * @see com.alvaza.models.AEFragmentInfo
 */
public class AEFragmentUtils {

	/**
	 * Scratch list for one text-retiming pass in buildFragment. It records layers already shifted,
	 * so a layer whose name repeats is shifted only once. It is cleared at the start of every pass.
	 */
	private static List<Layer> textLayers;

	/**
	 * AE 片段加载回调
	 */
	public interface AEFragmentListener {

		/**
		 * AE 片段加载完成回调
		 * 
		 * @param info
		 *            回调的 info
		 */
		void onLoadComplete(AEFragmentInfo info);

		/**
		 * AE 片段加载失败
		 * 
		 * @param code
		 *            错误码
		 * @param message
		 *            错误信息
		 */
		void onLoadFailed(int code, String message);
	}

	/**
	 * AE 片段解析工具
	 */
	public AEFragmentUtils() {
	}

	/**
	 * 同步加载 AE 片段资源
	 * 
	 * @param path
	 *            AE 片段文件路径
	 * @return AEFragmentInfo
	 *         实例对象，详细信息参见:{@link com.alvaza.models.AEFragmentInfo}
	 * @throws InvalidArgumentException
	 *             无效参数异常
	 */
	public static AEFragmentInfo loadSync(String path) throws InvalidArgumentException {
		// With no text list and a zero audio duration, buildFragment keeps every keyframe and
		// leaves the composition duration as parsed.
		return loadSync(path, null, 0f);
	}

	/**
	 * 同步加载 AE 片段资源
	 * 
	 * @param jsonPath
	 *            AE 片段文件路径
	 * @param aeTextInfoList
	 *            更新时间后的文本信息
	 * @param audioDurationWithSeconds
	 *            音频时长
	 * @return AEFragmentInfo
	 *         实例对象，详细信息参见:{@link com.alvaza.models.AEFragmentInfo}
	 * @throws InvalidArgumentException
	 *             无效参数异常
	 */
	public static AEFragmentInfo loadSync(String jsonPath, List<AECustomTextInfo> aeTextInfoList,
			float audioDurationWithSeconds) throws InvalidArgumentException {
		// This method opens and closes the stream itself. A failure to open is rethrown as
		// InvalidArgumentException, while a failure to close is only printed.
		InputStream is = null;
		try {
			is = new FileInputStream(jsonPath);
			return loadSync(is, aeTextInfoList, audioDurationWithSeconds);
		} catch (IOException ioe) {
			throw new InvalidArgumentException(ioe.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 同步加载 AE 片段资源
	 * 
	 * @param is
	 *            AE json文件依赖的输入流
	 * @return AEFragmentInfo
	 *         实例对象，详细信息参见:{@link com.alvaza.models.AEFragmentInfo}
	 * @throws InvalidArgumentException
	 *             无效参数异常
	 */
	public static AEFragmentInfo loadSync(InputStream is) throws InvalidArgumentException {
		return loadSync(is, null, 0f);
	}

	/**
	 * 同步加载 AE 片段资源
	 * 
	 * @param is
	 *            AE json文件依赖的输入流
	 * @param aeTextInfoList
	 *            更新时间后的文本信息
	 * @param audioDurationWithSeconds
	 *            音频时长
	 * @return AEFragmentInfo
	 *         实例对象，详细信息参见:{@link com.alvaza.models.AEFragmentInfo}
	 * @throws InvalidArgumentException
	 *             无效参数异常
	 */
	public static AEFragmentInfo loadSync(InputStream is, List<AECustomTextInfo> aeTextInfoList,
			float audioDurationWithSeconds) throws InvalidArgumentException {
		if (is == null)
			throw new InvalidArgumentException("null stream");
		try {
			AEFragmentInfo info = buildFragment(is, aeTextInfoList, audioDurationWithSeconds);
			if (info == null) {
				throw new InvalidArgumentException("Invalid AE fragment.");
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			throw new InvalidArgumentException("Invalid AE fragment.");
		}
	}

	/**
	 * 异步加载 AE 片段资源
	 * 
	 * @param jsonFilePath
	 *            AE 片段文件路径
	 * @param listener
	 *            注册的监听器
	 * @throws InvalidArgumentException
	 *             无效参数异常
	 */
	public static void load(String jsonFilePath, AEFragmentListener listener) throws InvalidArgumentException {
		try {
			// Only a failure to open surfaces here as an exception. Parse failures arrive later
			// through the listener.
			InputStream is = new FileInputStream(jsonFilePath);
			load(is, listener);
		} catch (IOException e) {
			throw new InvalidArgumentException("AE fragment resource invalid.", e);
		}
	}

	/**
	 * 异步加载 AE 片段资源
	 * 
	 * @param stream
	 *            AE json文件依赖的输入流
	 * @param listener
	 *            注册的监听器
	 * @throws InvalidArgumentException
	 *             无效参数异常
	 */
	public static void load(final InputStream stream, final AEFragmentListener listener)
			throws InvalidArgumentException {
		if (stream == null)
			throw new InvalidArgumentException("null stream");
		try {
			// onBackground parses and onEnd reports. A non-null listener gets exactly one
			// callback: either complete, or failed with code -9.
			ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

				private int errorCode;
				private String errorMessage;
				AEFragmentInfo parsedInfo;

				@Override
				public void onBackground() {
					try {
						// The asynchronous path never retimes text and always passes a zero audio
						// duration.
						parsedInfo = parse(stream, null, 0);
						if (parsedInfo == null) {
							errorCode = -9;
							errorMessage = "Invalid AE fragment.";
						}
					} catch (Exception e) {
						e.printStackTrace();
						errorCode = -9;
						errorMessage = "Invalid AE fragment.";
					}
				}

				@Override
				public void onEnd() {
					if (listener != null) {
						if (parsedInfo != null) {
							listener.onLoadComplete(parsedInfo);
						} else {
							listener.onLoadFailed(errorCode, errorMessage);
						}
					}
				}

			});
		} catch (Exception e) {
			throw new InvalidArgumentException("Invalid AE frament", e);
		}
	}

	/**
	 * 异步加载 AE 片段资源，可以指定 App assets 目录下的文件
	 * 
	 * @param context
	 *            context
	 * @param jsonFilePath
	 *            AE 片段文件路径，也可以使用 asset:// 方式加载 App assets目录下的文件，如:
	 *            asset:///ael.json
	 * @param listener
	 *            注册的监听器
	 * @throws InvalidArgumentException
	 *             无效参数异常
	 */
	public static void load(Context context, String jsonFilePath, AEFragmentListener listener)
			throws InvalidArgumentException {
		if (jsonFilePath.startsWith("asset")) {
			if (context == null) {
				throw new IllegalArgumentException("Asset resource need context.");
			}
			jsonFilePath = jsonFilePath.replaceFirst("asset:///", "");
			jsonFilePath = jsonFilePath.replaceFirst("asset://", "");
			try {
				InputStream is = context.getAssets().open(jsonFilePath);
				load(is, listener);
			} catch (IOException e) {
				throw new InvalidArgumentException("AE fragment asset resource invalid.", e);
			}
		} else {
			load(jsonFilePath, listener);
		}
	}

	private static AEFragmentInfo parse(InputStream stream, List<AECustomTextInfo> aeTextInfoList,
			float audioDurationWithSeconds) {
		return buildFragment(stream, aeTextInfoList, audioDurationWithSeconds);
	}

	private static AeFragmentInfoImpl buildFragment(InputStream stream,
			List<AECustomTextInfo> aeTextInfoList, float audioDurationWithSeconds) {
		// A null composition is returned as null, and loadSync and load report it as an invalid
		// fragment.
		LottieComposition composition = LottieCompositionFactory.fromJsonInputStreamSync(stream, null).getValue();
		if (composition == null) {
			return null;
		}

		float startFrame = 0f;
		AeFragmentInfoImpl aeFragmentInfo = new AeFragmentInfoImpl(composition);
		List<LayerInfoImpl> layerInfos = new ArrayList<LayerInfoImpl>();
		float newEndTime = 0f;

		if (aeTextInfoList != null && aeTextInfoList.size() > 0) {
			List<AETextFocusTimeLine> focusTimeLines = collectTextFocusTimeLines(composition);
			// Only the first min(texts, timelines) pairs are retimed. Extra entries on either side
			// are ignored.
			int size = aeTextInfoList.size() < focusTimeLines.size() ? aeTextInfoList.size() : focusTimeLines.size();
			for (int i = 0; i < size; i++) {
				if (textLayers == null) {
					textLayers = new ArrayList<Layer>();
				}
				textLayers.clear();
				AECustomTextInfo textInfo = aeTextInfoList.get(i);
				AETextFocusTimeLine timeLine = focusTimeLines.get(i);
				float endTime = textInfo.getEndTime();
				// Moves this timeline's end frame to fps * endTime + 1. For example, with fps =
				// 25, endTime = 4 and end frame 80, delta = 21 and the new end is 101. A negative
				// delta pulls later keyframes earlier.
				float delta = composition.getFrameRate() * endTime - timeLine.getEndFrame() + 1;
				startFrame = timeLine.getStartFrame();
				for (Layer layer : composition.getLayers()) {
					shiftKeyframes(layer, startFrame, delta);
				}

				// Later timelines are shifted in place, so the next pass reads end frames that
				// already include earlier deltas. Pairs must therefore be handled in list order.
				// The current timeline keeps its start but its end moves.
				for (AETextFocusTimeLine timeline2 : focusTimeLines) {
					if (timeline2.getStartFrame() > startFrame) {
						timeline2.setStartFrame(timeline2.getStartFrame() + delta);
					}
					if (timeline2.getEndFrame() > startFrame) {
						timeline2.setEndFrame(timeline2.getEndFrame() + delta);
					}
				}
				newEndTime = Math.max(newEndTime, endTime);
			}
		}
		// The length is set only when a text end time or audio duration was given. For example, fps =
		// 25 with max(4, 6) gives 150.
		float duration = composition.getFrameRate() * Math.max(newEndTime, audioDurationWithSeconds);
		if (duration > 0) {
			setDurationFrames(composition, duration);
		}
		float startRatio = 0f;
		// startRatio is applied negated as the offset for image layer times. For example, start frame 10
		// and 100 frames give 0.1, so an in point of 0.3 becomes 0.2.
		if (composition.getStartFrame() > 0) {
			startRatio = composition.getStartFrame() / composition.getDurationFrames();
		}
		// A zero end time means the top level is never clipped, because collectImageLayers clips
		// only when endTime > 0.
		duration = 0;
		for (Layer layer : composition.getLayers()) {
			collectImageLayers(layer, -startRatio, duration, composition.getImages(), layerInfos);
		}
		aeFragmentInfo.setLayers(layerInfos, aeFragmentInfo.mode);
		return aeFragmentInfo;
	}

	/**
	 * Recursively collects IMAGE layers into layerList. Layers sharing a ref id merge into one
	 * LayerInfoImpl that holds several timelines. startTime is added to the in and out points as an offset.
	 */
	private static void collectImageLayers(Layer layer, float startTime, float endTime,
			Map<String, LottieImageAsset> assets, List<LayerInfoImpl> layerList) {
		if (layer.getLayerType() == Layer.LayerType.IMAGE) {
			// For example, a duration of 2500 ms gives 2.5.
			float duration = composition(layer).getDuration() / 1000f;
			float lstart = inOutProgress(layer, false);
			float lend = inOutProgress(layer, true);
			if (endTime > 0) {
				lend = Math.min(endTime, lend);
			}
			// The start is clamped to [0, 1], but the end is only capped at 1. For example, an in point
			// of 0.05 with offset -0.1 gives a start of 0.
			lstart = Math.max(0, Math.min(1, lstart + startTime));
			lend = Math.min(1, lend + startTime);
			// An identical start/end pair for the same ref id is skipped. A new pair is appended to
			// the existing entry rather than creating a second one.
			for (LayerInfoImpl info : layerList) {
				if (info.getRefId().equals(refId(layer))) {
					for (AEFragmentInfo.TimeLine line : info.getTimeLine()) {
						LayerInfoImpl.TimeLineImpl l = (LayerInfoImpl.TimeLineImpl) line;
						if (l.getStart() == lstart && l.getEnd() == lend) {
							return;
						}
					}
					info.addTimeLine(new LayerInfoImpl.TimeLineImpl(lstart, lend, duration));
					return;
				}
			}
			LayerInfoImpl l = new LayerInfoImpl(name(layer), refId(layer), duration);
			l.addTimeLine(new LayerInfoImpl.TimeLineImpl(lstart, lend, duration));
			// The aspect ratio is set only when an asset exists under the ref id.
			LottieImageAsset asset = assets.get(refId(layer));
			if (asset != null) {
				l.setAspectRatio(new RectF(0, 0, asset.getWidth(), asset.getHeight()));
			}
			layerList.add(l);
		} else if (layer.getLayerType() == Layer.LayerType.PRE_COMP) {
			// Children inherit the accumulated start offset. Because endTime stays 0 from the top
			// level, nested end times are never clipped on that path.
			startTime += startProgress(layer);
			if (endTime > 0) {
				endTime = Math.min(inOutProgress(layer, true), endTime);
			}
			List<Layer> pre = composition(layer).getPrecomps(refId(layer));
			if (pre != null) {
				for (Layer l : pre) {
					collectImageLayers(l, startTime, endTime, assets, layerList);
				}
			}
		}
	}

	/**
	 * Builds one AETextFocusTimeLine per distinct ReplaceableText layer name. Order is by the start
	 * frame of the last in-out keyframe whose value is 1.
	 */
	private static List<AETextFocusTimeLine> collectTextFocusTimeLines(LottieComposition composition) {
		List<AETextFocusTimeLine> aeFocusTimeLines = new ArrayList<AETextFocusTimeLine>();
		List<Layer> collectLayers = new ArrayList<Layer>();
		for (Layer layer : composition.getLayers()) {
			collectLayers.addAll(findReplaceableTextLayers(layer));
		}
		/**
		 * 去重
		 */
		for (int i = 0; i < collectLayers.size() - 1; i++) {
			// Keeps the first occurrence of each name. Walking j downward lets remove(j) run
			// without skipping elements.
			for (int j = collectLayers.size() - 1; j > i; j--) {

				if (name(collectLayers.get(j)).equals(name(collectLayers.get(i)))) {
					collectLayers.remove(j);
				}

			}
		}
		/**
		 * 排序
		 */
		Collections.sort(collectLayers, new Comparator<Layer>() {

			@Override
			public int compare(Layer lhs, Layer rhs) {
				float lhsTime = 0f;
				float rhsTime = 0f;
				for (Keyframe<Float> keyframe : inOutKeyframes(lhs)) {
					if (keyframe.startValue == 1) {
						lhsTime = keyframe.startFrame;
					}
				}

				for (Keyframe<Float> keyframe : inOutKeyframes(rhs)) {
					if (keyframe.startValue == 1) {
						rhsTime = keyframe.startFrame;
					}
				}
				// Keys closer than 1 compare equal. Collections.sort is stable, so such layers
				// keep their discovery order.
				return (int) (lhsTime - rhsTime);
			}
		});

		/**
		 * 查找时间戳 起始 结束
		 */
		for (int i = 0; i < collectLayers.size(); i++) {
			Layer layer = collectLayers.get(i);
			// Runs even for the first layer, whose start is overwritten below, so an empty result
			// there still throws.
			float start = findNextKeyTime(layer);
			float end = 0f;
			if (i == collectLayers.size() - 1) {// 最后一个索引
				for (Keyframe<Float> keyframe : inOutKeyframes(layer)) {
					if (keyframe.startValue == 1) {
						end = keyframe.endFrame;
					}
				}
			} else {
				for (Keyframe<Float> keyframe : inOutKeyframes(collectLayers.get(i + 1))) {
					if (keyframe.startValue == 1) {
						end = keyframe.startFrame;
					}
				}
			}

			if (i == 0) {
				for (Keyframe<Float> keyframe : inOutKeyframes(layer)) {
					if (keyframe.startValue == 1) {
						start = keyframe.startFrame;
					}
				}
			}

			AETextFocusTimeLine timeLine = new AETextFocusTimeLine(start, end);
			aeFocusTimeLines.add(timeLine);
		}

		return aeFocusTimeLines;
	}

	/**
	 * 查找图层各变换关键帧中晚于其时间重映射起点的最早结束帧
	 */
	private static float findNextKeyTime(Layer layer) {
		// Only keyframe end frames strictly later than the key time are collected. If none qualify,
		// Collections.min throws, and loadSync reports that as an invalid fragment.
		List<Float> times = new ArrayList<Float>();
		float time = 0f;
		for (Keyframe<Float> keyframe : inOutKeyframes(layer)) {
			if (keyframe.startValue == 1) {
				time = keyframe.startFrame;
			}
		}

		List<Keyframe<PointF>> positionKeyframes = null;
		positionKeyframes = transform(layer).getAnchorPoint().getKeyframes();
		if (positionKeyframes != null && positionKeyframes.size() > 0) {
			for (Keyframe<PointF> keyframe : positionKeyframes) {
				if (keyframe.endFrame > time)
					times.add(keyframe.endFrame);
			}
		}

		List<Keyframe<Integer>> alphaKeyframes = null;
		alphaKeyframes = transform(layer).getOpacity().getKeyframes();
		if (alphaKeyframes != null && alphaKeyframes.size() > 0) {
			for (Keyframe<Integer> keyframe : alphaKeyframes) {
				if (keyframe.endFrame > time)
					times.add(keyframe.endFrame);
			}
		}

		List<Keyframe<ScaleXY>> textKeyframe = null;
		textKeyframe = transform(layer).getScale().getKeyframes();
		if (textKeyframe != null && textKeyframe.size() > 0) {
			for (Keyframe<ScaleXY> keyframe : textKeyframe) {
				if (keyframe.endFrame > time)
					times.add(keyframe.endFrame);
			}
		}

		if (transform(layer) != null && transform(layer).getRotation() != null) {
			List<Keyframe<Float>> rotationKeyframe = transform(layer).getRotation().getKeyframes();
			if (rotationKeyframe != null && rotationKeyframe.size() > 0) {
				for (Keyframe<Float> keyframe : rotationKeyframe) {
					if (keyframe.endFrame > time)
						times.add(keyframe.endFrame);
				}
			}
		}

		AnimatableValue<PointF, PointF> animation = transform(layer).getPosition();
		// Only an AnimatablePathValue animation contributes keyframes here.
		if (animation instanceof AnimatablePathValue) {
			AnimatablePathValue keyframeAnimation = (AnimatablePathValue) animation;
			final List<? extends Keyframe<PointF>> list = keyframeAnimation.getKeyframes();
			for (Keyframe<PointF> keyframe : list) {
				if (keyframe.endFrame > time)
					times.add(keyframe.endFrame);
			}
		}
		return Collections.min(times);
	}

	/**
	 * Only IMAGE layers whose name contains "ReplaceableText", ignoring case, match. PRE_COMP
	 * layers are searched but never match themselves.
	 */
	private static List<Layer> findReplaceableTextLayers(Layer layer) {
		List<Layer> layers = new ArrayList<Layer>();
		if (layer.getLayerType() == Layer.LayerType.IMAGE) {
			if (name(layer).toLowerCase().contains("ReplaceableText".toLowerCase())) {
				layers.add(layer);
			}
		}
		if (layer.getLayerType() == Layer.LayerType.PRE_COMP) {
			List<Layer> pre = composition(layer).getPrecomps(refId(layer));
			if (pre != null) {
				for (Layer l : pre) {
					layers.addAll(findReplaceableTextLayers(l));
				}
			}
		}
		return layers;

	}

	/**
	 * 将晚于 startTime 的关键帧后移 delta，同名图层只移动一次，其余复用已移动图层的关键帧时间
	 */
	private static void shiftKeyframes(Layer layer, float startTime, float delta) {
		// A layer whose name was already handled in this pass copies that layer's keyframe times
		// instead of taking delta a second time.
		for (Layer l : textLayers) {
			if (name(l).equals(name(layer))) {
				copyKeyframes(layer, l);
				return;
			}
		}
		// The layer is recorded before its children recurse.
		textLayers.add(layer);
		for (Keyframe<Float> keyframe : inOutKeyframes(layer)) {
			// The comparison is strict, so a keyframe exactly at startTime stays put.
			if (keyframe.startFrame > startTime) {
				setStartFrame(keyframe, keyframe.startFrame + delta);
			}
			if (keyframe.endFrame > startTime) {
				keyframe.endFrame = keyframe.endFrame + delta;
			}
		}

		final List<Keyframe<PointF>> positionKeyframes = transform(layer).getAnchorPoint().getKeyframes();

		for (Keyframe<PointF> keyframe : positionKeyframes) {
			if (keyframe.startFrame > startTime) {
				setStartFrame(keyframe, keyframe.startFrame + delta);
			}
			if (keyframe.endFrame > startTime) {
				keyframe.endFrame = keyframe.endFrame + delta;
			}
		}
		final List<Keyframe<Integer>> alphaKeyframes = transform(layer).getOpacity().getKeyframes();
		for (Keyframe<Integer> keyframe : alphaKeyframes) {
			if (keyframe.startFrame > startTime) {
				setStartFrame(keyframe, keyframe.startFrame + delta);
			}
			if (keyframe.endFrame > startTime) {
				keyframe.endFrame = keyframe.endFrame + delta;
			}
		}
		if (transform(layer).getScale() != null && transform(layer).getScale().getKeyframes() != null) {
			List<Keyframe<ScaleXY>> textKeyframe = transform(layer).getScale().getKeyframes();
			for (Keyframe<ScaleXY> keyframe : textKeyframe) {
				if (keyframe.startFrame > startTime) {
					setStartFrame(keyframe, keyframe.startFrame + delta);
				}
				if (keyframe.endFrame > startTime) {
					keyframe.endFrame = keyframe.endFrame + delta;
				}
			}
		}

		if (transform(layer).getRotation() != null && transform(layer).getRotation().getKeyframes() != null) {
			List<Keyframe<Float>> rotationKeyframe = transform(layer).getRotation().getKeyframes();
			for (Keyframe<Float> keyframe : rotationKeyframe) {
				if (keyframe.startFrame > startTime) {
					setStartFrame(keyframe, keyframe.startFrame + delta);
				}
				if (keyframe.endFrame > startTime) {
					keyframe.endFrame = keyframe.endFrame + delta;
				}
			}
		}

		AnimatableValue<PointF, PointF> animation = transform(layer).getPosition();
		if (animation instanceof AnimatablePathValue) {
			AnimatablePathValue keyframeAnimation = (AnimatablePathValue) animation;
			final List<? extends Keyframe<PointF>> list = keyframeAnimation.getKeyframes();
			for (Keyframe<PointF> keyframe : list) {
				if (keyframe.startFrame > startTime) {
					setStartFrame(keyframe, keyframe.startFrame + delta);
				}
				if (keyframe.endFrame > startTime) {
					keyframe.endFrame = keyframe.endFrame + delta;
				}
			}
		}

		if (layer.getLayerType() == Layer.LayerType.PRE_COMP) {
			List<Layer> pre = composition(layer).getPrecomps(refId(layer));
			if (pre != null) {
				for (Layer l : pre) {
					shiftKeyframes(l, startTime, delta);
				}
			}
		}
	}

	/**
	 * Copies times from newLayer into oldLayer by index, up to the shorter length. Extra keyframes
	 * keep their own times. For the in-out keyframes, only the start frame is copied. Pre-comp children are paired by position.
	 */
	private static void copyKeyframes(Layer oldLayer, Layer newLayer) {
		int timeRemapsize = Math.min(inOutKeyframes(oldLayer).size(), inOutKeyframes(newLayer).size());
		for (int i = 0; i < timeRemapsize; i++) {
			setStartFrame(inOutKeyframes(oldLayer).get(i), inOutKeyframes(newLayer).get(i).startFrame);
		}

		List<Keyframe<PointF>> oldkeyframes01 = transform(oldLayer).getAnchorPoint().getKeyframes();
		List<Keyframe<PointF>> newkeyframes01 = transform(newLayer).getAnchorPoint().getKeyframes();
		int size = Math.min(oldkeyframes01.size(), newkeyframes01.size());
		for (int i = 0; i < size; i++) {
			setStartFrame(oldkeyframes01.get(i), newkeyframes01.get(i).startFrame);
			oldkeyframes01.get(i).endFrame = newkeyframes01.get(i).endFrame;
		}

		List<Keyframe<Integer>> oldkeyframes02 = transform(oldLayer).getOpacity().getKeyframes();
		List<Keyframe<Integer>> newkeyframes02 = transform(newLayer).getOpacity().getKeyframes();
		size = Math.min(oldkeyframes02.size(), newkeyframes02.size());
		for (int i = 0; i < size; i++) {
			setStartFrame(oldkeyframes02.get(i), newkeyframes02.get(i).startFrame);
			oldkeyframes02.get(i).endFrame = newkeyframes02.get(i).endFrame;
		}

		List<Keyframe<ScaleXY>> textKeyframe01 = transform(oldLayer).getScale().getKeyframes();
		List<Keyframe<ScaleXY>> textKeyframe02 = transform(newLayer).getScale().getKeyframes();
		size = Math.min(textKeyframe01.size(), textKeyframe02.size());
		for (int i = 0; i < size; i++) {
			setStartFrame(textKeyframe01.get(i), textKeyframe02.get(i).startFrame);
			textKeyframe01.get(i).endFrame = textKeyframe02.get(i).endFrame;
		}

		if (transform(oldLayer).getRotation() != null && transform(newLayer).getRotation() != null) {
			List<Keyframe<Float>> rotationKeyframe01 = transform(oldLayer).getRotation().getKeyframes();
			List<Keyframe<Float>> rotationKeyframe02 = transform(newLayer).getRotation().getKeyframes();
			if (rotationKeyframe01 != null && rotationKeyframe02 != null) {
				size = Math.min(rotationKeyframe01.size(), rotationKeyframe02.size());
				for (int i = 0; i < size; i++) {
					setStartFrame(rotationKeyframe01.get(i), rotationKeyframe02.get(i).startFrame);
					rotationKeyframe01.get(i).endFrame = rotationKeyframe02.get(i).endFrame;
				}
			}
		}

		AnimatableValue<PointF, PointF> animation1 = transform(oldLayer).getPosition();
		AnimatableValue<PointF, PointF> animation2 = transform(newLayer).getPosition();

		if (animation1 instanceof AnimatablePathValue && animation2 instanceof AnimatablePathValue) {
			AnimatablePathValue keyframeAnimation1 = (AnimatablePathValue) animation1;
			int len = Math.min(keyframeAnimation1.getKeyframes().size(),
					((AnimatablePathValue) animation2).getKeyframes().size());
			for (int i = 0; i < len; i++) {
				setStartFrame(keyframeAnimation1.getKeyframes().get(i), ((AnimatablePathValue) animation2).getKeyframes().get(i).startFrame);
				keyframeAnimation1.getKeyframes().get(i).endFrame = ((AnimatablePathValue) animation2).getKeyframes().get(i).endFrame;
			}
		}

		if (oldLayer.getLayerType() == Layer.LayerType.PRE_COMP) {
			List<Layer> pre01 = composition(oldLayer).getPrecomps(refId(oldLayer));
			List<Layer> pre02 = composition(newLayer).getPrecomps(refId(newLayer));
			if (pre01 != null && pre02 != null) {
				size = Math.min(pre01.size(), pre02.size());
				for (int i = 0; i < size; i++) {
					copyKeyframes(pre01.get(i), pre02.get(i));
				}
			}
		}
	}

	/**
	 * A layer's in point (or its out point) as a share of the composition's length: the start (or
	 * end) frame of its last in-out keyframe whose value is 1, the span in which it shows.
	 */
	private static float inOutProgress(Layer layer, boolean out) {
		float frame = 0f;
		for (Keyframe<Float> keyframe : inOutKeyframes(layer)) {
			if (keyframe.startValue == 1) {
				frame = out ? keyframe.endFrame : keyframe.startFrame;
			}
		}
		return frame / composition(layer).getDurationFrames();
	}

	/**
	 * Moves a keyframe's start frame, which Lottie keeps final.
	 */
	private static void setStartFrame(Keyframe<?> keyframe, float frame) {
		setFloat(Keyframe.class, "startFrame", keyframe, frame);
	}

	/**
	 * Makes the composition last the given frames from its start frame (Lottie has no setter for
	 * its end frame).
	 */
	private static void setDurationFrames(LottieComposition composition, float frames) {
		setFloat(LottieComposition.class, "endFrame", composition, composition.getStartFrame() + frames);
	}

	private static void setFloat(Class<?> type, String name, Object target, float value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.setFloat(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
