package com.dalrivio.publik.model.particle;

/**
 * Where a particle effect starts from: a point the face or hand detector finds.
 */
public enum DetectionPoint {
    eyeLeft, eyeRight, mouth, handPoint, handGood, lovePoint
}
