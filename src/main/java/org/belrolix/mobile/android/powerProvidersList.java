/*
 * Carries one power provider's name, URL and phone as plain fields with get/set pairs; each getter
 * returns null until its setter has run.
 */
package org.belrolix.mobile.android;

public class powerProvidersList {
	private String _providerName;
	private String _providerURL;
	private String _providerPhone;
	
	public String get_providerName() {
		return _providerName;
	}
	public void set_providerName(String _providerName) {
		this._providerName = _providerName;
	}
	
	public String get_providerURL() {
		return _providerURL;
	}
	public void set_providerURL(String _providerURL) {
		this._providerURL = _providerURL;
	}
	public String get_providerPhone() {
		return _providerPhone;
	}
	public void set_providerPhone(String _providerPhone) {
		this._providerPhone = _providerPhone;
	}
	
	
}
