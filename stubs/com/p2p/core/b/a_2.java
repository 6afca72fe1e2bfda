// Stand-in for the P2P core library's obfuscated HTTP client set-up com.p2p.core.b.a_2 (called as
// a_2.a_3.a() before a cloud request). The cloud stand-in needs no client, so set-up only marks it done.
package com.p2p.core.b;

public class a_2 {
	public static class a_3 {
		public static boolean ready;

		public static void a() {
			ready = true;
		}
	}
}
