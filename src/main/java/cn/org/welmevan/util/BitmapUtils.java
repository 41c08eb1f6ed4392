/*
 * Decodes image files into bitmaps and re-encodes them as JPEG under a size limit. compressImage
 * decodes through decodeFromFile and decodeFromPath, lowers quality until the output fits, and
 * writes it to the temp directory under the source file's name.
 */
package cn.org.welmevan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 对Bitmap操作的工具类
 */
public class  BitmapUtils {

    // 按RGB_565解码图片文件
    public static Bitmap decodeFromPath(String path) {
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops transparency; inSampleSize 1
        // keeps full resolution. The result is null if the file cannot be decoded.
        Bitmap bm = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 1;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        bm = BitmapFactory.decodeFile(path, opt);

        return bm;
    }

    public static Bitmap decodeFromFile(File file){
        return decodeFromPath(file.getAbsolutePath());
    }

    public static File compressImage(File src) {
        // src must be a decodable image, since a null bitmap makes compress throw.
        Bitmap image = decodeFromFile(src);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The loop test uses whole kilobytes, so 1,573,887 bytes counts as 1536 KB and stops it.
        // Each retry re-encodes the decoded bitmap at 90, then 80, and so on.
        int options = 100;
        // 每次降低10的质量，直到不超过1536KB
        while (baos.toByteArray().length / 1024 > 1536) {
            baos.reset();//重置
            image.compress(Bitmap.CompressFormat.JPEG, options - 10, baos);
            options -= 10;
        }

        // java.io.tmpdir is the app's cache folder on Android.
        File compressedFile = new File(System.getProperty("java.io.tmpdir"), src.getName());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(compressedFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sources with the same file name write to the same output file.
        return compressedFile;
    }
}
