/*
 * Mutable statics that ImageLoadTask reads on each load; tests lower them to 300 and then restore
 * 2048.
 */
package com.mivorio.dev648448.app709645;

/**
 * The largest bitmap the canvas can draw, the bound for decoding full photos.
 * MaxTextureSizeLinearLayout records it where a hardware canvas reports it; 2048 is the common
 * lower limit of GPU textures.
 */
public final class TextureSize {
    public static int maxWidth = 2048;
    public static int maxHeight = 2048;
}
