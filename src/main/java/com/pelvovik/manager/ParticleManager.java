package com.pelvovik.manager;

public class ParticleManager {
}
