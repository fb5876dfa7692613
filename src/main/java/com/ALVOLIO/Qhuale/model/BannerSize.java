package com.ALVOLIO.Qhuale.model;

/** Size of the lock-screen banner. */
public class BannerSize {

	public static int width;
	public static int height;
}
