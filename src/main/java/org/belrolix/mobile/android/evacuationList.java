/*
 * Holds one evacuation entry's type, phone and note in get/set fields. evacuationsArrayAdapter
 * reads them to fill a row, treating a null note as blank but needing a non-null type.
 */
package org.belrolix.mobile.android;

public class evacuationList {
private String _evacuationType;	
private String _evacuationPhone;
private String _evacuationNote;

public String get_evacuationType() {
	return _evacuationType;
}
public void set_evacuationType(String _evacuationType) {
	this._evacuationType = _evacuationType;
}
public String get_evacuationPhone() {
	return _evacuationPhone;
}
public void set_evacuationPhone(String _evacuationPhone) {
	this._evacuationPhone = _evacuationPhone;
}
public String get_evacuationNote() {
	return _evacuationNote;
}
public void set_evacuationNote(String _evacuationNote) {
	this._evacuationNote = _evacuationNote;
}


}
