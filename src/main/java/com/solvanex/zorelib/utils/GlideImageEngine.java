/*
 * Gives PictureSelector one shared loader backed by Glide. Each load method builds a Glide request
 * from the given context and URL and puts the result into the target ImageView. The long-image
 * variants ignore the subsampling view and the callback and hand off to the plain three-argument
 * loader, so they load exactly as it does.
 */
package com.solvanex.zorelib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loader, backed by Glide. Long images are shown in the plain ImageView.
 */
public class GlideImageEngine implements ImageEngine {
    /**
     * One shared instance serves all callers, since the engine has no fields of its own to keep
     * apart.
     */
    private static final GlideImageEngine INSTANCE = new GlideImageEngine();

    public static GlideImageEngine createGlideEngine() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Here the callback is never invoked and longImageView is left untouched; only imageView
        // receives the picture.
        loadImage(context, url, imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        loadImage(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are decoded as static bitmaps, so a GIF shows a single frame, and are
        // centre-cropped.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid thumbnails are centre-cropped to fill the cell, unlike loadImage, which adds no
        // transformation of its own.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
