// Stand-in for the WeChat SDK (sign-in service, obfuscated com.c.a.b.b.*): an auth response
// (e = the auth code).
package com.c.a.b.b;

public class i {
	public String e;
}
