/*
 * Plain mutable holder of two strings, with getters and setters that neither trim nor check what
 * they store.
 */
package org.belrolix.mobile.android;

/**
 * Holds one shelter's name and city for sheltersArrayAdapter. Both fields start as null.
 */
public class sheltersList {
private String _Description;
private String _City;

public String get_Description() {
	return _Description;
}
public void set_Description(String _Description) {
	this._Description = _Description;
}
public String get_City() {
	return _City;
}
public void set_City(String _City) {
	this._City = _City;
}


}
