package com.pelvovik.manager;

public class DoodleManager {
}
