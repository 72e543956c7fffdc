package com.rensara.framework.image

/**
 * 图片配置
 */
abstract class BaseImageConfig : com.facebook.imagepipeline.request.BasePostprocessor()
