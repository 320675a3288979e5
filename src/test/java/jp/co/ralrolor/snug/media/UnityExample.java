/*
 * Builds an activity and hands it to UnityPlayer, then calls the chosen save by reflection. It
 * then prints the destination file, the recorded media-store inserts and the logged answers. It
 * asserts nothing, so it fails only when something throws.
 */
package jp.co.ralrolor.snug.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: calls Image's static method named by -Dmethod, as the game's C# does, with
 * -Dimage and -Dname, and prints what came of it. Run only when named: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void save() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		String image = System.getProperty("image");

		// Without -Dmethod this calls SavePNG. A name that lacks the four-String static signature
		// throws NoSuchMethodException, and invoke takes null because the method is static.
		Image.class.getMethod(System.getProperty("method", "SavePNG"),
				String.class, String.class, String.class, String.class)
				.invoke(null, image, System.getProperty("name"), "Gallery", "OnSaved");

		File dst = new File(Image.fixMediaDir(), new File(image).getName());
		System.out.println("destination: " + dst + (dst.exists() ? " exists, " + dst.length() + " bytes" : " does not exist"));
		for (ShadowContentResolver.InsertStatement insert : shadowOf(activity.getContentResolver()).getInsertStatements()) {
			System.out.println("media store insert into " + insert.getUri() + ": " + insert.getContentValues());
		}
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("UnityPlayer")) {
			System.out.println("answer to the game: " + log.msg);
		}
	}
}
