/*
 * Keeps image strings and a bitmap in a lazily created singleton and manages where camera images
 * are written, how they are shrunk and how they are removed. init must run first to set the selfie
 * and ID image URIs. compressSelfie and compressIDImage hand a bitmap to Tiny, whose callback
 * turns the result into URL-encoded Base64 and stores it on the singleton. compressFile(File)
 * decodes a file with subsampling on its own, and clearID and clear remove the temporary files and
 * drop the singleton.
 */
package com.ralvalor.safeclient.certcreation.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import cn.cloudwalk.libproject.util.Util;

import com.aircert.util.ModuleLog;
import com.ralvalor.safeclient.certcreation.Selfie;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

public class ImageCache {

    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 发起照相

    // 身份证NFC人脸照片
    private String nfcFaceImgStr;
    // 用户自拍照片
    private String selfie;
    // 身份证人面面照
    private String id;

    /**
     * Set only on pre-N devices, where it holds the public DCIM directory path ending in a
     * separator.
     */
    private static String path;

    /**
     * Null until init runs, and the URI getters return them as they are.
     */
    private static Uri PATH_SELFIE = null;
    private static Uri PATH_ID_IMG = null;


    public String getNfcFaceImgStr() {
        return nfcFaceImgStr;
    }

    public void setNfcFaceImgStr(String nfcFaceImgStr) {
        this.nfcFaceImgStr = nfcFaceImgStr;
    }

    public String getSelfie() {
        return selfie;
    }

    public static Uri getSelfieURI() {
        return PATH_SELFIE;
    }

    public static Uri getIDImageURI(){
        return PATH_ID_IMG;
    }

