/*
 * Holds one discover-page picture as two public strings: an image address and a link.
 */
package com.renrerio.jsh.entites;

/**
 * 发现的图片类
 */
public class NewsAds {

	public String image_url;
	public String url;

}
