/*
 * Seeds one daily clock before launch, taps its row to open the detail screen, and edits or
 * deletes it from there. Edit goes through the morning-call add screen, which opens with the
 * stored time on its wheels. Saving keeps the clock's id, and a main screen opened anew shows the
 * new ring. Delete empties the service's list, or shows a failure toast when the table is gone.
 */
package Jason.Beetle.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import Jason.Helper.MySqlDbHelper;
import Jason.Beetle.Model.MyClock;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Tapping a listed clock: its detail screen, editing it in its kind's screen, deleting it. */
public class EditDeleteTest extends AppTest {

	private EditActivity openListed(MainActivity main) throws Exception {
		// A click on position 0 with a null view is enough for the list's item listener to open
		// the detail screen.
		main.clockList.performItemClick(null, 0, 0);
		return host.openStarted();
	}

	@Test
	public void edit() throws Exception {
		seedMorningClock(42, "7:30:00");
		EditActivity edit = openListed(launchBound());
		assertEquals("Morning call", edit.txtEditClockName.getText().toString());
		// The execute line shows the stored start and end dates joined by an en dash.
		assertEquals(LocalDate.now() + " – 2030-12-30", edit.txtEditClockExecute.getText().toString());
		assertEquals("Time to get up!", edit.txtEditRemark.getText().toString());
		assertTrue(edit.txtEditTitle.getText().toString().endsWith("07:30"));
		click(edit.imgEditBtn);
		Add_morningcall add = host.openStarted();
		// The wheels open on the stored 7:30:00, as hour item 7 and minute item 30.
		assertEquals(7, add.hours.getCurrentItem());
		assertEquals(30, add.mins.getCurrentItem());
		click(add.trTitle);
		((EditText) dialog().findViewById(1234567890)).setText("Gym");
		press(DialogInterface.BUTTON_POSITIVE);
		setWheel(add.mins, 45);
		MainActivity main = save(add, 1);
		// The service updates its list on its own, so the test waits until the edited time shows
		// there before reading the stored clock.
		Host.until(() -> host.service().getList().get(0).getClockTime().equals("7:45:00"));
		MyClock stored = host.service().getList().get(0);
		assertEquals(42, stored.getId());
		assertEquals("Gym", stored.getClockTitle());
		// The ring is read from a main screen opened anew, which binds and gets the list again.
		assertEquals(nextDaily(7, 45), nextRing(launchAgain(main)));
	}

	/** Opens the main screen anew, as the user returning to it does, and waits for its list. */
	private MainActivity launchAgain(MainActivity main) throws Exception {
		main.startActivity(new android.content.Intent(main, MainActivity.class));
		MainActivity again = host.openStarted();
		Host.bound(again);
		return again;
	}

	@Test
	public void delete() throws Exception {
		seedMorningClock(42, "7:30:00");
		EditActivity edit = openListed(launchBound());
		click(edit.imgDeleteBtn);
		assertTrue(edit.isFinishing());
		Host.until(() -> host.service().getList().isEmpty());
		MainActivity main = host.openStarted();
		Host.bound(main);
		assertEquals("0 clocks", main.txtClocksRecord.getText().toString());
		assertEquals("No clock yet. Add one now?", Host.text(dialog().getWindow().getDecorView(), R.id.txtMsgContent));
	}

	@Test
	public void failedDeleteShowsTheFailure() throws Exception {
		seedMorningClock(42, "7:30:00");
		EditActivity edit = openListed(launchBound());
		// Dropping the table under the app makes its delete fail.
		new MySqlDbHelper(host.app, "beetleclock", null, 1).getWritableDatabase().execSQL("drop table MyClock");
		click(edit.imgDeleteBtn);
		assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
	}
}
