package jp.co.ralrolor.snug.media;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Image {

	private static final String MIME_TYPE_PNG = "image/png";
	private static final String MIME_TYPE_GIF = "image/gif";
	
	/**
	 * The Unity callback fires after Save returns, with an empty message when the image was saved,
	 * or the reason it was not.
	 */
	static public void SaveGIF(String fileName , String name,String callbackGo,String callbackMethod)
	{
		String error = Save(fileName, name, MIME_TYPE_GIF);
		UnityPlayer.UnitySendMessage(callbackGo, callbackMethod, error);
	}
	static public void SavePNG(String fileName , String name,String callbackGo,String callbackMethod)
	{
		String error = Save(fileName, name, MIME_TYPE_PNG);
		UnityPlayer.UnitySendMessage(callbackGo, callbackMethod, error);
	}
	
	// Moves the file into the camera folder and registers it with the media store; returns "" or,
	// when the file could not be moved, the reason, and registers nothing
	static String Save(String fileName , String name , String mimeType)
	{
		// Returns DCIM/Camera under external storage, creating it if needed, or null when no
		// storage directory is reported.
		File mediaDir = fixMediaDir();
		File src = new File(fileName);
		// The destination keeps the source's file name; the name argument only sets the media
		// store title and display name.
		File dst = new File(mediaDir, src.getName());
        try {
        	Files.move(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
        	return e.toString();
        }
        
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, name);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME,name);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.ImageColumns.DATA, dst.getAbsolutePath());
        UnityPlayer.currentActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return "";
	}
    
    static File fixMediaDir()
    {
            File mediaDir = Environment.getExternalStorageDirectory();
            if( mediaDir == null )
            {
                    return null;
            }
            mediaDir = new File(mediaDir, "DCIM/Camera");
            if (!mediaDir.exists())
            {
                    mediaDir.mkdirs();
            }
            return mediaDir;
    }
}
