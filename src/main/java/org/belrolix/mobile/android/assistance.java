/*
 * Holds five separate string fields: two phone numbers, a TTY entry and two web entries. Each is
 * read and written through its own getter and setter with no checks. A field stays null until its
 * setter is called, and any value passed in, null or empty included, is stored as given.
 */
package org.belrolix.mobile.android;

public class assistance {
	
	private String _FEMAPhone;
	private String _FEMATTY;
	private String _FEMAWeb;
	private String _SBAPhone;
	private String _SBAWeb;
	
	public String get_SBAWeb() {
		return _SBAWeb;
	}
	public void set_SBAWeb(String _SBAWeb) {
		this._SBAWeb = _SBAWeb;
	}
	public String get_SBAPhone() {
		return _SBAPhone;
	}
	public void set_SBAPhone(String _SBAPhone) {
		this._SBAPhone = _SBAPhone;
	}
	public String get_FEMAWeb() {
		return _FEMAWeb;
	}
	public void set_FEMAWeb(String _FEMAWeb) {
		this._FEMAWeb = _FEMAWeb;
	}
	public String get_FEMAPhone() {
		return _FEMAPhone;
	}
	public void set_FEMAPhone(String _FEMAPhone) {
		this._FEMAPhone = _FEMAPhone;
	}
	public String get_FEMATTY() {
		return _FEMATTY;
	}
	public void set_FEMATTY(String _FEMATTY) {
		this._FEMATTY = _FEMATTY;
	}

}
