/*
 * Reads a video's duration and a thumbnail frame through MediaMetadataRetriever. Each method makes
 * its own retriever and frees it in a finally block through release, so native resources are let
 * go on success and failure alike. Durations are in milliseconds, as METADATA_KEY_DURATION reports
 * them.
 */
package com.solvanex.zorelib.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;

public class VideoUtils {

    /**
     * 获取本地视频时长
     */
    public static long getLocalVideoDuration(String videoPath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            String duration_s = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Every failure is caught and gives 0, including a bad path or missing duration
            // metadata, where the null string makes parseLong throw.
            return Long.parseLong(duration_s);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            release(mediaMetadataRetriever);
        }
    }

    /**
     * 获取视频Url时长
     */
    public static long getVideoUrlDuration(String url) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The empty header map serves network sources. Unlike the local method, exceptions
            // from setDataSource reach the caller, and only a duration that cannot be parsed
            // becomes 0.
            retriever.setDataSource(url, new HashMap<String, String>());
            String duration_s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                duration = Integer.parseInt(duration_s);
            } catch (NumberFormatException e) {
                duration = 0;
            }
        } finally {
            release(retriever);
        }
        return duration;
    }

    /**
     * 获取本地视频缩略图
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            // The Bitmap is taken before the finally block releases the retriever, and it may be
            // null when no frame can be extracted.
            return media.getFrameAtTime();
        } finally {
            release(media);
        }
    }

    /** Frees the retriever's native resources once it has been read. */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            // release declares IOException since MediaMetadataRetriever became AutoCloseable, and
            // the exception is logged here instead of passed on.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
