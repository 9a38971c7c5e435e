package com.pelvovik.model;

/**
 * 云音乐的授权信息（界面配置带给音乐面板；编辑器不读取其中的内容）
 */
public class CloudAuthorizationInfo implements java.io.Serializable {
}
