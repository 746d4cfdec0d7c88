package me.galrivel.abyty.data.model;

/**
 * 频道轮播图
 */
public class SlideshowModel {
}
