/*
 * Static file helpers: read text from app assets or plain files, write UTF-8 text, save a bitmap
 * as JPEG, delete directory trees, ensure a cache subfolder exists and extract ZIP archives. The
 * reading, writing and unzipping methods catch their own exceptions and report failure through the
 * return value, an empty string or false, instead of throwing. The methods share no state and can
 * be called in any order.
 */
package com.sollenex.fund.djbasiclib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.sollenex.android.foundation.c.Logger2;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class FileUtils {
    public static String readAsset(Context context, String fileName)
    {
        BufferedReader reader = null;
        InputStream stream = null;
        StringBuilder builder;
        try
        {
            stream = context.getAssets().open(fileName);
            builder = new StringBuilder();
            // The reader decodes with the platform default charset, and readLine strips line
            // terminators, so "\r\n" endings come back as "\n" and any non-empty result ends with
            // a newline.
            reader = new BufferedReader(new InputStreamReader(stream));
            String str;
            while ((str = reader.readLine()) != null)
                builder.append(str).append("\n");
        }
        catch (Exception exception){
            Logger2.d(exception);
            // Any failure, including a missing asset, yields an empty string; the finally block
            // still runs and closes both reader and stream.
            return "";}
        finally{

            if (reader != null)
            {
                try{

                    reader.close();
                }catch (IOException e){
                    Logger2.d(e);
                }

            }
            if (stream != null)
            {
                try{
                    stream.close();
                }catch (Exception e){
                    Logger2.d(e);
                }

            }
        }
        // Reached only when the read loop finished without an exception, so builder is always
        // assigned here.
        return builder.toString();
    }
    public static boolean saveBitmap(Bitmap bm, File tempFile){
        // Deleting first makes the new JPEG replace any earlier file at this path.
        if(tempFile.exists())
            tempFile.delete();
        try {
            FileOutputStream fos = new FileOutputStream(tempFile);
            // JPEG at quality 80 on the 0 to 100 scale; JPEG carries no alpha channel, so
            // transparent pixels do not survive.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public static String readFile(File file) {
        String str="";
        // A missing or unreadable file returns the empty string without opening anything; read
        // errors also end in the empty string.
        if(file.exists() && file.canRead()){
            BufferedReader data = null;
            try {
                data = new BufferedReader(new FileReader(file));
                StringBuilder content = new StringBuilder();
                while ((str = data.readLine()) != null) {
                    content.append(str).append("\n");
                }
                str = content.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if(data!=null){
                    try {
                        data.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                str= "";
            } catch (IOException e) {
                e.printStackTrace();
                if(data!=null){
                    try {
                        data.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                str= "";
            }finally {
                if(data!=null){
                    try {
                        data.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return str;
    }


    public static boolean writeFile(File targetFile, String content){
        BufferedOutputStream bufferedOutputStream = null;
        boolean result =false;
        try {
            // createNewFile throws if the parent directory does not exist, which lands in the
            // catch and returns false.
            if(!targetFile.exists())
                targetFile.createNewFile();
            // FileOutputStream opens in truncate mode, so the content replaces the file's old
            // bytes instead of appending.
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            bufferedOutputStream.write(content.getBytes("UTF-8"));
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(bufferedOutputStream!=null){
                    bufferedOutputStream.close();
                }
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
       return result;
    }

    /**
     * Children are deleted before their directory because File.delete removes only empty
     * directories; the return value reflects only the top-level delete.
     */
    public static boolean deleteRecursively (File f) {

        if (f.isDirectory()) {
            try {
                // listFiles can return null for an unreadable directory; the resulting exception
                // is caught below, which still attempts to delete the directory itself.
                for (File c : f.listFiles()){
                    deleteRecursively(c);
                }
                return f.delete();
            } catch (Throwable t) {
                return f.delete();
            }
        }
        else if (f.exists()) {
            return f.delete();
        }
        // A path that does not exist returns false.
        return false;
    }
    public static File getCacheDir(Context context, String folder) {
        // this dir will be automatically cleaned when the app is uninstalled or when device is low on internal storage
        File cacheDirectory = new File(context.getApplicationContext()
                .getCacheDir(), folder);
        // mkdir creates only the last path level; if a regular file already holds the name, it is
        // removed and replaced by a directory.
        if(!cacheDirectory.exists()){
            cacheDirectory.mkdir();
        }else {
            if(!cacheDirectory.isDirectory()){
                cacheDirectory.delete();
                cacheDirectory.mkdir();
            }
        }

        return cacheDirectory;
    }

    /**
     * Extracts entries one at a time into dstPath and returns false on the first exception,
     * leaving files already written in place.
     */
    public static boolean unzipFile(File zipFile, String dstPath) {
        try {
            int BUFFERSIZE = 1024;
            byte[] buffer = new byte[BUFFERSIZE];
            FileInputStream fileStream = new FileInputStream(zipFile);
            BufferedInputStream bs = new BufferedInputStream(fileStream);
            ZipInputStream inputStream = new ZipInputStream(bs);
            // The trailing separator keeps a sibling such as "/data/out2" from passing the prefix
            // check for "/data/out".
            String dstCanonicalPath = new File(dstPath).getCanonicalPath() + File.separator;
            ZipEntry entry;
            while((entry = inputStream.getNextEntry()) != null){
                String fileName = entry.getName();
                String absolutePath = dstPath + "/" + fileName;
                File file = new File(absolutePath);
                // Skip entries whose path would resolve outside the destination directory
                if (!file.getCanonicalPath().startsWith(dstCanonicalPath)) {
                    continue;
                }
                if(entry.isDirectory()) {
                    file.mkdirs();
                }else {
                    // Directories are created above. Files in some ZIP archive might appear
                    // before their containing directory, so we may need to create it here.
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(absolutePath);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    int read;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // archive, so this loop copies exactly one entry's bytes.
                    while ((read = inputStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, read);
                    }
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                }
            }
            inputStream.close();

        } catch (Exception e) {
            Logger2.d(e);
            return false;
        }
        return true;
    }


}
