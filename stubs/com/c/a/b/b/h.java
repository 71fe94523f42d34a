// Stand-in for the WeChat SDK (sign-in service, obfuscated com.c.a.b.b.*): an auth request
// (b = scope, c = state).
package com.c.a.b.b;

public class h {
	public String b;
	public String c;
}
