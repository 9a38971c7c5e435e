/*
 * Registers faces under names and later matches frames against them, using a TensorFlow Lite
 * embedding model memory-mapped from the app assets. Both init and processFrame scale the bitmap
 * to 112x112. recognizeImage then turns its RGB channels into normalized floats, runs the
 * interpreter and leaves the 192-float embedding in the shared embeedings field. init saves that
 * array as the extra of a Recognition keyed by name, so registering a name again replaces the
 * earlier entry. processFrame returns the nearest registered name when its distance is under
 * DISTANCE, and the string "false" otherwise.
 */
package com.pelvovik.utils.face;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Pair;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tensorflow.lite.Interpreter;

/**
 * 人脸识别
 */
public class VEFaceDetector {
  private static final String TAG = "VEFaceDetector====>";
  // 模型输入的边长
  private final int inputSize ;
  // model名称
  private final String  MODEL_FILE;

  private float IMAGE_MEAN;
  private float IMAGE_STD;
  //输出纬度
  private int OUTPUT_SIZE;
  private int[] intValues;
  private float[][] embeedings;

  private Interpreter tfLite;
  private float DISTANCE;
  private HashMap<String, SimilarityClassifier.Recognition> registered ;

  public VEFaceDetector(Context context) {
    registered = new HashMap<>();
    inputSize = 112;
    MODEL_FILE = "mobile_face_net.tflite";
    IMAGE_MEAN = 128f;
    IMAGE_STD = 128f;
    OUTPUT_SIZE = 192;
    DISTANCE= 0.8f;
    try {
      // If loading fails, the exception is only printed and tfLite stays null.
      tfLite = new Interpreter(loadModelFile(context, MODEL_FILE));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns two pairs: element 0 is the registered name with the smallest Euclidean distance to
   * emb. Element 1 is the pair that was best just before the last improvement, or a copy of
   * element 0 when there was only one improvement. Example: distances 0.9 for a, then 0.5 for b,
   * give [(b,0.5),(a,0.9)]. With an empty map both elements are null.
   */
  private List<Pair<String, Float>> findNearest(float[] emb) {
    List<Pair<String, Float> > neighbourList = new ArrayList<>();
    Pair<String, Float> ret = null;
    Pair<String, Float> prev_ret = null;
    for (Map.Entry<String, SimilarityClassifier.Recognition> entry : registered.entrySet()) {
      final String name = entry.getKey();
      // The extra is the float[1][192] array stored by init, so row 0 holds the saved embedding.
      final float[] knownEmb = ((float[][]) entry.getValue().getExtra())[0];

      float distance = 0;
      for (int i = 0; i < emb.length; i++) {
        float diff = emb[i] - knownEmb[i];
        distance += diff*diff;
      }
      distance = (float) Math.sqrt(distance);
      if (ret == null || distance < ret.second) {
        prev_ret = ret;
        ret = new Pair<>(name, distance);
      }
    }
    if (prev_ret == null) prev_ret = ret;
    neighbourList.add(ret);
    neighbourList.add(prev_ret);

    return neighbourList;

  }

  /**
   * Scales without filtering to exactly the requested size, so the aspect ratio is not kept. When
   * the size already matches, the input object itself is returned, which is why callers compare
   * references before recycling.
   */
  private Bitmap getResizedBitmap(Bitmap bm, int newWidth,int newHeight) {
    int width = bm.getWidth();
    int height = bm.getHeight();
    if (width == newWidth && height == newHeight) return bm;
    float scaleWidth = ((float) newWidth) / width;
    float scaleHeight = ((float) newHeight) / height;
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);
    bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    return bm;
  }

  /** Memory-map the model file in Assets. */
  private MappedByteBuffer loadModelFile(Context context, String modelFile) throws IOException {
    try (AssetFileDescriptor fileDescriptor = context.getAssets().openFd(modelFile);
         FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor())) {
      FileChannel fileChannel = inputStream.getChannel();
      // The offset and length locate the asset inside the package file the descriptor opens. The
      // mapping stays valid after the stream and descriptor are closed.
      long startOffset = fileDescriptor.getStartOffset();
      long declaredLength = fileDescriptor.getDeclaredLength();
      return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
    }
  }

  /**
   * Expects a 112x112 bitmap: intValues holds exactly inputSize*inputSize pixels and is read in
   * rows of inputSize. The input buffer is 112*112*3 floats, that is 150528 bytes.
   */
  private String recognizeImage(Bitmap bitmap) {

    ByteBuffer imgData = ByteBuffer.allocateDirect(1 * inputSize * inputSize * 3 * 4);
    imgData.order(ByteOrder.nativeOrder());

    intValues = new int[inputSize * inputSize];

    bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    imgData.rewind();

    for (int i = 0; i < inputSize; ++i) {
      for (int j = 0; j < inputSize; ++j) {
        int pixelValue = intValues[i * inputSize + j];

        // Channels go in R, G, B order and alpha is dropped. Each value maps through (v-128)/128,
        // so 0 becomes -1.0 and 255 becomes about 0.992.
        imgData.putFloat((((pixelValue >> 16) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
        imgData.putFloat((((pixelValue >> 8) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
        imgData.putFloat(((pixelValue & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
      }
    }
    Object[] inputArray = {imgData};

    Map<Integer, Object> outputMap = new HashMap<>();
    // A new array on every call, so the array that init stored for an earlier face is not
    // overwritten by later runs.
    embeedings = new float[1][OUTPUT_SIZE];
    outputMap.put(0, embeedings);


    tfLite.runForMultipleInputsOutputs(inputArray, outputMap);

    if (registered.size() > 0) {

      List<Pair<String, Float>> nn = findNearest(embeedings[0]);

      if (nn.get(0) != null) {
        String name = nn.get(0).first;
        float distance = nn.get(0).second;
        // Only a distance strictly below 0.8 counts as a match. A farther nearest face falls
        // through to "false".
        if (distance < DISTANCE) {
          return name;
        }
      }
    }
    return "false";
  }
  public void release(){

  }
  /**
   * Computes the embedding of the scaled bitmap and stores it under name. The return value of
   * recognizeImage is ignored, and the given name is returned unchanged.
   */
  public String init(String name, Bitmap bitmap) {
    Bitmap bmpe = getResizedBitmap(bitmap, 112, 112);
    recognizeImage(bmpe);
    SimilarityClassifier.Recognition result = new SimilarityClassifier.Recognition("0", name, -1f);
    result.setExtra(embeedings);
    registered.put(name,result);
    // Only the scaled copy is recycled; the caller's bitmap stays usable.
    if (bmpe != bitmap) {
      bmpe.recycle();
    }
    return name;
  }
  public String processFrame(Bitmap bitmap) {
    Bitmap bmpe =getResizedBitmap(bitmap,112,112);
    String n=recognizeImage(bmpe);
    if (bmpe != bitmap) {
      bmpe.recycle();
    }
    return n;

  }

}