    /**
     * On Android N and later, the images live in the app's external cache directory and are
     * exposed as FileProvider content URIs under this authority; getUriForFile throws if no
     * provider declares that authority. Earlier versions use plain file URIs in DCIM.
     */
    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File selfie = new File(context.getExternalCacheDir(), "img.jpg");
            String authority = "com.ralvalor.aircert.fileprovider";
            PATH_SELFIE = FileProvider.getUriForFile(context, authority, selfie);
            File id = new File(context.getExternalCacheDir(), "id.jpg");
            PATH_ID_IMG = FileProvider.getUriForFile(context, authority, id);
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
            File file = new File(path);
            // mkdir creates only the last directory level. The result is only logged, and the URIs
            // are built either way.
            if (!file.exists()) {
                if (file.mkdir()) {
                    ModuleLog.e("selfie path has been created successfully");
                } else {
                    ModuleLog.e("selfie path has not been created");
                }
            }
            PATH_SELFIE = Uri.fromFile(new File(path, "img.jpg"));
            PATH_ID_IMG = Uri.fromFile(new File(path, "id.img"));
        }
    }

    public static void compressSelfie(int type,Bitmap bitmap){
        compressFile(type,bitmap);
    }

    public static void compressIDImage(int type,Bitmap bitmap){
        compressFile(type,bitmap);
    }

    /**
     * Tiny shrinks the bitmap to 480 wide by 720 high and reports back asynchronously. Type 0
     * stores the result as the selfie, and any other type stores it as the ID image.
     */
    private static void compressFile(final int type, final Bitmap bitmap){
        ModuleLog.e("压缩前大小" + bitmap.getByteCount());
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        options.isKeepSampling = false;
        options.width = 480;
        options.height = 720;
        Tiny.getInstance().source(bitmap).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
            @Override
            public void callback(boolean isSuccess, Bitmap bm, String outfile) {
                ModuleLog.e("压缩后大小" + bm.getByteCount());
                byte[] resultBytes = getBytesByBitmap(bm);
                // Both branches end up URL-encoded once: the selfie branch passes raw Base64 and
                // lets setSelfie encode it, while the ID branch passes encodeBase64, which is
                // already encoded.
                String encode = Base64.encodeToString(resultBytes, Base64.DEFAULT);
                String encodeBase64 = URLEncoder.encode(encode);
                if(type == 0){
                    ImageCache.getInstance().setSelfie(Selfie.CAMERA, encode, true);
                }else{
                    ImageCache.getInstance().setId(Selfie.CAMERA, encodeBase64);
                }
            }
        });
    }

    /**
     * 根据文件获取bitmap
     */
    public static Bitmap compressFile(File file){
        // The first pass decodes only the bounds, which consumes the stream, so a second stream is
        // opened for the real decode.
        try(FileInputStream in = new FileInputStream(file)){
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, opts);
            int height = opts.outHeight;
            int width = opts.outWidth;
            int reqWidth = 720;
            int reqHeight = 480;
            int heightRatio = height / reqHeight;
            int widthRatio = width / reqWidth;
            // Uses the larger of the two ratios to 720x480, and only when both ratios are at least
            // 1. For 3000x2000 the ratios are 4 and 4, giving 4; 1440x2400 gives 2 and 5, giving
            // 5; for 1000x400 the height ratio is 0, so the default sample size stays.
            if(widthRatio >= heightRatio && heightRatio >= 1){
                opts.inSampleSize = widthRatio;
            }
            if(heightRatio > widthRatio && widthRatio >= 1){
                opts.inSampleSize = heightRatio;
            }
            opts.inJustDecodeBounds = false;
            try (FileInputStream again = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(again, null, opts);
            }
        }catch (Exception e){
            // Any failure, including a missing file, is printed, and the method then returns null.
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] getBytesByBitmap(Bitmap bitmap) {
        // Encodes as lossless PNG; the buffer starts at the bitmap's in-memory size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * selfieType is ignored; when encode is true, the string is URL-encoded before it is stored.
     */
    public void setSelfie(String selfieType, String selfie, boolean encode) {
        if (encode) {
            this.selfie = URLEncoder.encode(selfie);
        } else {
            this.selfie = selfie;
        }
    }

    public String getId() {
        return id;
    }

    /**
     * idType is ignored and id is stored as given, so callers pass text that is already encoded.
     */
    public void setId(String idType, String id) {
        this.id = id;
    }

    private ImageCache() {

    }

    private static ImageCache cache;

    /**
     * Creates the shared instance on first use; after clear, the next call returns a fresh one
     * with empty fields.
     */
    public static ImageCache getInstance() {
        if (cache == null) {
            cache = new ImageCache();
        }
        return cache;
    }

    public void clear() {
        // Drops only the singleton reference; the static URIs and the files on disk stay as they
        // are.
        cache = null;
    }

    /**
     * 清理身份证临时文件
     */
    public void clearID(Context context) {
        // Deletes two folders under external storage recursively, then the cropped front and back
        // photos, then the ID image. On pre-N devices it reads PATH_ID_IMG, so init must have run
        // first.
        File file1 = new File(Environment.getExternalStorageDirectory() + File.separator
                + "yishu");
        deleteDir(file1);
        //裁剪以后的身份证临时缓存清理
        deleteYuncongCache(context);
        //人脸照片
        file1 = new File(Environment.getExternalStorageDirectory() + File.separator
                + "alpha" + File.separator + "SIDCard");
        deleteDir(file1);
        //身份证人面部照片
        File file = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? new File(context.getExternalCacheDir(), "id.jpg") : new File(PATH_ID_IMG.getPath());
        file.delete();
    }

    /**
     * Deletes children depth-first and returns false at the first child that fails to delete; a
     * plain file or empty directory is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    private static void deleteYuncongCache(Context context) {
        try {
            // Deletes only the front and back photos in the library's disk cache directory; errors
            // are printed, not thrown.
            String frontPath = Util.getDiskCacheDir(context) + "/frontphoto.jpg";
            String backPath = Util.getDiskCacheDir(context) + "/backphoto.jpg";
            File frontPhoto = new File(frontPath);
            File backPhoto = new File(backPath);
            if (frontPhoto.exists()) {
                frontPhoto.delete();
            }
            if (backPhoto.exists()) {
                backPhoto.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 将base64转存成文件
     */
    public static void copyBase64ToFile(String base64, File dstFile){
        // Overwrites dstFile with the decoded bytes. I/O errors are printed rather than thrown,
        // and the stream is closed in finally.
        OutputStream out = null;
        try {
            out = new FileOutputStream(dstFile);
            out.write(Base64.decode(base64, Base64.DEFAULT));
            out.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private Bitmap nfcFaceImg;
    public Bitmap getNfcFaceImg() {
        return nfcFaceImg;
    }

    public void setNfcFaceImg(Bitmap nfcFaceImg) {
        this.nfcFaceImg = nfcFaceImg;
    }
}
