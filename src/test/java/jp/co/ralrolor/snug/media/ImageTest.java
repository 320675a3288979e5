/*
 * Under Robolectric, these tests check that Image's PNG and GIF saves move the source file into
 * DCIM/Camera on external storage, add one media-store row per image and answer the game through
 * UnityPlayer. setUp gives each test a new activity and sets it as UnityPlayer.currentActivity
 * before any save runs. The inserts helper reads the rows that the shadow content resolver
 * recorded. The answers helper reads what the stub logged under the UnityPlayer tag in place of
 * sending it to the game.
 */
package jp.co.ralrolor.snug.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {

	private Activity activity;
	private File camera;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Image calls are expected to use this static field, so it must be set before any save,
		// and the shadow resolver that inserts reads belongs to this activity.
		UnityPlayer.currentActivity = activity;
		// Expected files keep the source's file name in this folder, not the title passed to the
		// save.
		camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
	}

	private File write(String fileName, byte[] bytes) throws Exception {
		File file = new File(activity.getCacheDir(), fileName);
		Files.write(file.toPath(), bytes);
		return file;
	}

	/**
	 * Title and display name both hold the name argument, for example "Holiday" rather than
	 * "shot.png", and DATA holds the destination's absolute path.
	 */
	private void assertRow(ContentValues row, String name, String mimeType, File dst) {
		assertEquals(name, row.getAsString(MediaStore.Images.ImageColumns.TITLE));
		assertEquals(name, row.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME));
		assertEquals(mimeType, row.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
		assertEquals(dst.getAbsolutePath(), row.getAsString(MediaStore.Images.ImageColumns.DATA));
	}

	private List<ContentValues> inserts() {
		List<ShadowContentResolver.InsertStatement> statements =
				shadowOf(activity.getContentResolver()).getInsertStatements();
		for (ShadowContentResolver.InsertStatement statement : statements) {
			// Every recorded insert must target the external images collection before its values
			// count.
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, statement.getUri());
		}
		// Rows come back in insert order, so rows.get(0) is the first save's row.
		return statements.stream().map(ShadowContentResolver.InsertStatement::getContentValues).toList();
	}

	private List<String> answers() {
		// Each entry has the stub's form object.method("message"), for example Camera.OnSaved("").
		return ShadowLog.getLogsForTag("UnityPlayer").stream().map(log -> log.msg).toList();
	}

	@Test
	public void savePngAndGifMoveFilesIntoCameraFolderAndAnswerTheGame() throws Exception {
		byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
		byte[] gif = {'G', 'I', 'F', '8', '9', 'a'};
		File pngFile = write("shot.png", png);
		File gifFile = write("anim.gif", gif);

		Image.SavePNG(pngFile.getPath(), "Holiday", "Camera", "OnSaved");
		Image.SaveGIF(gifFile.getPath(), "Party", "Gallery", "OnGif");

		File pngDst = new File(camera, "shot.png");
		File gifDst = new File(camera, "anim.gif");
		assertFalse(pngFile.exists());
		assertFalse(gifFile.exists());
		assertArrayEquals(png, Files.readAllBytes(pngDst.toPath()));
		assertArrayEquals(gif, Files.readAllBytes(gifDst.toPath()));
		List<ContentValues> rows = inserts();
		assertEquals(2, rows.size());
		assertRow(rows.get(0), "Holiday", "image/png", pngDst);
		assertRow(rows.get(1), "Party", "image/gif", gifDst);
		// An empty message is the success answer, one per save, in call order.
		assertEquals(List.of("Camera.OnSaved(\"\")", "Gallery.OnGif(\"\")"), answers());
	}

	@Test
	public void sourceOnAnotherFileSystemIsMovedAcross() throws Exception {
		// /dev/shm is a tmpfs, as app storage is another file system than shared storage on a device
		byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
		// Writing here needs a host where /dev/shm exists.
		File src = new File("/dev/shm", "snug-shot.png");
		Files.write(src.toPath(), png);

		Image.SavePNG(src.getPath(), "Holiday", "Camera", "OnSaved");

		File dst = new File(camera, "snug-shot.png");
		// The source must be gone afterwards, so copying without deleting would fail this test.
		assertFalse(src.exists());
		assertArrayEquals(png, Files.readAllBytes(dst.toPath()));
		assertRow(inserts().get(0), "Holiday", "image/png", dst);
		assertEquals(List.of("Camera.OnSaved(\"\")"), answers());
	}

	@Test
	public void missingSourceRegistersNothingAndAnswersWithTheReason() {
		File missing = new File(activity.getCacheDir(), "missing.png");

		Image.SavePNG(missing.getPath(), "Lost", "Camera", "OnSaved");

		assertFalse(new File(camera, "missing.png").exists());
		// On failure no row is added and no destination file is made. The answer carries the
		// exception's toString, that is, its class name and then the missing path.
		assertEquals(List.of(), inserts());
		assertEquals(List.of("Camera.OnSaved(\"java.nio.file.NoSuchFileException: " + missing + "\")"), answers());
	}
}
