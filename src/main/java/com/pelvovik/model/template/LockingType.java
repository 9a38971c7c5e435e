/*
 * Lists the four locking kinds a template material can carry.
 */
package com.pelvovik.model.template;

/**
 * 模板素材的锁定类型
 */
public enum LockingType {
    LockingNone, Locking, LockingImage, LockingVideo
}
