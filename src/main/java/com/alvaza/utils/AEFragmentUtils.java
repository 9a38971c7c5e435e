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

import j3.a_2;
import j3.i_2;
import j3.j_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import p3.n_2;
import p3.o_2;

import r3.f_2;

import x3.b_2;

/**
 * AE 片段解析工具
 * 
 * @see com.alvaza.models.AEFragmentInfo
 */
public class AEFragmentUtils {

	/**
	 * Scratch list for one text-retiming pass in buildFragment. It records layers already shifted,
	 * so a layer whose a() repeats is shifted only once. It is cleared at the start of every pass.
	 */
	private static List<f_2> textLayers;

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
			AEFragmentInfo aeFragmentInfo = loadSync(is, aeTextInfoList, audioDurationWithSeconds);
			return aeFragmentInfo;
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
		i_2 composition = (i_2) j_2.c(stream, null).a();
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
					textLayers = new ArrayList<f_2>();
				}
				textLayers.clear();
				AECustomTextInfo textInfo = aeTextInfoList.get(i);
				AETextFocusTimeLine timeLine = focusTimeLines.get(i);
				float endTime = textInfo.getEndTime();
				// Moves this timeline's end frame to p() * endTime + 1. For example, with p() =
				// 25, endTime = 4 and end frame 80, delta = 21 and the new end is 101. A negative
				// delta pulls later keyframes earlier.
				float delta = composition.p() * endTime - timeLine.getEndFrame() + 1;
				startFrame = timeLine.getStartFrame();
				for (f_2 layer : composition.a()) {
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
		float startRatio = 0f;
		// startRatio is applied negated as the offset for image layer times. For example, b() = 10
		// and o() = 100 give 0.1, so m() = 0.3 becomes 0.2.
		if (composition.b() > 0) {
			startRatio = composition.b() / composition.o();
		}

		// g() is called only when a text end time or audio duration was given. For example, p() =
		// 25 with max(4, 6) gives 150.
		float duration = composition.p() * Math.max(newEndTime, audioDurationWithSeconds);
		if (duration > 0) {
			composition.g(duration);
		}
		// A zero end time means the top level is never clipped, because collectImageLayers clips
		// only when endTime > 0.
		duration = 0;
		for (f_2 layer : composition.a()) {
			collectImageLayers(layer, -startRatio, duration, composition.l(), layerInfos);
		}
		aeFragmentInfo.init(layerInfos, composition.e());
		return aeFragmentInfo;
	}

	/**
	 * Recursively collects IMAGE layers into layerList. Layers sharing f() merge into one
	 * LayerInfoImpl that holds several timelines. startTime is added to m() and c() as an offset.
	 */
	private static void collectImageLayers(f_2 layer, float startTime, float endTime,
			Map<String, a_2> assets, List<LayerInfoImpl> layerList) {
		if (layer.i() == f_2.a_2.IMAGE) {
			// For example, n() = 2500 gives 2.5.
			float duration = layer.g().n() / 1000f;
			float lstart = layer.m();
			float lend = layer.c();
			if (endTime > 0) {
				lend = Math.min(endTime, lend);
			}
			// The start is clamped to [0, 1], but the end is only capped at 1. For example, m() =
			// 0.05 with offset -0.1 gives a start of 0.
			lstart = Math.max(0, Math.min(1, lstart + startTime));
			lend = Math.min(1, lend + startTime);
			// An identical start/end pair for the same f() is skipped. A new pair is appended to
			// the existing entry rather than creating a second one.
			for (LayerInfoImpl info : layerList) {
				if (info.getRefId().equals(layer.f())) {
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
			LayerInfoImpl l = new LayerInfoImpl(layer.a(), layer.f(), duration);
			l.addTimeLine(new LayerInfoImpl.TimeLineImpl(lstart, lend, duration));
			// Bounds are set only when an asset exists under key f().
			a_2 asset = assets.get(layer.f());
			if (asset != null) {
				l.setBounds(new RectF(0, 0, asset.b(), asset.e()));
			}
			layerList.add(l);
		} else if (layer.i() == f_2.a_2.PRE_COMP) {
			// Children inherit the accumulated u() offset. Because endTime stays 0 from the top
			// level, nested end times are never clipped on that path.
			startTime += layer.u();
			if (endTime > 0) {
				endTime = Math.min(layer.c(), endTime);
			}
			List<f_2> pre = layer.g().s(layer.f());
			if (pre != null) {
				for (f_2 l : pre) {
					collectImageLayers(l, startTime, endTime, assets, layerList);
				}
			}
		}
	}

	/**
	 * Builds one AETextFocusTimeLine per distinct ReplaceableText a() name. Order is by the e of
	 * the last k() keyframe whose b is 1.
	 */
	private static List<AETextFocusTimeLine> collectTextFocusTimeLines(i_2 composition) {
		List<AETextFocusTimeLine> aeFocusTimeLines = new ArrayList<AETextFocusTimeLine>();
		List<f_2> collectLayers = new ArrayList<f_2>();
		for (f_2 layer : composition.a()) {
			collectLayers.addAll(findReplaceableTextLayers(layer));
		}
		/**
		 * 去重
		 */
		for (int i = 0; i < collectLayers.size() - 1; i++) {
			// Keeps the first occurrence of each a() name. Walking j downward lets remove(j) run
			// without skipping elements.
			for (int j = collectLayers.size() - 1; j > i; j--) {

				if (collectLayers.get(j).a().equals(collectLayers.get(i).a())) {
					collectLayers.remove(j);
				}

			}
		}
		/**
		 * 排序
		 */
		Collections.sort(collectLayers, new Comparator<f_2>() {

			@Override
			public int compare(f_2 lhs, f_2 rhs) {
				float lhsTime = 0f;
				float rhsTime = 0f;
				for (x3.a_2<Float> keyframe : lhs.k()) {
					if (keyframe.b == 1) {
						lhsTime = keyframe.e;
					}
				}

				for (x3.a_2<Float> keyframe : rhs.k()) {
					if (keyframe.b == 1) {
						rhsTime = keyframe.e;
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
			f_2 layer = collectLayers.get(i);
			// Runs even for the first layer, whose start is overwritten below, so an empty result
			// there still throws.
			float start = findNextKeyTime(layer);
			float end = 0f;
			if (i == collectLayers.size() - 1) {// 最后一个索引
				for (x3.a_2<Float> keyframe : layer.k()) {
					if (keyframe.b == 1) {
						end = keyframe.f;
					}
				}
			} else {
				for (x3.a_2<Float> keyframe : collectLayers.get(i + 1).k()) {
					if (keyframe.b == 1) {
						end = keyframe.e;
					}
				}
			}

			if (i == 0) {
				for (x3.a_2<Float> keyframe : layer.k()) {
					if (keyframe.b == 1) {
						start = keyframe.e;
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
	private static float findNextKeyTime(f_2 layer) {
		// Only keyframe f values strictly later than the key time are collected. If none qualify,
		// Collections.min throws, and loadSync reports that as an invalid fragment.
		List<Float> times = new ArrayList<Float>();
		float time = 0f;
		for (x3.a_2<Float> keyframe : layer.k()) {
			if (keyframe.b == 1) {
				time = keyframe.e;
			}
		}

		List<x3.a_2<PointF>> positionKeyframes = null;
		positionKeyframes = layer.z().f().of();
		if (positionKeyframes != null && positionKeyframes.size() > 0) {
			for (x3.a_2<PointF> keyframe : positionKeyframes) {
				if (keyframe.f > time)
					times.add(keyframe.f);
			}
		}

		List<x3.a_2<Integer>> alphaKeyframes = null;
		alphaKeyframes = layer.z().c().of();
		if (alphaKeyframes != null && alphaKeyframes.size() > 0) {
			for (x3.a_2<Integer> keyframe : alphaKeyframes) {
				if (keyframe.f > time)
					times.add(keyframe.f);
			}
		}

		List<x3.a_2<b_2>> textKeyframe = null;
		textKeyframe = layer.z().j().of();
		if (textKeyframe != null && textKeyframe.size() > 0) {
			for (x3.a_2<b_2> keyframe : textKeyframe) {
				if (keyframe.f > time)
					times.add(keyframe.f);
			}
		}

		if (layer.z() != null && layer.z().h() != null) {
			List<x3.a_2<Float>> rotationKeyframe = layer.z().h().of();
			if (rotationKeyframe != null && rotationKeyframe.size() > 0) {
				for (x3.a_2<Float> keyframe : rotationKeyframe) {
					if (keyframe.f > time)
						times.add(keyframe.f);
				}
			}
		}

		o_2<PointF, PointF> animation = layer.z().k();
		// Only an n_2 animation contributes keyframes here.
		if (animation instanceof n_2) {
			n_2 keyframeAnimation = (n_2) animation;
			final List<? extends x3.a_2<PointF>> list = keyframeAnimation.of();
			for (x3.a_2<PointF> keyframe : list) {
				if (keyframe.f > time)
					times.add(keyframe.f);
			}
		}
		return Collections.min(times);
	}

	/**
	 * Only IMAGE layers whose a() contains "ReplaceableText", ignoring case, match. PRE_COMP
	 * layers are searched but never match themselves.
	 */
	private static List<f_2> findReplaceableTextLayers(f_2 layer) {
		List<f_2> layers = new ArrayList<f_2>();
		if (layer.i() == f_2.a_2.IMAGE) {
			if (layer.a().toLowerCase().contains("ReplaceableText".toLowerCase())) {
				layers.add(layer);
			}
		}
		if (layer.i() == f_2.a_2.PRE_COMP) {
			List<f_2> pre = layer.g().s(layer.f());
			if (pre != null) {
				for (f_2 l : pre) {
					layers.addAll(findReplaceableTextLayers(l));
				}
			}
		}
		return layers;

	}

	/**
	 * 将晚于 startTime 的关键帧后移 delta，同名图层只移动一次，其余复用已移动图层的关键帧时间
	 */
	private static void shiftKeyframes(f_2 layer, float startTime, float delta) {
		// A layer whose a() was already handled in this pass copies that layer's keyframe times
		// instead of taking delta a second time.
		for (f_2 l : textLayers) {
			if (l.a().equals(layer.a())) {
				copyKeyframes(layer, l);
				return;
			}
		}
		// The layer is recorded before its children recurse.
		textLayers.add(layer);
		for (x3.a_2<Float> keyframe : layer.k()) {
			// The comparison is strict, so a keyframe exactly at startTime stays put.
			if (keyframe.e > startTime) {
				keyframe.e = keyframe.e + delta;
			}
			if (keyframe.f > startTime) {
				keyframe.f = keyframe.f + delta;
			}
		}

		final List<x3.a_2<PointF>> positionKeyframes = layer.z().f().of();

		for (x3.a_2<PointF> keyframe : positionKeyframes) {
			if (keyframe.e > startTime) {
				keyframe.e = keyframe.e + delta;
			}
			if (keyframe.f > startTime) {
				keyframe.f = keyframe.f + delta;
			}
		}
		final List<x3.a_2<Integer>> alphaKeyframes = layer.z().c().of();
		for (x3.a_2<Integer> keyframe : alphaKeyframes) {
			if (keyframe.e > startTime) {
				keyframe.e = keyframe.e + delta;
			}
			if (keyframe.f > startTime) {
				keyframe.f = keyframe.f + delta;
			}
		}
		if (layer.z().j() != null && layer.z().j().of() != null) {
			List<x3.a_2<b_2>> textKeyframe = layer.z().j().of();
			for (x3.a_2<b_2> keyframe : textKeyframe) {
				if (keyframe.e > startTime) {
					keyframe.e = keyframe.e + delta;
				}
				if (keyframe.f > startTime) {
					keyframe.f = keyframe.f + delta;
				}
			}
		}

		if (layer.z().h() != null && layer.z().h().of() != null) {
			List<x3.a_2<Float>> rotationKeyframe = layer.z().h().of();
			for (x3.a_2<Float> keyframe : rotationKeyframe) {
				if (keyframe.e > startTime) {
					keyframe.e = keyframe.e + delta;
				}
				if (keyframe.f > startTime) {
					keyframe.f = keyframe.f + delta;
				}
			}
		}

		o_2<PointF, PointF> animation = layer.z().k();
		if (animation instanceof n_2) {
			n_2 keyframeAnimation = (n_2) animation;
			final List<? extends x3.a_2<PointF>> list = keyframeAnimation.of();
			for (x3.a_2<PointF> keyframe : list) {
				if (keyframe.e > startTime) {
					keyframe.e = keyframe.e + delta;
				}
				if (keyframe.f > startTime) {
					keyframe.f = keyframe.f + delta;
				}
			}
		}

		if (layer.i() == f_2.a_2.PRE_COMP) {
			List<f_2> pre = layer.g().s(layer.f());
			if (pre != null) {
				for (f_2 l : pre) {
					shiftKeyframes(l, startTime, delta);
				}
			}
		}
	}

	/**
	 * Copies times from newLayer into oldLayer by index, up to the shorter length. Extra keyframes
	 * keep their own times. For k(), only e is copied. Pre-comp children are paired by position.
	 */
	private static void copyKeyframes(f_2 oldLayer, f_2 newLayer) {
		int timeRemapsize = Math.min(oldLayer.k().size(), newLayer.k().size());
		for (int i = 0; i < timeRemapsize; i++) {
			oldLayer.k().get(i).e = newLayer.k().get(i).e;
		}

		List<x3.a_2<PointF>> oldkeyframes01 = oldLayer.z().f().of();
		List<x3.a_2<PointF>> newkeyframes01 = newLayer.z().f().of();
		int size = Math.min(oldkeyframes01.size(), newkeyframes01.size());
		for (int i = 0; i < size; i++) {
			oldkeyframes01.get(i).e = newkeyframes01.get(i).e;
			oldkeyframes01.get(i).f = newkeyframes01.get(i).f;
		}

		List<x3.a_2<Integer>> oldkeyframes02 = oldLayer.z().c().of();
		List<x3.a_2<Integer>> newkeyframes02 = newLayer.z().c().of();
		size = Math.min(oldkeyframes02.size(), newkeyframes02.size());
		for (int i = 0; i < size; i++) {
			oldkeyframes02.get(i).e = newkeyframes02.get(i).e;
			oldkeyframes02.get(i).f = newkeyframes02.get(i).f;
		}

		List<x3.a_2<b_2>> textKeyframe01 = oldLayer.z().j().of();
		List<x3.a_2<b_2>> textKeyframe02 = newLayer.z().j().of();
		size = Math.min(textKeyframe01.size(), textKeyframe02.size());
		for (int i = 0; i < size; i++) {
			textKeyframe01.get(i).e = textKeyframe02.get(i).e;
			textKeyframe01.get(i).f = textKeyframe02.get(i).f;
		}

		List<x3.a_2<Float>> rotationKeyframe01 = oldLayer.z().h().of();
		List<x3.a_2<Float>> rotationKeyframe02 = newLayer.z().h().of();
		size = Math.min(rotationKeyframe01.size(), rotationKeyframe02.size());
		for (int i = 0; i < size; i++) {
			rotationKeyframe01.get(i).e = rotationKeyframe02.get(i).e;
			rotationKeyframe01.get(i).f = rotationKeyframe02.get(i).f;
		}

		o_2<PointF, PointF> animation1 = oldLayer.z().k();
		o_2<PointF, PointF> animation2 = newLayer.z().k();

		if (animation1 instanceof n_2 && animation2 instanceof n_2) {
			n_2 keyframeAnimation1 = (n_2) animation1;
			int len = Math.min(keyframeAnimation1.of().size(),
					((n_2) animation2).of().size());
			for (int i = 0; i < len; i++) {
				keyframeAnimation1.of().get(i).e = ((n_2) animation2).of().get(i).e;
				keyframeAnimation1.of().get(i).f = ((n_2) animation2).of().get(i).f;
			}
		}

		if (oldLayer.i() == f_2.a_2.PRE_COMP) {
			List<f_2> pre01 = oldLayer.g().s(oldLayer.f());
			List<f_2> pre02 = newLayer.g().s(newLayer.f());
			if (pre01 != null && pre02 != null) {
				size = Math.min(pre01.size(), pre02.size());
				for (int i = 0; i < size; i++) {
					copyKeyframes(pre01.get(i), pre02.get(i));
				}
			}
		}
	}
}
