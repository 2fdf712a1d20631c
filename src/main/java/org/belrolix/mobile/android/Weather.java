/*
 * Hands out one constant base address for forecast icon images, the same from every instance.
 */
package org.belrolix.mobile.android;

/**
 * Where the forecast icons live: processForecast appends an icon file name such as "10d.png".
 */
public class Weather {

	private static final String IMG_URL = "http://openweathermap.org/img/w/";

	public String getIMG_URL() {
		return IMG_URL;
	}
}
