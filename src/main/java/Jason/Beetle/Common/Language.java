/*
 * Reads and switches the locale of a Context's Resources. setLanguage changes the locale on the
 * Resources' current Configuration and applies it with updateConfiguration, so strings loaded
 * later from those Resources follow the new locale. The constants give three ready locales to pass
 * in.
 */
package Jason.Beetle.Common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class Language {
	private Context context;
	private Resources resources;
	public Language(Context c)
	{
		context = c;
		resources = context.getResources();
	}
	public String getCurrentLanguageName(){
        Configuration config = resources.getConfiguration(); 
        return config.locale.getDisplayName();
	}
	public Locale getCurrentLanguage(){
        Configuration config = resources.getConfiguration(); 
        return  config.locale;
	}
	public void setLanguage(Locale language){
        Configuration config = resources.getConfiguration(); 
        config.locale = language;
        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(config, dm);
	}
	public static final Locale Us = Locale.US;
	public static final Locale Chn = Locale.SIMPLIFIED_CHINESE; 
	public static final Locale Chtr = Locale.TRADITIONAL_CHINESE; 
}
