package Jason.Beetle.Alarm;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The sound picker: each tab's choice comes back to the add screen, which saves its value. */
public class SoundPickerTest extends AppTest {

	/** Taps a row of a sound tab's list. */
	private static void tapRow(Activity tab, int position) {
		// Builds the row's view straight from the adapter and clicks it, then calls Host.idle so
		// the click's handling has run before the caller checks anything.
		ListView list = (ListView) tab.findViewById(R.id.lv_sound);
		list.getAdapter().getView(position, null, list).performClick();
		Host.idle();
	}

	@Test
	public void builtInRing() throws Exception {
		Add_morningcall add = openAdd(R.id.btn_morningCall);
		click(add.trSound);
		TabMainForSoundActivity picker = host.openForResult(add);
		Activity sys = host.openTab(picker, "sys");
		ListView list = (ListView) sys.findViewById(R.id.lv_sound);
		// Five built-in rings are listed. Row 2 is ling3, shown by its name and saved as its
		// resource id.
		assertEquals(5, list.getAdapter().getCount());
		tapRow(sys, 2);
		host.returnResult(add, picker);
		assertEquals("ling3", add.txtLingSoundValue.getText().toString());
		save(add, 1);
		assertEquals(String.valueOf(R.raw.ling3), host.service().getList().get(0).getLingSound());
	}

	@Test
	public void soundOnStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File music = new File(Environment.getExternalStorageDirectory(), "music");
		music.mkdirs();
		File song = new File(music, "song.mp3");
		Files.write(song.toPath(), new byte[] { 1 });
		// One mp3 and one text file are written, and only one row is expected, so the storage tab
		// lists the sound file alone.
		Files.write(new File(music, "notes.txt").toPath(), new byte[] { 1 });
		Add_oneCall add = openAdd(R.id.btn_oneCall);
		click(add.trSound);
		TabMainForSoundActivity picker = host.openForResult(add);
		host.openTab(picker, "sys");
		SoundListSDActivity sd = host.openTab(picker, "sd");
		// The list's adapter is set after the tab opens, so the test waits for it, and the
		// progress bar must be hidden by then.
		Host.until(() -> sd.lv_sound.getAdapter() != null);
		assertEquals(View.INVISIBLE, sd.progressBar.getVisibility());
		assertEquals(1, sd.lv_sound.getAdapter().getCount());
		tapRow(sd, 0);
		host.returnResult(add, picker);
		assertEquals("song.mp3", add.txtLingSoundValue.getText().toString());
		save(add, 1);
		assertEquals("file://" + song.getPath(), host.service().getList().get(0).getLingSound());
	}

	@Test
	public void recording() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Add_blankCall add = openAdd(R.id.btn_blankCall);
		click(add.trSound);
		TabMainForSoundActivity picker = host.openForResult(add);
		host.openTab(picker, "sys");
		SoundListRecordActivity record = host.openTab(picker, "record");
		// The record list starts empty.
		assertEquals(0, record.lv_sound.getAdapter().getCount());
		click(record.btnStartRecord);
		assertEquals("Stop recording", record.btnStartRecord.getText().toString());
		// Advancing the main looper's clock by two seconds moves the elapsed-time text to
		// "Recording: 2 s".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Recording: 2 s", record.txtRecordState.getText().toString());
		// the microphone is the device's: it fills the file the recorder was pointed at
		String output = shadowOf(record.mediaRecorder).getOutputPath();
		// The output file must sit in the record folder at the root of external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "record").getPath(),
				new File(output).getParent());
		Files.write(new File(output).toPath(), new byte[] { 1 });
		// A second click stops recording, resets the label, and lists the new file as the only
		// row.
		click(record.btnStartRecord);
		assertEquals("Start recording", record.btnStartRecord.getText().toString());
		assertEquals(1, record.lv_sound.getAdapter().getCount());
		tapRow(record, 0);
		host.returnResult(add, picker);
		assertEquals(new File(output).getName(), add.txtLingSoundValue.getText().toString());
		save(add, 1);
		assertEquals("file://" + output, host.service().getList().get(0).getLingSound());
	}

	@Test
	public void recordingAfterComingBackAndClosingWhileRecording() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<SoundListRecordActivity> controller = Robolectric.buildActivity(SoundListRecordActivity.class).setup();
		SoundListRecordActivity record = controller.get();
		// Pausing and resuming before recording checks that a resumed screen can still start the
		// recorder.
		controller.pause().resume();
		click(record.btnStartRecord);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Recording: 1 s", record.txtRecordState.getText().toString());
		MediaRecorder recorder = record.mediaRecorder;
		// Closing through pause, stop and destroy while recording must leave the recorder, held
		// from before, in the released state.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
	}
}
