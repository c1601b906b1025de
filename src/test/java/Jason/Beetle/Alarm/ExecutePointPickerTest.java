/*
 * Opens the ring-days picker for a result from an add screen, changes its ticks, and hands the
 * result back through Host.returnResult. That call also finishes the tab screen when its tab has
 * finished. The add screen then shows the choice and keeps it in executeProint as a comma list,
 * with executeType 1 for weekdays and 0 for days of the month.
 */
package Jason.Beetle.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The ring-days picker opened from an add screen's execute row. */
public class ExecutePointPickerTest extends AppTest {

	@Test
	public void weekChoiceComesBackAndIsSaved() throws Exception {
		Add_morningcall add = openAdd(R.id.btn_morningCall);
		click(add.trExecute);
		TabMainForExecutePointActivity picker = host.openForResult(add);
		// the incoming choice, every day of the week, is ticked
		assertTrue(picker.ch_week1.isChecked() && picker.ch_week4.isChecked() && picker.ch_week7.isChecked());
		assertFalse(picker.ch_day1.isChecked());
		click(picker.ch_week1);
		// Unticking week1 and week7 leaves days 2 to 6, shown as "Mon–Fri" and stored as
		// "2,3,4,5,6".
		click(picker.ch_week7);
		click(picker.btn_week_ok);
		host.returnResult(add, picker);
		assertEquals("Mon–Fri", add.txtExecuteValue.getText().toString());
		save(add, 1);
		assertEquals("2,3,4,5,6", host.service().getList().get(0).getExecuteProint());
		assertEquals(1, host.service().getList().get(0).getExecuteType());
	}

	@Test
	public void dateChoiceComesBack() throws Exception {
		Add_intervalMonthCall add = openAdd(R.id.btn_intervalMonthCall);
		click(add.trExecute);
		TabMainForExecutePointActivity picker = host.openForResult(add);
		// a clock by date opens the picker with its day ticked
		assertTrue(picker.getDayCheckBox(Integer.parseInt(add.executeProint)).isChecked());
		// The day ticked on opening is unticked first, so only the 1st and 15th remain.
		click(picker.getDayCheckBox(Integer.parseInt(add.executeProint)));
		click(picker.ch_day1);
		click(picker.ch_day15);
		click(picker.btn_day_ok);
		host.returnResult(add, picker);
		assertEquals("1st,15th", add.txtExecuteValue.getText().toString());
		assertEquals("1,15", add.executeProint);
		assertEquals(0, add.executeType);
	}

	@Test
	public void nothingTickedStaysAndCancelKeepsTheOldChoice() throws Exception {
		Add_intervalWeekCall add = openAdd(R.id.btn_intervalWeekCall);
		click(add.trExecute);
		TabMainForExecutePointActivity picker = host.openForResult(add);
		for (int day = 1; day <= 7; day++)
			click(picker.getWeekCheckBox(day));
		click(picker.btn_week_ok);
		assertEquals("Tick at least one day", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		// Cancel finishes the picker, and the add screen keeps its earlier Sun–Sat choice.
		click(picker.btn_week_cancel);
		host.returnResult(add, picker);
		assertEquals("Sun–Sat", add.txtExecuteValue.getText().toString());
		assertEquals("1,2,3,4,5,6,7", add.executeProint);
	}
}
