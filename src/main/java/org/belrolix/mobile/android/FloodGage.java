/*
 * Holds six String values that are set and read only through plain getters and setters. Nothing is
 * parsed, checked or compared here, so a field never set reads as null, and values that look
 * numeric, such as elevations or flood levels, stay as text that callers must convert themselves.
 */
package org.belrolix.mobile.android;

public class FloodGage {

	private String _Description;
	private String _CurrentElevation;
	private String _LastUpdate;
	private String _BankFull;
	private String _ModerateFlood;
	private String _MajorFlood;
	
	
	public String get_Description() {
		return _Description;
	}
	public void set_Description(String _Description) {
		this._Description = _Description;
	}
	public String get_CurrentElevation() {
		return _CurrentElevation;
	}
	public void set_CurrentElevation(String _CurrentElevation) {
		this._CurrentElevation = _CurrentElevation;
	}
	public String get_LastUpdate() {
		return _LastUpdate;
	}
	public void set_LastUpdate(String _LastUpdate) {
		this._LastUpdate = _LastUpdate;
	}
	public String get_BankFull() {
		return _BankFull;
	}
	public void set_BankFull(String _BankFull) {
		this._BankFull = _BankFull;
	}
	public String get_ModerateFlood() {
		return _ModerateFlood;
	}
	public void set_ModerateFlood(String _ModerateFlood) {
		this._ModerateFlood = _ModerateFlood;
	}
	public String get_MajorFlood() {
		return _MajorFlood;
	}
	public void set_MajorFlood(String _MajorFlood) {
		this._MajorFlood = _MajorFlood;
	}
	
	
}
