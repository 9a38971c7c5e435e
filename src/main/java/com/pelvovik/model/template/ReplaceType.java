/*
 * Lists the seven kinds of replaceable material a template can hold.
 */
package com.pelvovik.model.template;

/**
 * 模板中可替换素材的类型
 */
public enum ReplaceType {
    TypeScene, TypePip, TypeWord, TypeTitle, TypeWater, TypeEnding, TypeCover
}
