/*
 * Holds two int command codes, 0 and 1, for settings.
 */
package Jason.Beetle.Model;

public class Setting {
	public static final int CMD_lingSound =0;//SystemSetting:用于设置闹铃声音
	public static final int CMD_executeProint=1;//SystemSetting:用于设置执行结点

	public Setting() {
		super();

	}

}
