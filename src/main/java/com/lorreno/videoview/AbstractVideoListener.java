package com.lorreno.videoview;

/**
 * 视频监听的空实现基类，同时实现 {@link ItemAdapter}。
 */

public abstract class AbstractVideoListener extends EmptyVideoViewListener implements ItemAdapter {


}
