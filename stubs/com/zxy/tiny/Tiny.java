// Stand-in for the Tiny image-compression library (not served): scales the bitmap, writes a JPEG temp file, calls back at once.
package com.zxy.tiny;

import android.graphics.Bitmap;

import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public BitmapSource source(Bitmap bitmap) {
        return new BitmapSource(bitmap);
    }

    public static class FileCompressOptions {
        public boolean isKeepSampling;
        public int width;
        public int height;
    }

    public static class BitmapSource {
        private final Bitmap bitmap;

        BitmapSource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public FileCompress asFile() {
            return new FileCompress(bitmap);
        }
    }

    public static class FileCompress {
        private final Bitmap bitmap;
        private FileCompressOptions options = new FileCompressOptions();

        FileCompress(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public FileCompress withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        /**
         * This stub scales, writes the JPEG and calls back synchronously on the calling thread,
         * unlike the Tiny library, which compresses on a background thread and delivers the
         * callback on the main thread.
         */
        public void compress(FileWithBitmapCallback callback) {
            Bitmap bm = bitmap;
            if (!options.isKeepSampling && options.width > 0 && options.height > 0) {
                bm = Bitmap.createScaledBitmap(bitmap, options.width, options.height, true);
            }
            try {
                File file = File.createTempFile("tiny", ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                callback.callback(true, bm, file.getAbsolutePath());
            } catch (IOException e) {
                callback.callback(false, bm, null);
            }
        }
    }
}
