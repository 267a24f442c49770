/*
 * Stand-in for ksoap2-android's SoapEnvelope, which no registry serves:
 * only the members that the app calls. The request goes out as bodyOut,
 * the parsed ...Response element comes back as bodyIn.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		// only SOAP 1.1 (VER11) is spoken
	}
}
