package com.mivorio.dev648448.app709645;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
    @Override
    public void a(GlideBuilder builder)
    {
        // Decodes at 4 bytes per pixel; a 1000x1000 image takes about 4 MB.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
