// Stand-in for the maker's sysInfo module, which cannot be had: it only supplies the DES key
// that the app and the replacement server in stubs/server share.
package com.alvolio.module;

public class sysInfo {

	public static String getEncKey() {
		return "QhualeK8";
	}
}
