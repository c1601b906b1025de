/*
 * Serializable pair of int defaults, defaultBeetle and defaultLing, set together by the only
 * constructor and changeable later through the setters.
 */
package Jason.Beetle.Model;

import java.io.Serializable;

public class DefaultBeetle implements Serializable {

	/**
	 * Keep this value unchanged so stored instances still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	int defaultBeetle;
	int defaultLing;
	
	
	public  int getDefaultBeetle() {
		return defaultBeetle;
	}

	public  void setDefaultBeetle(int defaultBeetle) {
		this.defaultBeetle = defaultBeetle;
	}

	public  int getDefaultLing() {
		return defaultLing;
	}

	public  void setDefaultLing(int defaultLing) {
		this.defaultLing = defaultLing;
	}

	public DefaultBeetle(int defaultBeetle, int defaultLing)
	{
		this.defaultBeetle=defaultBeetle;
		this.defaultLing=defaultLing;
	}
	
}
